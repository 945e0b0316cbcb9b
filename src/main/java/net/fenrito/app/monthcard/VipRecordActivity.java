/*
 * Shows the logged-in user's purchase-history page in a WebView, reusing VipActivity's layout and
 * its jsi bridge for WX SDK payments. The page calls jsi.createDriverBagMonthPay, and
 * createPayOrder then fetches an order keyed only by pay_type. On code 200, the order is stamped
 * with pay_type as its orderId and sent by sendPay. Links to other origins leave the WebView for
 * an external app. The page reloads on every resume.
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

public class VipRecordActivity extends BaseFragmentActivity {
    private WebView webView;
    private IWXAPI api;

    @Override
    public void onClick(View view) {
        // Only the back arrow is handled, and it closes the activity directly without stepping
        // back through the page's history.
        if (R.id.head_img_left == view.getId()) {
            finish();
        }
    }

    @Override
    public void initData() {
        super.initData();
        api = WXAPIFactory.createWXAPI(this, null);
        //与微信开放平台授权id绑定
        api.registerApp("YOUR_WECHAT_APP_ID");
    }

    @Override
    public void initView() {
        super.initView();
        ImageView Iv_Head_Img_Left = this.findViewById(R.id.head_img_left);
        TextView Tv_Content = this.findViewById(R.id.title_content);
        Tv_Content.setText("购买记录");

        // Puts the stored login id into the history page's query as conducteurId, falling back to
        // 0 when none is saved.
        String path = "/prod-application-driver/member/history?conducteurId=" + SharePreferenceUtil.getInt(BaseApplication.getInstance(), "login_id", 0);

        webView = this.findViewById(R.id.webview);
        webView.loadUrl(Request.base_url + path);
        // Exposes the bridge to page scripts as jsi, the same name VipActivity uses, so the same
        // page script can call either one.
        webView.addJavascriptInterface(new MyJavascriptInterface(VipRecordActivity.this), "jsi");
        webView.setWebChromeClient(webChromeClient);
        webView.setWebViewClient(webViewClient);
        WebSettings mWebSettings = webView.getSettings();
        //设置支持Js
        mWebSettings.setJavaScriptEnabled(true);

        // Skips the cache, so each reload in onResume fetches the records again.
        mWebSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        //禁用放缩
        mWebSettings.setSupportZoom(false);
        mWebSettings.setBuiltInZoomControls(false);

        //自适应屏幕
        mWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        mWebSettings.setLoadWithOverviewMode(true);


        //左侧返回键
        Iv_Head_Img_Left.setOnClickListener(this);

    }


    private final WebViewClient webViewClient = new WebViewClient() {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
        }


        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.d(WebViewNewActivity.class.getSimpleName(),"拦截url:"+url);
            if(url.equals("http://www.google.com/")){
                return true;
            }
            if (!isSameOrigin(url)) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                    Log.d(WebViewNewActivity.class.getSimpleName(), "no activity for url:" + url);
                }
                return true;
            }
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
        }

    };

    /**
     * Same origin means an equal scheme and host, ignoring case, and an equal port. An absent port
     * counts as -1, so an explicit default port does not match. A base without a scheme or host
     * makes every link external.
     */
    private static boolean isSameOrigin(String url) {
        Uri target = Uri.parse(url);
        Uri base = Uri.parse(Request.base_url);
        return base.getScheme() != null && base.getScheme().equalsIgnoreCase(target.getScheme())
                && base.getHost() != null && base.getHost().equalsIgnoreCase(target.getHost())
                && base.getPort() == target.getPort();
    }

    private final WebChromeClient webChromeClient = new WebChromeClient() {

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            result.confirm();
            return true;
        }


        @Override
        public void onProgressChanged(WebView view, int newProgress) {

        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }
    };


    /**
     * Stops with a toast when the WX client is missing. Otherwise getPayMemberOrder is called with
     * pay_type alone. On code 200, pay_type is written into the order's orderId before sendPay, so
     * extData carries pay_type. Any other code shows msg.
     */
    private void createPayOrder(String pay_type, String serviceType, String modelId) {
        //判断是否安装了微信客户端
        if (!api.isWXAppInstalled()) {
            ToastUtils.show("请安装微信客户端");
            return;
        }

        Request.getCallJava().getPayMemberOrder(pay_type).enqueue(new Callback<VipWXBean>() {
            @Override
            public void onResponse(Call<VipWXBean> call, Response<VipWXBean> response) {
                // With no body, closes the dialog and shows the HTTP response's status message.
                if (response.body() == null) {
                    dismissDia();
                    UAToast.showToast(VipRecordActivity.this, response.message());
                    return;
                }
                if (response.body().getCode() == 200) {
                    response.body().getData().setOrderId(pay_type);
                    sendPay(response.body().getData());
                } else {
                    UAToast.showToast(VipRecordActivity.this, response.body().getMsg());
                }
            }

            @Override
            public void onFailure(Call<VipWXBean> call, Throwable t) {
                dismissDia();
                UAToast.showToast(VipRecordActivity.this, t.getMessage());
            }
        });
    }

    private void sendPay(VipWXBean.DataBean dataBean) {
        // Closes the dialog, copies the signed fields into a PayReq with extData set to the
        // orderId that createPayOrder wrote, and sends it.
        dismissDia();
        PayReq req=new PayReq();
        req.appId=dataBean.getAppid();
        req.partnerId=dataBean.getPartnerid();
        req.prepayId=dataBean.getPrepayid();
        req.packageValue=dataBean.getPackagex();
        req.nonceStr=dataBean.getNoncestr();
        req.timeStamp=dataBean.getTimestamp();
        req.sign=dataBean.getSign();
        req.extData=dataBean.getOrderId();
        api.sendReq(req);

    }


    /**
     * Bridge registered as jsi; the page calls it on the WebView's bridge thread.
     */
    public class MyJavascriptInterface {
        private Context context;

        public MyJavascriptInterface(Context context) {
            this.context = context;
        }


        @JavascriptInterface
        public void createDriverBagMonthPay(String pay_type, String app_type, String serviceType, String modelId) {
            Log.e("startFunction", "pay_type" + pay_type + "app_type" +app_type +"service_type"+serviceType +"model_id"+modelId);
            if (!StringUtil.isFastClick())
                return;
            createPayOrder(pay_type,serviceType,modelId);
        }

        @JavascriptInterface
        public void closeWindow() {
            finish();
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_vip;
    }

    @Override
    protected void onResume() {
        // Reloads the page on every resume after restarting timers and the WebView, so records
        // paid for in the meantime show up.
        super.onResume();
        webView.resumeTimers();
        webView.onResume();
        webView.reload();
    }

    @Override
    protected void onPause() {
        // Pauses timers for every WebView in the process until onResume restarts them.
        super.onPause();
        webView.pauseTimers();
        webView.onPause();
    }
}
