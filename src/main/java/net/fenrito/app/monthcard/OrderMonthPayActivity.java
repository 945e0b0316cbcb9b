/*
 * Shows the top-up packages fetched for the logged-in user, lets the user pick one package and one
 * payment method, and starts a WX SDK payment for that package. initView creates the shared list
 * and the views, and initData fetches the packages through getData. getData's callback fills datas
 * and the header text, so initView must have run before a response arrives. Item clicks record the
 * chosen row in position_flag, and onClick toggles WX_Flag and ZFB_Flag. On confirm, wxPay asks
 * the server for a signed order, and on code 200 sendPay hands it to the api registered in
 * initData.
 */
package net.fenrito.app.monthcard;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

import net.fenrito.app.BaseApplication;
import net.fenrito.app.R;
import net.fenrito.app.base.BaseActivity;
import net.fenrito.app.http.APIInterface;
import net.fenrito.app.http.BaseObserver;
import net.fenrito.app.monthcard.adapter.OrderMonthPayAdapter;
import net.fenrito.app.monthcard.bean.OrderMonthPayBean;
import net.fenrito.app.monthcard.bean.OrderWXPayBean;
import net.fenrito.app.utils.SharePreferenceUtil;
import net.fenrito.app.utils.UAToast;

public class OrderMonthPayActivity extends BaseActivity implements View.OnClickListener {
    private ImageView Iv_Head_Img_Left, Iv_ZFB, Iv_WX;
    private LinearLayout ll_WX, ll_ZFB;
    private Button Bt_Sure;
    private TextView Tv_Time, Tv_Money, Tv_Day, Tv_Top_Title, Tv_Top_Validity;
    private RecyclerView recyclerView;
    /**
     * Package rows shown by the adapter. This one list instance is given to the adapter and
     * refilled in place by getData, and each row's flag_sel marks the chosen package.
     */
    private List<OrderMonthPayBean.DataBean.Pay> datas;
    private OrderMonthPayAdapter orderMonthPayAdapter;
    /**
     * Payment-method flags, toggled in onClick so that at most one is true. Both start false, so
     * no method is chosen until the user taps one.
     */
    private boolean WX_Flag, ZFB_Flag = false;
    /**
     * Index into datas of the chosen package, or -1 while no row has been tapped. The confirm
     * branch of onClick refuses to pay while it is -1.
     */
    private int position_flag = -1;
    /**
     * WX SDK handle, created and registered in initData and used by sendPay.
     */
    private IWXAPI api;

    @Override
    public void initView() {
        super.initView();
        TextView Tv_Content = this.findViewById(R.id.title_content);
        Tv_Content.setText("接单卡充值");

        ll_WX = (LinearLayout) this.findViewById(R.id.ll_wx);
        ll_ZFB = (LinearLayout) this.findViewById(R.id.ll_zfb);
        Iv_Head_Img_Left = (ImageView) this.findViewById(R.id.head_img_left);
        Iv_ZFB = (ImageView) this.findViewById(R.id.recharge_zfb_cb);
        Iv_WX = (ImageView) this.findViewById(R.id.recharge_wx_cb);
        Tv_Time = (TextView) this.findViewById(R.id.tv_time);
        Tv_Day = (TextView) this.findViewById(R.id.tv_day);
        Tv_Top_Title = (TextView) this.findViewById(R.id.top_tv1);
        Tv_Top_Validity = (TextView) this.findViewById(R.id.top_tv2);
        Tv_Money = (TextView) this.findViewById(R.id.tv_money);
        Bt_Sure = (Button) this.findViewById(R.id.bt_sure);

        recyclerView = findViewById(R.id.order_recycler);
        datas = new ArrayList<>();

        orderMonthPayAdapter = new OrderMonthPayAdapter(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(orderMonthPayAdapter);
        orderMonthPayAdapter.setData(datas);

        // Keeps at most one row selected. Tapping an unselected row clears every other selected
        // row and marks the tapped one. Tapping the row that is already selected leaves the flags
        // alone but still updates the price and index. Example: row 1 is selected and the user
        // taps row 2, so row 1 becomes false, row 2 becomes true, Tv_Money shows row 2's money and
        // position_flag becomes 2.
        orderMonthPayAdapter.setOnItemClickListener(position -> {
            if (!datas.get(position).isFlag_sel()) {
                for (int i = 0; i < datas.size(); i++) {
                    if (position != i) {
                        if (datas.get(i).isFlag_sel()) {
                            datas.get(i).setFlag_sel(false);
                        }
                    }
                }

                datas.get(position).setFlag_sel(true);
            }
            Tv_Money.setText(datas.get(position).getMoney());
            position_flag = position;
            // Passes the same list again so the adapter redraws the changed selection marks.
            orderMonthPayAdapter.setData(datas);
        });

    }

    @Override
    public void initData() {
        super.initData();
        // Reads the stored login id, falling back to 0 when none is saved, and turns it into a
        // string, so a missing login is sent as "0".
        String userId = SharePreferenceUtil.getInt(BaseApplication.getInstance(), "login_id", 0) + "";
        getData(userId);

        // Creates the WX API handle and registers the app id on it before any PayReq is sent
        // through it.
        api = WXAPIFactory.createWXAPI(this, null);
        //与微信开放平台授权id绑定
        api.registerApp("YOUR_WECHAT_APP_ID");

    }


    @Override
    public void initListener() {
        super.initListener();
        Iv_Head_Img_Left.setOnClickListener(this);
        Bt_Sure.setOnClickListener(this);
        ll_WX.setOnClickListener(this);
        ll_ZFB.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();

        if (R.id.head_img_left == id) {
            finish();
        } else if (R.id.ll_wx == id) {
            // Tapping the checked method unchecks it and leaves no method chosen. Tapping the
            // other method unchecks the first one, so at most one image shows pay_checked.
            if (WX_Flag) {
                WX_Flag = false;
                Iv_WX.setImageResource(R.mipmap.pay_check);
            } else {
                if (ZFB_Flag) {
                    ZFB_Flag = false;
                    Iv_ZFB.setImageResource(R.mipmap.pay_check);
                }
                WX_Flag = true;
                Iv_WX.setImageResource(R.mipmap.pay_checked);
            }
        } else if (R.id.ll_zfb == id) {
            if (ZFB_Flag) {
                ZFB_Flag = false;
                Iv_ZFB.setImageResource(R.mipmap.pay_check);
            } else {
                if (WX_Flag) {
                    WX_Flag = false;
                    Iv_WX.setImageResource(R.mipmap.pay_check);
                }
                ZFB_Flag = true;
                Iv_ZFB.setImageResource(R.mipmap.pay_checked);
            }
        } else if (R.id.bt_sure == id) {
            // The payment method is checked before the package, so when neither is chosen only the
            // payment-method prompt appears.
            if (!WX_Flag && !ZFB_Flag) {
                Toast.makeText(this, "请选择支付方式", Toast.LENGTH_SHORT).show();
                return;
            }

            if (position_flag == -1) {
                Toast.makeText(this, "请选择套餐", Toast.LENGTH_SHORT).show();
                return;
            }

            // Only the WX path sends a request. It passes the chosen row's money, day and
            // presented values to wxPay.
            if (WX_Flag) {
                String userId = SharePreferenceUtil.getInt(BaseApplication.getInstance(), "login_id", 0) + "";
                wxPay(userId, datas.get(position_flag).getMoney(), datas.get(position_flag).getDay(), datas.get(position_flag).getPresented());
            } else if (ZFB_Flag) { //zfb支付
            }

        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.acticity_order_month_pay;
    }


    private void getData(String id) {
        //网络请求
        APIInterface.getInstall().getData(id, new BaseObserver<OrderMonthPayBean>(
                this,
                false) {
            @Override
            protected void onSuccess(OrderMonthPayBean response) {
                // Clears and refills the list the adapter already holds instead of replacing it,
                // so the adapter's reference stays valid.
                datas.clear();
                datas.addAll(response.getData().getPay());

                Tv_Day.setText(response.getData().getRemain_day());

                String text = "接单卡·" + response.getData().getTitle();
                Tv_Top_Title.setText(text);

                // Joins start and end with a hyphen, so values A and B are shown as "A-B".
                String time = response.getData().getStart_day() + "-" + response.getData().getEnd_day();
                Tv_Time.setText(time);

                String validity = "有效期" + response.getData().getValidity() + "天";
                Tv_Top_Validity.setText(validity);

                orderMonthPayAdapter.setData(datas);
            }

            @Override
            protected void onFailure(String msg, boolean isNetWorkError) {

                // Shows the failure message, and the list and header views keep what they showed
                // before.
                UAToast.showToast(OrderMonthPayActivity.this, msg);
            }
        });
    }


    private void wxPay(String userId, String money, String day, String presented) {
        //网络请求
        APIInterface.getInstall().wxPay(userId, money, day, presented, new BaseObserver<OrderWXPayBean>(
                this,
                false) {
            @Override
            protected void onSuccess(OrderWXPayBean orderWXPayBean) {

                // Only code 200 leads to payment. Any other code shows the response's msg, and
                // nothing is sent to the SDK.
                if (orderWXPayBean.getCode() == 200) {
                    sendPay(orderWXPayBean.getData());
                } else {
                    UAToast.showToast(OrderMonthPayActivity.this, orderWXPayBean.getMsg());
                }
            }

            @Override
            protected void onFailure(String msg, boolean isNetWorkError) {
                UAToast.showToast(OrderMonthPayActivity.this, msg);
            }
        });
    }


    private void sendPay(OrderWXPayBean.DataBean dataBean) {
        // Copies the server's order fields into a PayReq one to one, with packagex going to
        // packageValue, and sends it through api. No extData is set here.
        PayReq req = new PayReq();
        req.appId = dataBean.getAppid();
        req.partnerId = dataBean.getPartnerid();
        req.prepayId = dataBean.getPrepayid();
        req.packageValue = dataBean.getPackagex();
        req.nonceStr = dataBean.getNoncestr();
        req.timeStamp = dataBean.getTimestamp();
        req.sign = dataBean.getSign();
        api.sendReq(req);
    }
}
