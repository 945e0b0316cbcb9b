/*
 * Hosts a referral web page in an X5 WebView for the driver id stored under "login_id", and
 * exposes a JavaScript bridge named "Android" through which the page can close the activity.
 * initData reads the id and initView builds the page URL from it, so initData has to run first or
 * the query carries "null". The header back button walks the WebView history before finishing. The
 * right title opens VipRecordActivity, and every resume reloads the page.
 */
package net.fenrito.app.gift;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import net.fenrito.app.BaseApplication;
import net.fenrito.app.R;
import net.fenrito.app.base.BaseFragmentActivity;
import net.fenrito.app.monthcard.VipRecordActivity;
import net.fenrito.app.utils.SharePreferenceUtil;
import net.fenrito.app.utils.StringUtil;
import net.fenrito.app.web.WebViewNewActivity;

public class NewInviteGiftActivity extends BaseFragmentActivity {
    private WebView webView;
    /**
     * Client that swallows one exact URL and leaves every other navigation to the default
     * handling; its start and finish hooks do nothing.
     */
    private final WebViewClient webViewClient = new WebViewClient() {

        @Override
        public void onPageFinished(WebView view, String url) {

        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.d(WebViewNewActivity.class.getSimpleName(), "拦截url:" + url);
            // Returning true marks the URL as handled, so the WebView never loads it; the match is
            // exact string equality, so the same address with another path, query or no trailing
            // slash falls through.
            if (url.equals("http://www.google.com/")) {
                return true;
            }
            return super.shouldOverrideUrlLoading(view, url);
        }
    };

    /**
     * The back button first pops WebView history and closes the activity only when no earlier page
     * is left.
     */
    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (R.id.head_img_left == i) {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                finish();
            }
        } else if (R.id.title_right == i) {
            startActivity(new Intent(this, VipRecordActivity.class));

        }
    }

    private Integer user_id;

    @Override
    public void initData() {
        super.initData();
        // Falls back to 0 when no id has been stored, and the page URL then carries driverId=0.
        user_id = SharePreferenceUtil.getInt(BaseApplication.getInstance(), "login_id", 0);

    }

    @Override
    public void initView() {
        super.initView();
        ImageView head_img_left = findViewById(R.id.head_img_left);
        TextView head_txt_title = findViewById(R.id.title_content);
        TextView title_right = findViewById(R.id.title_right);
        head_txt_title.setText("推荐有奖");
        // The text is blanked, but the view still gets the click listener set below, so taps on it
        // open VipRecordActivity.
        title_right.setText("");
        webView = findViewById(R.id.webview);
        // For example, a stored id of 42 requests ...invited_user?driverId=42&type=1.
        webView.loadUrl("https://driver.rideapp.example/#/pages/marketing/invited_user/invited_user?driverId=" + user_id + "&type=1");
        // Page script reaches MyJavascriptInterface as the global object window.Android.
        webView.addJavascriptInterface(new MyJavascriptInterface(this), "Android");
        //设置自适应屏幕，两者合用
        webView.getSettings().setBuiltInZoomControls(true);//缩放控件
        webView.getSettings().setDisplayZoomControls(false);//隐藏缩放按钮
        webView.getSettings().setJavaScriptEnabled(true);  //设置支持js
        webView.getSettings().setSupportZoom(true); //支持缩放
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setDomStorageEnabled(true);
        head_img_left.setOnClickListener(this);
        title_right.setOnClickListener(this);
    }

    /**
     * Reloads on every resume, so coming back from VipRecordActivity or another app shows fresh
     * page state; resumeTimers pairs with pauseTimers in onPause.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Log.d(WebViewNewActivity.class.getSimpleName(), "拦截url:onResume");
        webView.resumeTimers();
        webView.onResume();
        webView.reload();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d(WebViewNewActivity.class.getSimpleName(), "拦截url:onPause");
        webView.pauseTimers();
        webView.onPause();
    }

    @Override
    protected void onDestroy() {
        // The WebView is torn down before the superclass finishes destroying the activity.
        webView.destroy();
        super.onDestroy();
    }

    /**
     * Declared as an inner class so that closeWindow can call the enclosing activity's finish().
     */
    public class MyJavascriptInterface {

        private Context context;

        public MyJavascriptInterface(Context context) {
            this.context = context;
        }

        //可以被JS调用的方法,一定要加@JavascriptInterface
        @JavascriptInterface
        public void invited() {
            if (!StringUtil.isFastClick()) {
                return;
            }

        }

        //可以被JS调用的方法,一定要加@JavascriptInterface

        @JavascriptInterface
        public void saveQrcode() {
            if (!StringUtil.isFastClick()) {
                return;
            }
            System.out.println("1111");
        }

        /**
         * Lets page script close the whole activity, skipping any WebView history.
         */
        @JavascriptInterface
        public void closeWindow() {
            finish();

        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_new_invite_gift;
    }
}
