/*
 * Hosts a web page in which the driver cancels either a regular order or a monthly-card booking,
 * and carries out the cancellation natively when the page calls back. The order or card id and the
 * user id come from the launching intent's "order_id" and "user_id" extras, and the JavaScript
 * bridge reads them back through the getters. The page calls cancalOrder through the object
 * registered as "Android". When the server accepts the request, both branches broadcast type 5 to
 * the order receiver, clear the "on_the_way" preference, close OnTheWayActivity, open
 * MyTripActivity and close this screen. The WebView is paused, resumed and destroyed along with
 * the activity.
 */
package net.fenrito.app.monthcard;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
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
import net.fenrito.app.base.BaseResponse;
import net.fenrito.app.http.APIInterface;
import net.fenrito.app.http.BaseObserver;
import net.fenrito.app.trip.MyTripActivity;
import net.fenrito.app.trip.OnTheWayActivity;
import net.fenrito.app.utils.IMSendStatueUtils;
import net.fenrito.app.utils.SharePreferenceUtil;
import net.fenrito.app.utils.StringUtil;
import net.fenrito.app.utils.UAActivityManager;
import net.fenrito.app.utils.UAToast;
import net.fenrito.app.web.WebViewNewActivity;

/**
 * 取消订单界面
 */
public class CancelOrderActivity extends BaseFragmentActivity {

    /**
     * Platform WebView found in the layout; the bridge, the settings and the lifecycle calls below
     * all act on it.
     */
    private android.webkit.WebView webView;
    /**
     * Null when the intent has no "order_id" extra; it is then passed to both cancel requests
     * unchanged.
     */
    private String id; //订单id或月卡id

    /**
     * Returns the id read from the "user_id" extra; only the monthly-card branch reads it, to
     * build the cancellation message.
     */
    public String getUserId_2() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    private String userId; //用户id

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public void onClick(View v) {
        // The back arrow steps back through the page history first, and closes the screen only
        // when there is no history left.
        switch (v.getId()) {
            case R.id.head_img_left:
                //点击了返回键
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
                break;
            // The right title text is emptied in initView but still listens for clicks, which open
            // the usage record screen.
            case R.id.title_right:
                //使用记录界面
                Intent intent = new Intent(this,VipRecordActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void initData() {
        super.initData();
        Intent intent = getIntent();
        // Either extra may be missing, which leaves the matching field null.
        setId(intent.getStringExtra("order_id"));
        setUserId(intent.getStringExtra("user_id"));
    }

    @Override
    public void initView() {
        super.initView();
        ImageView imgLeft = findViewById(R.id.head_img_left);
        TextView tvContent = findViewById(R.id.title_content);
        TextView tvRight = findViewById(R.id.title_right);
        tvContent.setText("取消订单");
        tvRight.setText("");
        webView = findViewById(R.id.webview);
        // The same page serves both kinds of cancellation; the type it passes back to cancalOrder
        // picks the server call.
        String url = "https://driver.app.example/#/pages/order/cancel_order/cancel_order";
        webView.loadUrl(url);
        // Exposes MyJavascriptInterface to page scripts as window.Android, so the page can call
        // cancalOrder and closeWindow.
        webView.addJavascriptInterface(new MyJavascriptInterface(CancelOrderActivity.this), "Android");
        //设置可以支持缩放
        webView.getSettings().setBuiltInZoomControls(true);
        //隐藏缩放控件
        webView.getSettings().setDisplayZoomControls(false);
        //支持javascript
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(true); //支持缩放
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setDomStorageEnabled(true);
        imgLeft.setOnClickListener(this);
        tvRight.setOnClickListener(this);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered with UAActivityManager so the cancel callbacks can pop this screen by class;
        // onDestroy removes it again.
        UAActivityManager.push(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d(WebViewNewActivity.class.getSimpleName(), "拦截url:onResume");
        webView.resumeTimers();
        webView.onResume();
        // The page is reloaded on every resume, so it starts over after the user returns to this
        // screen.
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
        // The WebView is destroyed before the superclass teardown and before the manager pop.
        webView.destroy();
        super.onDestroy();
        UAActivityManager.pop(this);
    }

    /**
     * Bridge object whose annotated methods are called from page script; the WebView runs such
     * calls on a background thread, not the UI thread.
     */
    public class MyJavascriptInterface {
        private Context context;

        public MyJavascriptInterface(Context context) {
            this.context = context;
        }

        @JavascriptInterface
        public void cancalOrder(String type, String reason) {
            // The request goes ahead only when StringUtil.isFastClick() returns true; otherwise
            // the call from the page is dropped without any message.
            if(!StringUtil.isFastClick()) {
                return;
            }
            // Type "1" cancels a regular order with the given reason; any other value, null
            // included, cancels a monthly-card booking and ignores the reason.
            if ("1".equals(type)) {
                //取消订单
                APIInterface.getInstall().cancelUserOrder(getId(), reason, new BaseObserver<BaseResponse>(CancelOrderActivity.this, false) {
                    @Override
                    protected void onSuccess(BaseResponse response) {
                        //取消订单成功
                        //告诉任务大厅，取消了该订单。 按钮变成接单按钮
                        Intent intent1 = new Intent("net.fenrito.WorkBenchFragment.OrderBroadcastReceiver");
                        intent1.putExtra("type", 5);
                        sendBroadcast(intent1);

                        //通知行程界面，取消了订单
                        SharePreferenceUtil.putString(BaseApplication.getInstance(), "on_the_way", "");
                        //关闭正在行程中的页面
                        UAActivityManager.pop(OnTheWayActivity.class);
                        //跳转到行程页面
                        Intent intent = new Intent(CancelOrderActivity.this, MyTripActivity.class);
                        // MyTripActivity is started before this screen is popped, so the trip list
                        // is the screen left showing.
                        startActivity(intent);

                        //关闭当前页面
                        UAActivityManager.pop(CancelOrderActivity.class);
                    }

                    @Override
                    protected void onFailure(String errorMsg, boolean isNetWorkError) {
                        // The empty-string prefix turns a null error message into the text "null".
                        UAToast.showToast(CancelOrderActivity.this, "" + errorMsg);
                    }
                });
            } else {
                //取消月卡预约
                APIInterface.getInstall().cancelOrder(getId(), new BaseObserver<BaseResponse>(CancelOrderActivity.this, false) {
                    @Override
                    protected void onSuccess(BaseResponse response) {
                        // Sends the cancellation notice as "U" + user id + "," + id; for example,
                        // user 42 and id 7 give "U42,7". It goes out before the broadcast and the
                        // screen changes.
                        IMSendStatueUtils.getInstance().sendDriverCancel("U" + getUserId_2() + "," + getId());
                        //取消月卡预约
                        //告诉任务大厅，取消了该订单。 按钮变成接单按钮
                        Intent intent1 = new Intent("net.fenrito.WorkBenchFragment.OrderBroadcastReceiver");
                        intent1.putExtra("type", 5);
                        sendBroadcast(intent1);

                        //通知行程界面，取消了订单
                        SharePreferenceUtil.putString(BaseApplication.getInstance(), "on_the_way", "");
                        //关闭正在行程中的页面
                        UAActivityManager.pop(OnTheWayActivity.class);
                        //跳转到行程页面
                        Intent intent = new Intent(CancelOrderActivity.this, MyTripActivity.class);
                        startActivity(intent);

                        //关闭当前页面
                        UAActivityManager.pop(CancelOrderActivity.class);
                    }

                    @Override
                    protected void onFailure(String errorMsg, boolean isNetWorkError) {
                        UAToast.showToast(CancelOrderActivity.this, "" + errorMsg);
                    }
                });
            }
        }

        @JavascriptInterface
        public void closeWindow() {
            // Lets the page close this screen without cancelling anything.
            finish();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_cancel_order;
    }

    private final WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String s) {
            Log.d(WebViewNewActivity.class.getSimpleName(), "拦截url:" + s);
            if (s.equals("http://www.google.com/")) {
                //拦截url，不加载
                return true;
            }
            return super.shouldOverrideUrlLoading(webView, s);
        }

        @Override
        public void onPageFinished(WebView webView, String s) {
        }
    };
}
