package net.fenrito.app.web;

import com.tencent.smtt.sdk.WebView;

import net.fenrito.app.R;
import net.fenrito.app.base.BaseFragmentActivity;

/**
 * Shows a web page (terms, privacy policy): extra "title" goes into the title bar, extra
 * "content" is the page address. The back arrow walks the page history first.
 */
public class WebActivity extends BaseFragmentActivity {

    WebView webView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_web;
    }

    @Override
    public void initView() {
        super.initView();
        setTitle(getIntent().getStringExtra("title"));
        webView = findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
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
}
