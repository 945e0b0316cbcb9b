package net.fenrito.app.web;

import android.webkit.JavascriptInterface;

import com.tencent.smtt.sdk.WebView;

import net.fenrito.app.R;
import net.fenrito.app.base.BaseFragmentActivity;

/**
 * Shows an activity page from a notice dialog in the X5 web view: extra "title" goes into the
 * title bar, extra "content" is the page address. The page can close the screen through
 * window.Android.closeWindow().
 */
public class WebViewNewActivity extends BaseFragmentActivity {

    WebView webView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_web_view_new;
    }

    @Override
    public void initView() {
        super.initView();
        setTitle(getIntent().getStringExtra("title"));
        webView = findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.addJavascriptInterface(new MyJavascriptInterface(), "Android");
        String content = getIntent().getStringExtra("content");
        if (content != null) {
            webView.loadUrl(content);
        }
    }

    @Override
    public void doLeft() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        webView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        webView.onPause();
    }

    public class MyJavascriptInterface {
        @JavascriptInterface
        public void closeWindow() {
            finish();
        }
    }
}
