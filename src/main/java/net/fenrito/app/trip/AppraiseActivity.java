/*
 * Lets a driver rate a passenger after a trip and, when money is still owed, collects payment
 * first. Setup reads the order from the intent, subtracts any prepayment from the fare, asks the
 * server which payment modes apply (paymentbtn), then fetches a bill QR code (getZXing) and shows
 * it in a ZXingDialog. That dialog offers offline payment or a WeChat mini program. Two broadcast
 * receivers are registered in initView and released in onDestroy; they disable or close that
 * dialog from elsewhere. A successful rating, the back key and the header back button all
 * broadcast to the trip list or the work bench, picked by the appraiseflag extra, then finish.
 */
package net.fenrito.app.trip;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.bingoogolapple.qrcode.core.BGAQRCodeUtil;
import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;
import com.makeramen.roundedimageview.RoundedImageView;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.text.DecimalFormat;
import java.util.HashMap;

import net.fenrito.app.BaseApplication;
import net.fenrito.app.R;
import net.fenrito.app.base.BaseFragmentNoScrollActivity;
import net.fenrito.app.base.BaseResponse;
import net.fenrito.app.http.APIInterface;
import net.fenrito.app.http.BaseObserver;
import net.fenrito.app.http.Request;
import net.fenrito.app.trip.bean.OrderBean;
import net.fenrito.app.trip.bean.PayModel;
import net.fenrito.app.trip.bean.QrCodeBean;
import net.fenrito.app.utils.IMSendStatueUtils;
import net.fenrito.app.utils.SharePreferenceUtil;
import net.fenrito.app.utils.StringUtil;
import net.fenrito.app.utils.UAToast;
import net.fenrito.app.utils.ZXingUtils;
import net.fenrito.app.view.MyRatingBar;
import net.fenrito.app.view.dialog.ZXingDialog;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 评价乘客界面
 */

public class AppraiseActivity extends BaseFragmentNoScrollActivity {


    ImageView headImgLeft;

    /**
     * Free-text remark; its text is sent as the evaluation content when the submit button is
     * pressed.
     */
    EditText markEd;

    private CheckBox cb1, cb2, cb3, cb4;
    /**
     * Starts at 5 to match setStar(5) below and is overwritten by the rating listener, so an
     * untouched bar submits "5.0".
     */
    private float starCount = 5;
    /**
     * Starts as an empty DataBean so reads never hit null; initData replaces it with the "order"
     * extra.
     */
    private OrderBean.DataBean bean = new OrderBean.DataBean();
    private IWXAPI api;
    /**
     * Extra "appraiseflag": "0" routes exit broadcasts to the trip list, any other value to the
     * work bench; it is compared with equals, so it must be present.
     */
    String appraiseflag;

    /**
     * Full fare from the "money_money" extra (0 if absent); it is shown in the dialog and used to
     * work out the amount still due.
     */
    private double money_price;
    //收到广播后禁用扫码界面的二维码
    private QrcodeReceiver qrcodeReceiver;

    @Override
    public void initView() {
        // Everything below reads bean, so the order extra is expected to be loaded already.
        super.initView();

        setTitle(R.string.appraise_user_title);

        headImgLeft = (ImageView) findViewById(R.id.head_img_left);
        markEd = (EditText) findViewById(R.id.mark_ed);
        TextView name_tv = (TextView) findViewById(R.id.name_tv);
        // Shows only the last four characters of the phone, e.g. an 11-character number shows its
        // final 4; shorter numbers leave the view untouched.
        if (bean.getUser_phone().length() >= 4) {
            name_tv.setText("尾号：" + bean.getUser_phone().substring(bean.getUser_phone().length() - 4));
        }
        appraiseflag = getIntent().getStringExtra("appraiseflag");
        RatingBar ratingbar = (RatingBar) findViewById(R.id.ratingbar);
        ratingbar.setRating(5);

        RoundedImageView head_iv = (RoundedImageView) findViewById(R.id.head_iv);
        Glide.with(this).load(bean.getPortrait())
                .centerCrop()
                .placeholder(R.mipmap.user_header)
                .dontAnimate()
                .error(R.mipmap.user_header)
                .into(head_iv);

        cb1 = (CheckBox) findViewById(R.id.cb1);
        cb2 = (CheckBox) findViewById(R.id.cb2);
        cb3 = (CheckBox) findViewById(R.id.cb3);
        cb4 = (CheckBox) findViewById(R.id.cb4);

        MyRatingBar myRatingBar = (MyRatingBar) findViewById(R.id.ratingbar1);
        myRatingBar.setClickable(true);//设置可以点击
        myRatingBar.setStar(5);
        myRatingBar.setStepSize(MyRatingBar.StepSize.Full);//设置每次改变一个星星还是一个星星的十分之几
        // Full steps mean starCount only ever holds whole numbers.
        myRatingBar.setOnRatingChangeListener((ratingCount) -> {
            starCount = ratingCount;
        });

        zXingReceiver = new ZXingReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("net.tcdc.zxing");
        // Paired with unregisterReceiver in onDestroy; unregistering a receiver that was never
        // registered throws, so both registrations must stay together.
        registerReceiver(zXingReceiver, intentFilter);

        mileage = getIntent().getStringExtra("mileage");
        total_time = getIntent().getStringExtra("total_time");
        money_price = getIntent().getDoubleExtra("money_money", 0);
        double prepay_money = 0;
        // Orders with business id 4 skip the payment flow entirely and only show the rating form.
        if (bean.getBusiness_id() != 4) {
            if (Double.parseDouble(bean.getPrepay()) > 0) {
                prepay_money = Double.parseDouble(bean.getPrepay());
                // Amount still due after prepayment, e.g. fare 35.5 and prepay "10" give 25.5,
                // formatted as "25.50".
                double jin = this.money_price - prepay_money;
                final DecimalFormat df = new DecimalFormat("######0.00");
                String divide = df.format(jin);
                // When the prepayment covers the whole fare (due ≤ 0) no payment dialog is
                // requested.
                if (jin > 0) {
                    showDia();
                    paymentbtn(SharePreferenceUtil.getInt(BaseApplication.getInstance(), "login_id",0) + "", bean.getBusiness_id() + "", divide, bean.getPrepay(), prepay_money);
                }
            } else {
                showDia();
                // With no prepayment the full fare goes unformatted, e.g. 35.5 becomes "35.5", and
                // the money argument is empty.
                paymentbtn(SharePreferenceUtil.getInt(BaseApplication.getInstance(), "login_id",0) + "", bean.getBusiness_id() + "", money_price + "", "", prepay_money);
            }
        }

        qrcodeReceiver = new QrcodeReceiver();
        IntentFilter intentFilter1 = new IntentFilter();
        intentFilter1.addAction("net.tcdc.qrcode");
        registerReceiver(qrcodeReceiver, intentFilter1);
    }


    //禁用二维码的广播
    private class QrcodeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // zXingDialog exists only after getZXing gets a QR code, so a broadcast arriving
            // earlier is ignored.
            if (intent != null && zXingDialog != null) {
                zXingDialog.disableQrcode();
            }
        }
    }

    //实现扫码回调广播
    private class ZXingReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Closes the payment dialog when a scan result is broadcast, but only if it is on
            // screen.
            if (intent != null && zXingDialog != null && zXingDialog.isShowing()) {
                zXingDialog.dismiss();
            }
        }
    }

    /**
     * Registered in initView and unregistered in onDestroy.
     */
    private ZXingReceiver zXingReceiver;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: {
                // Same exit routing as the header back button and successful submission: state "4"
                // to the trip list, or type 12 to the work bench.
                if (appraiseflag.equals("0")) {
                    Intent intent = new Intent("net.fenrito.app.trip.MyTripActivity");
                    intent.putExtra("state", "4");
                    sendBroadcast(intent);
                } else {
                    // Anonymous-subclass initializer; it has the same effect as the explicit
                    // putExtra calls used in the other exit paths.
                    Intent intent = new Intent("net.fenrito.WorkBenchFragment.OrderBroadcastReceiver") {{
                        putExtra("type", 12);
                    }};
                    sendBroadcast(intent);
                }
                finish();
                break;
            }
            default:
                break;
        }
        // Back key still reaches the base handler after finish has been requested.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void initData() {
        super.initData();

        // Replaces the empty default bean; initView reads this order for the phone, avatar, prepay
        // and business id.
        bean = (OrderBean.DataBean) getIntent().getSerializableExtra("order");

        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        api = WXAPIFactory.createWXAPI(this, null);

        // The api instance is later used by the dialog's WeChat listener to check installation and
        // to send the mini program request.
        api.registerApp("YOUR_WX_APP_ID");
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_appraise;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding hooks head_img_left and bottom_btn to onClick; both views must exist in the
        // window once super.onCreate returns.
        ButterKnife.bind(this);
    }

    /**
     * 司机给乘客评价
     */
    private void EvaluationPassengers(String user_id, String id, String type, String content, String score, String order_id) {
        // The observer's second argument is true here, while paymentbtn passes false; the progress
        // shown by showDia is closed in both callbacks.
        APIInterface.getInstall().EvaluationPassengers(user_id, id, type, content, score, order_id, new BaseObserver<BaseResponse>(this, true) {
            @Override
            protected void onSuccess(BaseResponse response) {
                dismissDia();

                // Only a successful submission notifies the list and closes the screen; on failure
                // the user stays here to retry.
                if (appraiseflag.equals("0")) {
                    Intent intent = new Intent("net.fenrito.app.trip.MyTripActivity");
                    intent.putExtra("state", "4");
                    sendBroadcast(intent);
                } else {
                    Intent intent = new Intent("net.fenrito.WorkBenchFragment.OrderBroadcastReceiver");
                    intent.putExtra("type", 12);
                    sendBroadcast(intent);
                }
                finish();
            }

            @Override
            protected void onFailure(String e, boolean isNetWorkError) {
                dismissDia();

                UAToast.showToast(AppraiseActivity.this, "" + e);
            }
        });
    }

    @Override
    @OnClick({R.id.head_img_left, R.id.bottom_btn})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_img_left:
                //返回
                if (appraiseflag.equals("0")) {
                    Intent intent = new Intent("net.fenrito.app.trip.MyTripActivity");
                    intent.putExtra("state", "4");
                    sendBroadcast(intent);
                } else {
                    Intent intent = new Intent("net.fenrito.WorkBenchFragment.OrderBroadcastReceiver");
                    intent.putExtra("type", 12);
                    sendBroadcast(intent);
                }
                finish();
                break;
            case R.id.bottom_btn:

                // Returns early when StringUtil.isFastClick reports false, so repeated taps don't
                // send duplicate evaluations.
                if (!StringUtil.isFastClick()) {
                    return;
                }
                // Tags are joined with a trailing comma, e.g. cb1 and cb3 checked give "1,3,";
                // with none checked an empty string is sent.
                String type = "";
                if (cb1.isChecked()) {
                    type += "1" + ",";
                }
                if (cb2.isChecked()) {
                    type += "2" + ",";
                }
                if (cb3.isChecked()) {
                    type += "3" + ",";
                }
                if (cb4.isChecked()) {
                    type += "4" + ",";
                }

                showDia();
                // Sends the logged-in id (0 if missing), the passenger's user id, tags, remark,
                // score such as "4.0", and the order id.
                EvaluationPassengers(SharePreferenceUtil.getInt(BaseApplication.getInstance(), "login_id",0) + "", bean.getUser_id() + "", type, markEd.getText().toString(), starCount + "", bean.getId() + "");
                break;
        }
    }

    /**
     * 线下付款
     */
    private void OfflinePayment(String oId, String money) {
        // Reports cash payment of the amount due; it is reached only from the dialog's offline
        // listener.
        APIInterface.getInstall().OfflinePayment(oId, money, new BaseObserver<BaseResponse>(this, true) {
            @Override
            protected void onSuccess(BaseResponse response) {
                dismissDia();

                //发IM通知
                IMSendStatueUtils.getInstance().sendApprasise("U" + bean.getUser_id() + "," + bean.getId());

                // zXingDialog is non-null here because this call is only made from a listener on
                // that dialog.
                if (zXingDialog.isShowing()) {
                    zXingDialog.dismiss();
                }
            }

            @Override
            protected void onFailure(String e, boolean isNetWorkError) {
                dismissDia();

                UAToast.showToast(AppraiseActivity.this, "" + e);
            }
        });
    }

    private ZXingDialog zXingDialog;
    private String mileage = "";
    private String total_time = "";
    /**
     * Set from is_offline == 1 in paymentbtn and passed to the dialog.
     */
    private boolean zxing_pay_flag = false;
    /**
     * Set from is_lineon == 1 in paymentbtn and passed to the dialog.
     */
    private boolean zxing_pay_on_line_flag = false;

    /**
     * 获取二维码
     */
    private void getZXing(String divide, String money, double prepay_money) {
        // The request body is JSON holding the order id, the amount due as the formatted string,
        // type 3, and the balance, enterprise, red-packet and coupon flags all set to 0.
        Gson gson = new Gson();
        HashMap map = new HashMap<>();
        map.put("orderId", bean.getId());
        map.put("type", 3);
        map.put("isBalance", 0);
        map.put("isEnterprise", 0);
        map.put("isRedpacket", 0);
        map.put("isCoupon", 0);
        map.put("money", divide);
        String data = gson.toJson(map);
        Request.getCallJava().getZXingNew(RequestBody.create(data, MediaType.parse("application/json;charset=UTF-8"))).enqueue(new Callback<QrCodeBean>() {
            @Override
            public void onResponse(Call<QrCodeBean> call, Response<QrCodeBean> response) {
                // Only HTTP 200 with a non-null bill QR code opens the dialog; any other response
                // shows nothing.
                if (response.code() == 200) {
                    QrCodeBean.DataBean dataBean = response.body().getData();

                    final String time = StringUtil.timeStamp2Date(bean.getCreate_time(), "yyyy/MM/dd HH:mm:ss");
                    if (dataBean != null && dataBean.getBillQRCode() != null) {
                        // QR image is encoded at 150dp with the app logo overlaid; the dialog also
                        // receives trip details, both payment flags, the prepay string and the
                        // amount due.
                        zXingDialog = new ZXingDialog(AppraiseActivity.this, total_time,
                                time, bean.getOrigin(), bean.getDestination(), bean.getUser_name(),
                                mileage, money_price + "",
                                ZXingUtils.addLogo(QRCodeEncoder.syncEncodeQRCode(dataBean.getBillQRCode(),
                                        BGAQRCodeUtil.dp2px(AppraiseActivity.this, 150)), BitmapFactory.decodeResource(getResources(), R.mipmap.logo)), zxing_pay_flag, money, divide,
                                zxing_pay_on_line_flag, bean.getId(),null);
                        zXingDialog.show();
                        zXingDialog.setPayXiaListener(() -> {

                            if (!StringUtil.isFastClick()) {
                                return;
                            }

                            // Offline payment reports the same formatted amount that was put in
                            // the QR request.
                            OfflinePayment(bean.getId() + "", divide + "");
                        });
                        zXingDialog.setPayWXListener(() -> {
                            // Without the client installed, a toast is shown and no request is
                            // sent.
                            if (!api.isWXAppInstalled()) {
                                ToastUtils.show("请安装微信客户端");
                            } else {
                                sendPay(bean);
                            }

                        });
                    }
                }
            }

            @Override
            public void onFailure(Call<QrCodeBean> call, Throwable t) {
                UAToast.showToast(AppraiseActivity.this, t.getMessage());
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(zXingReceiver);
        unregisterReceiver(qrcodeReceiver);
        if (zXingDialog != null) {
            // Drops the dialog reference so the receivers, already unregistered above, can no
            // longer reach it.
            zXingDialog = null;
        }
    }

    /**
     * 获取完整费用，判断是否是扫码付
     */
    private void paymentbtn(String user_id, String id, String divide, String money, double prepay_money) {
        // Passes the logged-in id and the order's business id; on code 200 it stores the two
        // payment-mode flags before fetching the QR code, so the dialog is built with them set.
        APIInterface.getInstall().paymentbtn(user_id, id, new BaseObserver<PayModel>(this, false) {
            @Override
            protected void onSuccess(PayModel response) {
                dismissDia();

                // Any code other than 200 just closes the progress indicator without showing a
                // payment dialog.
                if (response.code == 200) {
                    zxing_pay_flag = response.getData().getIs_offline() == 1;
                    zxing_pay_on_line_flag = response.getData().getIs_lineon() == 1;
                    getZXing(divide, money, prepay_money);
                }
            }

            @Override
            protected void onFailure(String e, boolean isNetWorkError) {
                dismissDia();

                UAToast.showToast(AppraiseActivity.this, "" + e);
            }
        });
    }

    //喚醒微信
    private void sendPay(OrderBean.DataBean r) {
        dismissDia();

        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = "YOUR_MINIPROGRAM_ID"; // 填小程序原始id
        // Opens the released mini program at a path that carries this order's id and
        // payType=order.
        req.path = "/pages/utils/daifu?orderId=" + r.getId() + "&payType=order";   //小程序页面路径
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPROGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
        api.sendReq(req);
    }
}
