/*
 * Shows the driver's purchase history page in a WebView and lets that page pay for an order
 * through WeChat. It shares the bridge name "jsi", the link handling and the resume and pause
 * handling of MealActivity. Its createPayOrder sends only pay_type to the server. On code 200 it
 * stores pay_type as the order id of the returned data, then passes that data to sendPay to build
 * the WeChat PayReq. Back closes the screen directly.
 */
package net.fenrito.app.monthcard;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.hjq.toast.ToastUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import net.fenrito.app.BaseApplication;
import net.fenrito.app.R;
import net.fenrito.app.base.BaseFragmentActivity;
import net.fenrito.app.http.Request;
import net.fenrito.app.monthcard.bean.VipWXBean;
import net.fenrito.app.utils.SharePreferenceUtil;
import net.fenrito.app.utils.StringUtil;
import net.fenrito.app.utils.UAToast;
import net.fenrito.app.web.WebViewNewActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MealRecordActivity extends BaseFragmentActivity {

    /**
     * Created and registered in initData; used by createPayOrder and sendPay.
     */
    private IWXAPI api;

    private WebView webView;

    @Override
    public void onClick(View v) {
        int mId = v.getId();
        if (R.id.head_img_left == mId) {
            // Unlike MealActivity, back closes the screen without walking the WebView history.
            finish();
        }
    }

    @Override
    public void initData() {
        super.initData();
        api = WXAPIFactory.createWXAPI(this, null);
        // 将该app注册到微信
        api.registerApp("YOUR_WECHAT_APP_ID");

    }

    @Override
    public void initView() {
        super.initView();
        ImageView headLeftImage = findViewById(R.id.head_img_left);
        TextView titleContent = findViewById(R.id.title_content);
        titleContent.setText("购买记录");
        webView = findViewById(R.id.webview);
        // Same query form as the plan page, but with the history path; the login id defaults to 0.
        webView.loadUrl(Request.base_url + "/prod-application-driver/meal/history?conducteurId=" + SharePreferenceUtil.getInt(BaseApplication.getInstance(), "login_id", 0));
        // The page calls this bridge as window.jsi.
        webView.addJavascriptInterface(new MealRecordActivity.MyJavascriptInterface(this), "jsi");
        webView.setWebChromeClient(webChromeClient);
        webView.setWebViewClient(webViewClient);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true); //设置使用够执行JS脚本
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE); //不缓存
        webSettings.setSupportZoom(false);//不允许缩放
        webSettings.setBuiltInZoomControls(false);//不能缩放
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);// 自适应屏幕
        webSettings.setLoadWithOverviewMode(true);
        headLeftImage.setOnClickListener(this);
    }

    /**
     * Stops with a toast when the WeChat app is missing. Otherwise it requests the order named by
     * pay_type and sends the reply on to sendPay.
     */
    private void createPayOrder(String pay_type, String service_type, String model_id) {
        //判断是否安装了微信客户端
        if (!api.isWXAppInstalled()) {
            ToastUtils.show("请安装微信客户端");
        } else {
            // Only pay_type reaches the server in this request.
            Call<VipWXBean> orderCall = Request.getCallJava().getPaymealOrder(pay_type);
            orderCall.enqueue(new Callback<VipWXBean>() {
                @Override
                public void onResponse(Call<VipWXBean> call, Response<VipWXBean> response) {
                    if (response.body() == null) {
                        // With no body, the toast shows Retrofit's HTTP status message.
                        UAToast.showToast(MealRecordActivity.this, response.message());
                    } else if (response.body().getCode() == 200) {
                        // The order id is set to pay_type before sendPay, so the PayReq's extData
                        // holds the id that was requested.
                        response.body().getData().setOrderId(pay_type);
                        sendPay(response.body().getData());
                    } else {
                        // Any code other than 200 shows the server message.
                        UAToast.showToast(MealRecordActivity.this, response.body().getMsg());
                    }
                }

                @Override
                public void onFailure(Call<VipWXBean> call, Throwable t) {
                    dismissDia();
                    UAToast.showToast(MealRecordActivity.this, t.getMessage());

                }
            });
        }
    }

    /**
     * Closes the dialog, then copies the pay fields into a PayReq and sends it to the WeChat app.
     */
    private void sendPay(VipWXBean.DataBean optionBean) {
        dismissDia();
        PayReq request = new PayReq();
        request.appId = optionBean.getAppid();
        request.partnerId = optionBean.getPartnerid();
        request.prepayId = optionBean.getPrepayid();
        request.packageValue = optionBean.getPackagex();
        request.nonceStr = optionBean.getNoncestr();
        request.timeStamp = optionBean.getTimestamp();
        request.sign = optionBean.getSign();
        request.extData = optionBean.getOrderId();
        api.sendReq(request);
    }

    /**
     * 加载Web
     */
    private final WebViewClient webViewClient = new WebViewClient() {

        //覆盖shouldOverrideUrlLoading 方法
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.d(WebViewNewActivity.class.getSimpleName(), "拦截url:" + url);
            // Exact-match block; this URL is never loaded.
            if (url.equals("http://www.google.com/")) {
                return true;//拦截该地址，不加载
            }
            // Links that leave the base URL's scheme, host or port go to an outside app, and true
            // keeps the WebView from loading them too.
            if (!isAppPage(url)) {
                openExternally(url);
                return true;
            }
            return super.shouldOverrideUrlLoading(view, url);
        }

        //开始加载网页时要做的工作
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
        }

        //加载完成时要做的工作
        @Override
        public void onPageFinished(WebView view, String url) {
        }
    };


    /**
     * Same-origin test: scheme and host ignore case, and the port must be equal, with -1 meaning
     * no port written.
     */
    private boolean isAppPage(String url) {
        Uri target = Uri.parse(url);
        Uri base = Uri.parse(String.valueOf(Request.base_url));
        return target.getScheme() != null && target.getScheme().equalsIgnoreCase(base.getScheme())
                && target.getHost() != null && target.getHost().equalsIgnoreCase(base.getHost())
                && target.getPort() == base.getPort();
    }

    /**
     * If no app can view the link, it is only logged.
     */
    private void openExternally(String url) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            Log.e(MealRecordActivity.class.getSimpleName(), "无法打开url:" + url);
        }
    }

    private final WebChromeClient webChromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            // Confirms the alert at once, so no dialog is shown.
            result.confirm();
            return true;
        }

    };

    public class MyJavascriptInterface {
        private final Context context;

        public MyJavascriptInterface(Context appController) {
            this.context = appController;
        }


        @JavascriptInterface
        public void createDriverBagMonthPay(String pay_type, String app_type, String service_type, String model_id) {
            Log.e("startFunction", "pay_type" + pay_type + "app_type" + app_type + "service_type" + service_type + "model_id" + model_id);
            // When StringUtil.isFastClick returns false, the call returns here and no order is
            // requested.
            if (!StringUtil.isFastClick()) {
                return;
            }
            createPayOrder(pay_type, service_type, model_id);
        }

        @JavascriptInterface
        public void closeWindow() {
            // Lets the page close this screen.
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        webView.resumeTimers(); // 恢复pauseTimers状态
        webView.onResume();
        // Reloads on each resume so the list is fresh after returning from WeChat.
        webView.reload();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses timers for every WebView in the process until the next onResume.
        webView.pauseTimers();
        webView.onPause();
    }

    @Override
    public int getLayoutId() {
        // Uses the same layout as MealActivity.
        return R.layout.activity_vip;
    }

}
