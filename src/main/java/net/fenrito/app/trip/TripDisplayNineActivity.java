/*
 * Shows a driver's carpool order and its per-passenger forms, loading them from the server each
 * time the screen resumes and again whenever the registered broadcast arrives. getCarpooling posts
 * the order id and the stored login id, fills the route and time views, and hands the form list to
 * the adapter. Adapter callbacks then open the appraisal screen, run the payment chain (payment
 * options, then the QR request, then the QR dialog with offline or WeChat paths), or show a
 * fare-detail popup. All three callback paths index the shared list field by the adapter position,
 * so it must hold the data the adapter was given. Leaving by the bottom button, the back icon or
 * the back key first sends a broadcast chosen by appraiseflag, then finishes.
 */
package net.fenrito.app.trip;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bingoogolapple.qrcode.core.BGAQRCodeUtil;
import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.fenrito.app.BaseApplication;
import net.fenrito.app.R;
import net.fenrito.app.base.BaseFragmentActivity;
import net.fenrito.app.base.BaseResponse;
import net.fenrito.app.http.APIInterface;
import net.fenrito.app.http.BaseObserver;
import net.fenrito.app.http.Request;
import net.fenrito.app.trip.adapter.TripDisplayNineAdapter;
import net.fenrito.app.trip.bean.CarpoolingBean;
import net.fenrito.app.trip.bean.PayModel;
import net.fenrito.app.trip.bean.PriceDetailBean;
import net.fenrito.app.trip.bean.QrCodeBean;
import net.fenrito.app.utils.IMSendStatueUtils;
import net.fenrito.app.utils.SharePreferenceUtil;
import net.fenrito.app.utils.StringUtil;
import net.fenrito.app.utils.UAToast;
import net.fenrito.app.utils.ZXingUtils;
import net.fenrito.app.view.dialog.NormalDialog;
import net.fenrito.app.view.dialog.ZXingDialog;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 顺风车评价
 */

public class TripDisplayNineActivity extends BaseFragmentActivity implements TripDisplayNineAdapter.OnCancelListener, TripDisplayNineAdapter.OnChangePassengerListener, TripDisplayNineAdapter.OnMarkListener {

    /**
     * Sent as "id" in the load request; initData replaces the empty default with the "order_id"
     * extra, which is null when that extra is absent.
     */
    private String order_id = "";
    /**
     * Read from the "appraiseflag" extra: "1" and "0" pick which broadcast is sent on leaving, and
     * "2" hides the bottom button after a load; any other value, or null, sends nothing and hides
     * nothing.
     */
    String appraiseflag;

    private TextView start_tv, bottom_btn, end_tv, tv_arrive, tv_end, tv_time;
    private ImageView headImgLeft;
    private RelativeLayout ll_arrive;
    private TripDisplayNineAdapter adapter;
    /**
     * Replaced wholesale by each successful load; every adapter callback position indexes into
     * this list, so it and the adapter data must stay the same list.
     */
    private List<CarpoolingBean.DataBean.FormList> list = new ArrayList<>();
    /**
     * Error dialog, created lazily by showError and reused for every later failure.
     */
    private NormalDialog dialog;
    /**
     * Offline-payment option, set by paymentbtn from is_offline just before getZXing passes it
     * into the QR dialog.
     */
    private boolean zxing_pay_flag = false;//默认false  不显示
    /**
     * Online-payment option, set from is_lineon in the same step and also passed into the QR
     * dialog.
     */
    private boolean zxing_pay_on_line_flag = false;//默认false  不显示
    /**
     * Rebuilt on every successful QR request; read again by the offline-payment success callback
     * and by the receiver, which both dismiss it.
     */
    private ZXingDialog zXingDialog;
    private IWXAPI api;// 微信唤起
    private AffirmFeeNineReceiver affirmFeeNineReceiver;

    /**
     * Layout inflated by the base activity for this screen.
     */
    @Override
    public int getLayoutId() {
        return R.layout.activity_trip_display_nine;
    }

    @Override
    public void initView() {
        super.initView();
        headImgLeft = (ImageView) findViewById(R.id.head_img_left);
        start_tv = (TextView) findViewById(R.id.start_tv);
        end_tv = (TextView) findViewById(R.id.end_tv);
        bottom_btn = (TextView) findViewById(R.id.bottom_btn);
        tv_arrive = (TextView) findViewById(R.id.tv_arrive);
        tv_end = (TextView) findViewById(R.id.tv_end);
        tv_time = (TextView) findViewById(R.id.tv_time);
        ll_arrive = (RelativeLayout) findViewById(R.id.ll_arrive);
        ListView teamMemberGv = findViewById(R.id.user_num_layout);
        adapter = new TripDisplayNineAdapter(this);
        adapter.OnCancelListener(this);
        adapter.OnChangePassengerListener(this);
        adapter.OnMarkListener(this);
        teamMemberGv.setAdapter(adapter);
        affirmFeeNineReceiver = new AffirmFeeNineReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("net.tcdc.affirmfeenine");
        registerReceiver(affirmFeeNineReceiver, filter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d("TripDisplayNineActivity","onResume");
        showDia();
        getCarpooling();
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.d("TripDisplayNineActivity","onStart");
    }

    @Override
    public void initListener() {
        super.initListener();
        bottom_btn.setOnClickListener(this);
        headImgLeft.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.bottom_btn:
                if (!StringUtil.isFastClick()) {
                    return;
                }
                //1代表从待评价过来的
                if ("1".equals(appraiseflag)) {
                    Intent intent = new Intent("net.fenrito.WorkBenchFragment.OrderBroadcastReceiver");
                    intent.putExtra("type", 12);
                    this.sendBroadcast(intent);
                } else if ("0".equals(appraiseflag)) {
                    Intent intent0 = new Intent(MyTripActivity.class.getName());
                    intent0.putExtra("state", "4");
                    this.sendBroadcast(intent0);
                }
                finish();
                break;
            case R.id.head_img_left:
                //1代表从待评价过来的
                if ("1".equals(appraiseflag)) {
                    Intent intent1 = new Intent("net.fenrito.WorkBenchFragment.OrderBroadcastReceiver");
                    intent1.putExtra("type", 12);
                    this.sendBroadcast(intent1);
                } else if ("0".equals(appraiseflag)) {
                    Intent intent0 = new Intent(MyTripActivity.class.getName());
                    intent0.putExtra("state", "4");
                    this.sendBroadcast(intent0);
                }
                finish();
                break;

        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //1代表从待评价过来的
            if ("1".equals(appraiseflag)) {
                Intent intent = new Intent("net.fenrito.WorkBenchFragment.OrderBroadcastReceiver");
                intent.putExtra("type", 12);
                this.sendBroadcast(intent);
            } else if ("0".equals(appraiseflag)) {
                Intent intent0 = new Intent(MyTripActivity.class.getName());
                intent0.putExtra("state", "4");
                this.sendBroadcast(intent0);
            }
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void initData() {
        super.initData();
        Intent intent = getIntent();
        order_id = intent.getStringExtra("order_id");
        appraiseflag = intent.getStringExtra("appraiseflag");
        api = WXAPIFactory.createWXAPI(this, null);
        api.registerApp("YOUR_WECHAT_APP_ID");
    }

    /**
     * 获取顺风车
     */
    public void getCarpooling() {
        Gson gson = new Gson();
        Map map = new HashMap();
        map.put("id", order_id);
        map.put("conducteur_id", SharePreferenceUtil.getInt(BaseApplication.getInstance(), "login_id", 0) + "");
        String json = gson.toJson(map);
        Call<CarpoolingBean> call = Request.getCallJava().getCarpool(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json));
        call.enqueue(new Callback<CarpoolingBean>() {
            @Override
            public void onResponse(Call<CarpoolingBean> call, Response<CarpoolingBean> response) {
                dismissDia();
                // A null body, e.g. on an HTTP error, shows the error dialog; otherwise the body's
                // code is checked.
                if (response.body() == null) {
                    showError(response.message());
                    return;
                }
                // Only a body code of 200 fills the screen; the header title comes from the
                // order's status name.
                if (response.body().getCode() == 200) {
                    setTitle(response.body().getData().getStatus_name());
                    list = response.body().getData().getFormlist();
                    adapter.setData(list);
                    adapter.notifyDataSetChanged();
                    start_tv.setText(response.body().getData().getOrigin());
                    end_tv.setText(response.body().getData().getDestination());
                    // The time row is shown only when a travel duration is present; nothing here
                    // hides it again, so once shown it stays visible across reloads.
                    if (!TextUtils.isEmpty(response.body().getData().getTravel_duration())) {
                        ll_arrive.setVisibility(View.VISIBLE);
                        tv_arrive.setText("订单开始  "+response.body().getData().getArrive_time());
                        tv_end.setText("订单结束  "+response.body().getData().getEnd_time());
                        tv_time.setText("行程时长  "+response.body().getData().getTravel_duration());
                    }

                    // 评价中看不到评价按钮
                    if ("2".equals(appraiseflag)) {
                        bottom_btn.setVisibility(View.GONE);
                    }

                } else {
                    // A non-200 body code only shows a toast, with no retry dialog.
                    UAToast.showToast(TripDisplayNineActivity.this, response.body().getMsg());
                }
            }

            @Override
            public void onFailure(Call<CarpoolingBean> call, Throwable t) {
                dismissDia();
                UAToast.showToast(TripDisplayNineActivity.this, t.getMessage());
                showError(t.getMessage());
            }
        });
    }

    private void showError(String message) {
        // The dialog is built only once. A later failure shows it again with its own message,
        // and confirming retries the load.
        if (dialog == null) {
            dialog = new NormalDialog(this, () -> getCarpooling());
            dialog.setContentImg(R.mipmap.dialog_logo_error);
            dialog.setPositText("确认");
        }
        dialog.setContent(message);
        dialog.show();
    }

    //去评价点击事件
    @Override
    public void onCancelClick(int Position) {
        startActivity(new Intent(this, AppraiseNineActivity.class).putExtra("FormList", list.get(Position)));
    }

    //选择支付方式
    @Override
    public void onChangePassengerClick(int Position) {
        if (!StringUtil.isFastClick()) {
            return;
        }
        String login_id = "" + SharePreferenceUtil.getInt(BaseApplication.getInstance(), "login_id", 0);
        String businessId = list.get(Position).getBusiness_id();
        paymentbtn(login_id, businessId, Position);
    }

    /**
     * 查询可用的支付方式（线下、线上）
     */
    private void paymentbtn(String login_id, String businessId, int Position) {
        APIInterface.getInstall().paymentbtn(login_id, businessId, new BaseObserver<PayModel>(this, false) {
            @Override
            protected void onSuccess(PayModel payModel) {
                if (payModel.getData().getIs_offline() == 1) {
                    zxing_pay_flag = true;
                } else {
                    zxing_pay_flag = false;
                }
                if (payModel.getData().getIs_lineon() == 1) {
                    zxing_pay_on_line_flag = true;
                } else {
                    zxing_pay_on_line_flag = false;
                }
                getZXing(list.get(Position).getMoney() + "", Position);
            }

            @Override
            protected void onFailure(String msg, boolean isNetWorkError) {
                // Closes any loading dialog and shows the failure message; "null" appears if msg
                // is null, because of the string concatenation.
                dismissDia();
                UAToast.showToast(TripDisplayNineActivity.this, msg + "");
            }
        });

    }

    /**
     * Posts orderId, type 3, money and the balance, enterprise, red-packet and coupon flags all
     * set to 0, and builds the payment dialog from the reply.
     */
    private void getZXing(String money, int Position) {
        Gson gson = new Gson();
        Map map = new HashMap();
        map.put("orderId", list.get(Position).getId());
        map.put("type", 3);
        map.put("isBalance", 0);
        map.put("isEnterprise", 0);
        map.put("isRedpacket", 0);
        map.put("isCoupon", 0);
        map.put("money", money);
        String json = gson.toJson(map);
        Call<QrCodeBean> call1 = Request.getCallJava().getZXingNew(RequestBody.create(json, MediaType.parse("application/json;charset=UTF-8")));
        call1.enqueue(new Callback<QrCodeBean>() {
            @Override
            public void onResponse(Call<QrCodeBean> call, Response<QrCodeBean> response) {
                // Only HTTP 200 builds the dialog; the body's own code is not checked, and on any
                // other HTTP status nothing is shown.
                if (response.code() == 200) {
                    QrCodeBean.DataBean bean = response.body().getData();
                    // The QR bitmap is encoded from billQRCode at 150 dp converted to pixels, with
                    // the app logo laid over it. The form's id and status are parsed with
                    // Integer.parseInt and Integer.valueOf, so both must be numeric strings; the
                    // status is then shown as its OrderStatus text.
                    zXingDialog = new ZXingDialog(TripDisplayNineActivity.this,
                            "",
                            "",
                            list.get(Position).getOrigin(),
                            list.get(Position).getDestination(),
                            "",
                            "",
                            "" + money, ZXingUtils.addLogo(QRCodeEncoder.syncEncodeQRCode(bean.getBillQRCode(), BGAQRCodeUtil.dp2px(TripDisplayNineActivity.this, 150)),
                            BitmapFactory.decodeResource(getResources(), R.mipmap.logo)), zxing_pay_flag, "", money, zxing_pay_on_line_flag, Integer.parseInt(list.get(Position).getId()), OrderStatus.findByStatus(Integer.valueOf(list.get(Position).getStatus())).getText());
                    zXingDialog.show();
                    // Offline payment is guarded against fast repeat taps and sends the form's id,
                    // money and user id.
                    zXingDialog.setPayXiaListener(() -> {
                        if (!StringUtil.isFastClick()) {
                            return;
                        }
                        OfflinePayment(list.get(Position).getId(), money + "", list.get(Position).getUser_id());
                    });
                    // WeChat payment needs the WeChat client installed; otherwise it shows a toast
                    // and stops.
                    zXingDialog.setPayWXListener(() -> {
                        if (!api.isWXAppInstalled()) {
                            ToastUtils.show("请安装微信客户端");
                            return;
                        }
                        sendPay(list.get(Position));
                    });
                }
            }

            @Override
            public void onFailure(Call<QrCodeBean> call, Throwable t) {
                UAToast.showToast(TripDisplayNineActivity.this, t.getMessage());
            }
        });
    }

    /**
     * 线下支付
     */
    private void OfflinePayment(String id, String money, String user_id) {

        APIInterface.getInstall().OfflinePayment(id, money, new BaseObserver<BaseResponse>(this, true) {
            @Override
            protected void onSuccess(BaseResponse response) {
                dismissDia();
                IMSendStatueUtils.getInstance().sendApprasise("U"+user_id+","+id);
                if (zXingDialog.isShowing()) {
                    zXingDialog.dismiss();
                }
            }

            @Override
            protected void onFailure(String msg, boolean isNetWorkError) {
                dismissDia();
                UAToast.showToast(TripDisplayNineActivity.this, msg + "");
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (popWindow != null && popWindow.isShowing()) {
            popWindow.dismiss();
        }
        popWindow = null;
        dialog = null;
        if (affirmFeeNineReceiver != null) {
            unregisterReceiver(affirmFeeNineReceiver);
        }
    }

    /**
     * 明细
     */
    protected PopupWindow popWindow;

    /**
     * Builds the fare-detail popup: a starting-fare row, one row per mileage band and per duration
     * band, a long-distance row from the first kilometre entry only, and the formula text of the
     * tapped form. The width is 80% of the screen, so a 1080 px display gives 864 px.
     */
    private void showPopDetail(PriceDetailBean priceBean, int Position) {

        View inflate = View.inflate(this, R.layout.popup_window_over_detail_nine, null);
        popWindow = new PopupWindow(inflate);
        TextView tv_starting_money = (TextView) inflate.findViewById(R.id.tv_starting_money);
        TextView tv_starting_mileage = (TextView) inflate.findViewById(R.id.tv_starting_mileage);
        TextView tv_starting_duration = (TextView) inflate.findViewById(R.id.tv_starting_duration);

        TextView tv_formulas = (TextView) inflate.findViewById(R.id.tv_formulas);

        ImageView iv_close = (ImageView) inflate.findViewById(R.id.iv_close);


        //需要展示和隐藏
        LinearLayout ll_Kilometre = (LinearLayout) inflate.findViewById(R.id.ll_Kilometre);
        TextView tv_Kilometre = (TextView) inflate.findViewById(R.id.tv_Kilometre);
        LinearLayout ll_money = (LinearLayout) inflate.findViewById(R.id.ll_money);
        TextView tv_yt = (TextView) inflate.findViewById(R.id.tv_yt);

        //里程费
        LinearLayout lc_layout = (LinearLayout) inflate.findViewById(R.id.lc_layout);

        //时长费
        LinearLayout sc_layout = (LinearLayout) inflate.findViewById(R.id.sc_layout);

        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;

        popWindow.setWidth((int) (width * 0.8));
        popWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        // Focusable with outside touches ignored, so the close icon or the back key dismisses it.
        popWindow.setFocusable(true);
        popWindow.setOutsideTouchable(false);

        //设置背景
        popWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        //进入退出动画
        showPwFromBottom();

        String starting_mileage = priceBean.getStartMoney().getMileage() + "公里";
        String starting_money = priceBean.getStartMoney().getMoney() + "元";
        String starting_duration = priceBean.getStartMoney().getTokinaga() + "分";

        tv_starting_mileage.setText(starting_mileage);
        tv_starting_money.setText(starting_money);
        tv_starting_duration.setText(starting_duration);


        for (PriceDetailBean.MileageBean mileageBean : priceBean.getMileage()) {
            View itemView = View.inflate(this, R.layout.item_trip_display_mileage, null);
            TextView tv_mileage_time = (TextView) itemView.findViewById(R.id.tv_mileage_time);
            TextView tv_mileage_money = (TextView) itemView.findViewById(R.id.tv_mileage_money);
            TextView tv_mileage_mileage = (TextView) itemView.findViewById(R.id.tv_mileage_mileage);
            String money = mileageBean.getMoney() + "元";
            String mileage = mileageBean.getMileage() + "公里";
            // Day and start time are joined with no separator, for example "Mon" + "08:00" + " - "
            // + "10:00" gives "Mon08:00 - 10:00".
            String time = mileageBean.getDay() + mileageBean.getStartTime() + " - " + mileageBean.getEndTime();
            tv_mileage_money.setText(money);
            tv_mileage_mileage.setText(mileage);
            tv_mileage_time.setText(time);
            lc_layout.addView(itemView);
        }
        for (PriceDetailBean.TokinagaBean tokinagaBean : priceBean.getTokinaga()) {
            View itemView = View.inflate(this, R.layout.item_trip_display_tokinaga, null);
            TextView tv_duration_time = (TextView) itemView.findViewById(R.id.tv_duration_time);
            TextView tv_duration_money = (TextView) itemView.findViewById(R.id.tv_duration_money);
            TextView tv_duration_duration = (TextView) itemView.findViewById(R.id.tv_duration_duration);
            String time = tokinagaBean.getDay() + tokinagaBean.getStartTime() + " - " + tokinagaBean.getEndTime();
            String money = tokinagaBean.getMoney() + "元";
            String duration = tokinagaBean.getTokinaga() + "分";
            tv_duration_time.setText(time);
            tv_duration_money.setText(money);
            tv_duration_duration.setText(duration);
            sc_layout.addView(itemView);
        }
        // With no kilometre entries, both long-distance rows are hidden.
        if (priceBean.getKilometre().size() > 0) {
            ll_Kilometre.setVisibility(View.VISIBLE);
            ll_money.setVisibility(View.VISIBLE);
            String yt = priceBean.getKilometre().get(0).getLongfee() + "元";
            String Kilometre = priceBean.getKilometre().get(0).getLongKilometers() + "公里";
            tv_yt.setText(yt);
            tv_Kilometre.setText(Kilometre);

        } else {
            ll_Kilometre.setVisibility(View.GONE);
            ll_money.setVisibility(View.GONE);
        }
        tv_formulas.setText(list.get(Position).getIsSharingCarFormulas());

        // Both this listener and showPwFromBottom set the window alpha to 1, so in this code the
        // background keeps full opacity.
        popWindow.setOnDismissListener(() -> {
            //原颜色
            blurredBackground(1);
        });
        iv_close.setOnClickListener(v -> popWindow.dismiss());


    }

    /**
     * Does nothing if no popup exists. The animation style is set before showing because a
     * PopupWindow applies it only when it is shown.
     */
    protected void showPwFromBottom() {
        if (popWindow == null) {
            return;
        }
        blurredBackground(1);
        popWindow.setAnimationStyle(R.style.recharge_pay_dialog);
        getWindow().getDecorView()
                .post(() -> popWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0));
    }

    /**
     * Sets the alpha of the whole activity window; the value is 0 for transparent up to 1 for
     * opaque.
     */
    protected void blurredBackground(float alpha) {
        //背景透明度
        WindowManager.LayoutParams llp = getWindow().getAttributes();
        llp.alpha = alpha;
        getWindow().setAttributes(llp);
    }

    @Override
    public void onMarkClick(int Position) {
        if (!TextUtils.isEmpty(list.get(Position).getRates())) {
            PriceDetailBean priceBean = JSONObject.parseObject(list.get(Position).getRates().replaceAll("\\\\", ""), PriceDetailBean.class);
            showPopDetail(priceBean, Position);
        }

    }

    /**
     * 微信支付
     */
    private void sendPay(CarpoolingBean.DataBean.FormList bean) {
        dismissDia();
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = "YOUR_MINI_PROGRAM_ID"; // 填小程序原始id
        req.path = "/pages/utils/daifu?orderId=" + bean.getId() + "&payType=order";//拉起小程序页面的可带参路径
        req.miniprogramType = 0;// 正式版
        api.sendReq(req);
    }

    /**
     * Any broadcast matching the registered action closes an open QR dialog and reloads the order,
     * without showing the loading dialog first.
     */
    private class AffirmFeeNineReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                if (zXingDialog != null && zXingDialog.isShowing()) {
                    zXingDialog.dismiss();
                }
                getCarpooling();
            }
        }
    }
}
