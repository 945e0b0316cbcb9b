package net.fenrito.app.web;

import net.fenrito.app.R;

/**
 * Shows an activity page from a notice dialog in the X5 web view: extra "title" goes into the
 * title bar, extra "content" is the page address. The page can close the screen through
 * window.Android.closeWindow().
 */
public class WebViewNewActivity extends HtmlADWebActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_web_view_new;
    }
}
