package net.fenrito.app.web;

import android.webkit.JavascriptInterface;

import net.fenrito.app.R;

/**
 * Shows the HTML notice/advert page the server points to when going online: extra "title" goes
 * into the title bar, extra "content" is the page address. The page can close the screen through
 * window.Android.closeWindow().
 */
public class HtmlADWebActivity extends WebActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_html_ad_web;
    }

    @Override
    public void initView() {
        // The page's bridge is in place before WebActivity loads it.
        webView = findViewById(R.id.webview);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.addJavascriptInterface(new MyJavascriptInterface(), "Android");
        super.initView();
    }

    public class MyJavascriptInterface {
        @JavascriptInterface
        public void closeWindow() {
            finish();
        }
    }
}
