/*
 * A dialog that shows an order's payment QR code image with optional order details and up to two
 * payment buttons, forwarding button taps to listeners the caller registers. The full constructor
 * stores the data, and onCreate sizes the window, inflates the layout and calls initView, which
 * binds the views and fills them in. Label and value pairs are hidden when their value is empty.
 * disableQrcode dims the image and clears vis. Once vis is clear, tapping the image calls
 * reCreateQrcode, which asks the server for a new code and restores the image on a 200 response.
 */
package net.fenrito.app.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bingoogolapple.qrcode.core.BGAQRCodeUtil;
import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import java.util.HashMap;

import net.fenrito.app.R;
import net.fenrito.app.http.Request;
import net.fenrito.app.trip.bean.QrCodeBean;
import net.fenrito.app.utils.ZXingUtils;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ZXingDialog extends Dialog implements View.OnClickListener {

    private ImageView icon;
    private ImageView iv_cha;
    private TextView pay_xia;
    private TextView pay_wx;
    private String order;
    private String time;
    private String orgin;
    private String dep;
    private String name;
    private String phone;
    private String money;
    private Bitmap url;
    private TextView tv_order;
    private TextView tv_time;
    private TextView tv_orgin;
    private TextView tv_dep;
    private TextView tv_name;
    private TextView tv_phone;
    private TextView tv_order_money;
    /**
     * Set from the pay_xia constructor argument; decides whether the pay_xia button is shown and
     * wired to onClick.
     */
    private boolean pay_flag = false;
    /**
     * True while the QR image is active. disableQrcode clears it, onClick reads it to decide
     * whether a tap regenerates the code, and a successful regeneration sets it again.
     */
    private boolean vis = true;
    /**
     * Decides whether the pay_wx button is shown and wired to onClick.
     */
    private boolean xian_shang = false;
    private final Context context;
    private TextView iv_tip;
    private TextView tv_order_tv;
    private TextView tv_dis_tv;
    private TextView tv_time_tv;
    private TextView tv_name_tv;
    private String yu_fu;
    private String final_money;
    private TextView tv_order_yu_fu;
    private TextView tv_order_final;
    private TextView tv_status;
    private TextView tv_status_tv;
    /**
     * Sent as orderId in the regeneration request body.
     */
    private Integer orderId;
    private String status;

    /**
     * This constructor and the protected one leave every data field at null or false, so initView
     * hides each optional label and value pair and both payment buttons.
     */
    public ZXingDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    /**
     * Only this constructor supplies order data; url is a Bitmap handed to Glide for the QR image,
     * not a link.
     */
    public ZXingDialog(Context context, String order, String time, String orgin, String dep, String name, String phone, String money, Bitmap url, boolean pay_xia, String yu_fu, String final_money, boolean xian_shang, Integer orider_id, String status) {
        super(context);
        this.context = context;
        this.order = order;
        this.time = time;
        this.orgin = orgin;
        this.dep = dep;
        this.name = name;
        this.phone = phone;
        this.money = money;
        this.url = url;
        this.pay_flag = pay_xia;
        this.yu_fu = yu_fu;
        this.final_money = final_money;
        this.xian_shang = xian_shang;
        this.orderId = orider_id;
        this.vis = true;
        this.status = status;
    }

    protected ZXingDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window is set to wrap its content and sit centered before the layout is inflated.
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        attributes.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        attributes.gravity = Gravity.CENTER;
        setContentView(R.layout.dialog_layout_zxing);
        // Touches outside the dialog do not dismiss it; the iv_cha view closes it through onClick.
        setCanceledOnTouchOutside(false);
        // Must follow setContentView, because findViewById only finds views in the inflated
        // layout.
        initView();
    }

    private void initView() {
        icon = findViewById(R.id.iv_icon);
        iv_tip = findViewById(R.id.iv_tip);
        iv_cha = findViewById(R.id.iv_cha);
        tv_order_tv = findViewById(R.id.tv_order_tv);
        tv_order_yu_fu = findViewById(R.id.tv_order_yu_fu);
        tv_dis_tv = findViewById(R.id.tv_dis_tv);
        tv_time_tv = findViewById(R.id.tv_time_tv);
        tv_name_tv = findViewById(R.id.tv_name_tv);
        tv_order = findViewById(R.id.tv_order);
        tv_time = findViewById(R.id.tv_time);
        tv_orgin = findViewById(R.id.tv_orgin);
        tv_dep = findViewById(R.id.tv_dep);
        tv_name = findViewById(R.id.tv_name);
        // The phone value is bound to the view with id tv_dis, which is why it pairs with the
        // tv_dis_tv label below.
        tv_phone = findViewById(R.id.tv_dis);
        tv_order_money = findViewById(R.id.tv_order_money);
        tv_order_final = findViewById(R.id.tv_order_final);
        pay_xia = findViewById(R.id.pay_xia);
        pay_wx = findViewById(R.id.pay_wx);
        tv_status_tv = findViewById(R.id.tv_status_tv);
        tv_status = findViewById(R.id.tv_status);
        if (xian_shang) {
            pay_wx.setVisibility(View.VISIBLE);
            pay_wx.setOnClickListener(this);
        } else {
            pay_wx.setVisibility(View.GONE);
        }
        // Any exception from Glide is swallowed, so the dialog still finishes building with the
        // icon left as it was.
        try {
            Glide.with(context).load(url).into(icon);
        } catch (Exception e) {
        }

        if (pay_flag) {
            pay_xia.setVisibility(View.VISIBLE);
            pay_xia.setOnClickListener(this);
        } else {
            pay_xia.setVisibility(View.GONE);
        }

        iv_cha.setOnClickListener(this);

        // Each optional pair is hidden when its value is null or an empty string, since
        // TextUtils.isEmpty returns true for both.
        if (TextUtils.isEmpty(order)) {
            tv_order_tv.setVisibility(View.GONE);
            tv_order.setVisibility(View.GONE);
        } else {
            tv_order_tv.setVisibility(View.VISIBLE);
            tv_order.setVisibility(View.VISIBLE);
            tv_order.setText(order);
        }
        if (TextUtils.isEmpty(time)) {
            tv_time_tv.setVisibility(View.GONE);
            tv_time.setVisibility(View.GONE);
        } else {
            tv_time_tv.setVisibility(View.VISIBLE);
            tv_time.setVisibility(View.VISIBLE);
            tv_time.setText(time);
        }
        if (TextUtils.isEmpty(phone)) {
            tv_dis_tv.setVisibility(View.GONE);
            tv_phone.setVisibility(View.GONE);
        } else {
            tv_dis_tv.setVisibility(View.VISIBLE);
            tv_phone.setVisibility(View.VISIBLE);
            tv_phone.setText(phone);
        }
        if (TextUtils.isEmpty(name)) {
            tv_name_tv.setVisibility(View.GONE);
            tv_name.setVisibility(View.GONE);
        } else {
            tv_name_tv.setVisibility(View.VISIBLE);
            tv_name.setVisibility(View.VISIBLE);
            tv_name.setText(name);
        }
        // yu_fu alone decides both amount lines; for example, yu_fu "50" and final_money "30" show
        // the two amounts 50 元 and 30 元, while an empty yu_fu hides both even if final_money is
        // set.
        if (TextUtils.isEmpty(yu_fu)) {
            tv_order_yu_fu.setVisibility(View.GONE);
            tv_order_final.setVisibility(View.GONE);
        } else {
            tv_order_yu_fu.setVisibility(View.VISIBLE);
            tv_order_yu_fu.setText("预付金额：" + yu_fu + " 元");
            tv_order_final.setVisibility(View.VISIBLE);
            tv_order_final.setText("待付金额：" + final_money + " 元");
        }
        if (TextUtils.isEmpty(status)) {
            tv_status.setVisibility(View.GONE);
            tv_status_tv.setVisibility(View.GONE);
        } else {
            tv_status_tv.setVisibility(View.VISIBLE);
            tv_status.setVisibility(View.VISIBLE);
            tv_status.setText(status);
        }

        // The icon always gets the listener, but onClick only acts on it after disableQrcode has
        // cleared vis.
        icon.setOnClickListener(this);

        // Origin, destination and amount are written without any empty check, unlike the optional
        // pairs above.
        tv_orgin.setText(orgin);
        tv_dep.setText(dep);
        tv_order_money.setText(money);

    }

    /**
     * Dims the QR image with a mostly opaque black filter (alpha 200) and shows a red notice. Only
     * the first call while vis is true has an effect. It uses views bound in initView, so it must
     * be called after the dialog has been shown.
     */
    public void disableQrcode() {
        if (vis) {
            icon.setColorFilter(Color.argb(200, 0, 0, 0));
            iv_tip.setText("扫码支付已关闭\n正在使用其他方式支付\n如支付失败可点击图片重新扫码支付");
            iv_tip.setTextColor(Color.rgb(255, 0, 0));
            iv_tip.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
            vis = false;
        }
    }

    @Override
    public void onClick(View v) {
        // The pay_xia and pay_wx cases can only fire when their flags registered this listener in
        // initView.
        switch (v.getId()) {
            case R.id.iv_cha:
                dismiss();
                break;
            case R.id.pay_xia:
                payXiaListener.payXia();
                break;
            case R.id.pay_wx:
                payWXListener.payWX();
                break;
            case R.id.iv_icon:
                if (!vis) {
                    reCreateQrcode();
                }
                break;
            default:
        }
    }

    /**
     * Builds a JSON body from a map holding the order id, the displayed money string and fixed
     * numeric flags. It then posts the body asynchronously and redraws the icon only when the
     * reply succeeds.
     */
    private void reCreateQrcode() {
        Gson gson = new Gson();
        HashMap map = new HashMap<>();
        map.put("orderId", orderId);
        map.put("type", 3);
        map.put("isBalance", 0);
        map.put("isEnterprise", 0);
        map.put("isRedpacket", 0);
        map.put("isCoupon", 0);
        map.put("money", money);
        map.put("count", 1);
        String s = gson.toJson(map);
        // Retrofit on Android delivers these callbacks on the main thread, which lets them touch
        // the views directly.
        Request.getCallJava().getZXingNew(RequestBody.create(s, MediaType.parse("application/json;charset=UTF-8")))
                .enqueue(new Callback<QrCodeBean>() {
                    @Override
                    public void onResponse(Call<QrCodeBean> call, Response<QrCodeBean> response) {
                        // Only status 200 regenerates the image. Any other status, or onFailure,
                        // leaves the image dimmed and vis false, so another tap retries.
                        if (response.code() == 200) {
                            vis = true;
                            QrCodeBean.DataBean data = response.body().getData();
                            // The returned bill text is encoded into a square bitmap 150 dp wide
                            // in pixels, for example 300 px at a density of 2, before the app logo
                            // is overlaid.
                            Bitmap bitmap = QRCodeEncoder.syncEncodeQRCode(data.getBillQRCode(), BGAQRCodeUtil.dp2px(context, 150));
                            Bitmap logo = BitmapFactory.decodeResource(context.getResources(), R.mipmap.logo);
                            Bitmap bitmap1 = ZXingUtils.addLogo(bitmap, logo);
                            Glide.with(context).load(bitmap1).into(icon);

                            // A fully transparent filter (alpha 0) undoes the dimming applied by
                            // disableQrcode.
                            icon.setColorFilter(Color.argb(0, 0, 0, 0));
                            iv_tip.setText("扫描二维码付款");
                            iv_tip.setTextColor(Color.rgb(255, 255, 255));
                            iv_tip.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                        }

                    }

                    @Override
                    public void onFailure(Call<QrCodeBean> call, Throwable t) {

                    }
                });
    }

    /**
     * Should be set before the pay_xia button can be tapped, because onClick calls this listener
     * without checking it.
     */
    public void setPayXiaListener(PayXiaListener payXiaListener) {
        this.payXiaListener = payXiaListener;
    }

    /**
     * Should be set before the pay_wx button can be tapped, for the same reason.
     */
    public void setPayWXListener(PayWXListener payWXListener) {
        this.payWXListener = payWXListener;
    }

    private PayXiaListener payXiaListener;
    private PayWXListener payWXListener;

    /**
     * Callbacks through which the host reacts to the two payment buttons; the dialog only forwards
     * the tap and passes no data.
     */
    public interface PayXiaListener {
        void payXia();
    }

    public interface PayWXListener {
        void payWX();
    }
}
