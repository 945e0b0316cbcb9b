/*
 * Lets the logged-in user confirm the fee for a carpool order, with an optional surcharge, and
 * submit it. On start it fetches the order's passenger rows, route and trip times into a ListView
 * adapter, keeping the rows and the order status in fields. The bottom button sends an IM
 * confirmation per passenger. It then either submits a zero surcharge at once or opens
 * AffirmFeeSurchargeNineDialogActivity for request 1000, whose result reaches the same submit call
 * through onActivityResult. A successful submit opens TripDisplayNineActivity and closes this
 * screen; tapping a row's mark parses its rate JSON into a price-detail popup.
 */
package net.fenrito.app.trip;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import net.fenrito.app.BaseApplication;
import net.fenrito.app.R;
import net.fenrito.app.base.BaseFragmentActivity;
import net.fenrito.app.base.BaseResponse;
import net.fenrito.app.http.APIInterface;
import net.fenrito.app.http.BaseObserver;
import net.fenrito.app.http.Request;
import net.fenrito.app.trip.adapter.AffirmFeeNineAdapter;
import net.fenrito.app.trip.bean.CarpoolingBean;
import net.fenrito.app.trip.bean.PriceDetailBean;
import net.fenrito.app.utils.IMSendStatueUtils;
import net.fenrito.app.utils.SharePreferenceUtil;
import net.fenrito.app.utils.StringUtil;
import net.fenrito.app.utils.UAToast;
import net.fenrito.app.view.DecimalDigitsInputFilter;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AffirmFeeNineActivity extends BaseFragmentActivity implements AffirmFeeNineAdapter.OnMarkListener {
    private ImageView headImgLeft;
    private TextView start_tv;
    private TextView end_tv;
    private EditText fj_ed;
    private TextView bottom_btn;
    /**
     * Read from the launching intent's "order_id" extra and sent with both the fetch and the
     * surcharge submit; it is "" until initData sets it.
     */
    private String order_id = "";
    private TextView tv_arrive;
    private TextView tv_end;
    private TextView tv_time;
    private AffirmFeeNineAdapter adapter;
    /**
     * Order status from the fetch, forwarded later as the "nine_state" extra; it stays 0 if no
     * fetch has succeeded.
     */
    private int state;
    /**
     * Passenger rows, replaced wholesale by the fetch. The bottom-button loop reads them, and
     * onMarkClick and showPopDetail index them by adapter position, so they must be the same list
     * the adapter shows.
     */
    private List<CarpoolingBean.DataBean.FormList> list = new ArrayList<>();
    /**
     * Replaced on every showPopDetail call; showPwFromBottom does nothing while this is still
     * null.
     */
    protected PopupWindow popWindow;
    /**
     * Passed through unchanged from the launching intent to TripDisplayNineActivity.
     */
    String appraiseflag;

    @Override
    public void initView() {
        super.initView();
        setTitle("确认费用");
        headImgLeft = findViewById(R.id.head_img_left);
        start_tv = findViewById(R.id.start_tv);
        end_tv = findViewById(R.id.end_tv);
        tv_arrive = findViewById(R.id.tv_arrive);
        tv_end = findViewById(R.id.tv_end);
        tv_time = findViewById(R.id.tv_time);
        bottom_btn = findViewById(R.id.bottom_btn);
        fj_ed = findViewById(R.id.fj_ed);
        fj_ed.setEnabled(true);
        ListView user_num_layout = findViewById(R.id.user_num_layout);
        adapter = new AffirmFeeNineAdapter(this);
        adapter.OnMarkListener(this);
        user_num_layout.setAdapter(adapter);
        fj_ed.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(1), new InputFilter.LengthFilter(4)});    //设置输入额

        //当输入框只有一个字符时，且字符为0时，不可再输入0
        fj_ed.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Acts only on exactly two characters: "05" becomes "5" and "00" becomes "0",
                // while "0." is left alone so a decimal can follow. setText fires this watcher
                // again, but the new one-character text fails the length test, so it does not
                // recurse.
                if (s.toString().length() == 2 && s.toString().charAt(0) == '0' && s.toString().charAt(1) != '.') {
                    fj_ed.setText(s.toString().substring(1, 2));
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // The loading dialog opened here is dismissed by both the success and failure callbacks of
        // getCarpooling.
        showDia();
        getCarpooling();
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
                // A tap is ignored whenever StringUtil.isFastClick() returns false, so such taps
                // neither resend messages nor open the dialog.
                if (!StringUtil.isFastClick()) return;
                for (int i = 0; i < list.size(); i++) {
                    // Sends one message per passenger row; for example, user 17 with row id 42
                    // gives "U17,42". This happens before the amount is checked, so the messages
                    // go out even if the dialog is later cancelled.
                    IMSendStatueUtils.getInstance().sendConfirmee("U" + list.get(i).getUser_id() + "," + list.get(i).getId());
                }
                String fj;
                // An empty field counts as "0", so it takes the direct-submit path.
                if (fj_ed.getText().toString().isEmpty()) {
                    fj = "0";
                } else {
                    fj = fj_ed.getText().toString();
                }

                // A positive amount opens the confirm dialog (request 1000). A zero amount, such
                // as "0" or "0.0", is submitted directly.
                if (Double.parseDouble(fj) > 0) {
                    Intent intent = new Intent(AffirmFeeNineActivity.this, AffirmFeeSurchargeNineDialogActivity.class);
                    intent.putExtra("fj", fj);
                    startActivityForResult(intent, 1000);
                } else if (Double.parseDouble(fj) == 0) {
                    showDia();
                    surchargeOrder(fj, order_id);
                }
                break;
            case R.id.head_img_left:
                finish();
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_affirm_fee_nine;
    }

    @Override
    public void initData() {
        super.initData();
        Intent intent = getIntent();
        order_id = intent.getStringExtra("order_id");
        appraiseflag = intent.getStringExtra("appraiseflag");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only this request/result pair is handled. The dialog's close and cancel controls finish
        // without a result, so nothing is submitted then.
        if (requestCode == 1000 && resultCode == 1000) {
            try {
                Bundle bundle = Objects.requireNonNull(data).getExtras();
                String fj = bundle.getString("fj");
                // The user may clear the field inside the dialog; an empty value is submitted as a
                // zero surcharge rather than skipped.
                if (fj.equals("")) {
                    fj = "0";
                }
                showDia();
                surchargeOrder(fj, order_id);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取顺风车详情
     */
    public void getCarpooling() {
        Gson gson = new Gson();
        Map<String, Object> map = new HashMap<>();
        map.put("id", order_id);
        // The stored login id is sent as a string, "0" when none is saved.
        map.put("conducteur_id", SharePreferenceUtil.getInt(BaseApplication.getInstance(), "login_id", 0) + "");
        String json = gson.toJson(map);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json);
        Request.getCallJava().getCarpool(requestBody).enqueue(new Callback<CarpoolingBean>() {
            @Override
            public void onResponse(Call<CarpoolingBean> call, Response<CarpoolingBean> response) {
                dismissDia();
                // Retrofit leaves the body null for non-2xx responses, so the toast then shows the
                // HTTP status message instead.
                if (response.body() == null) {
                    UAToast.showToast(AffirmFeeNineActivity.this, response.message());
                    return;
                }
                if (response.body().getCode() == 200) {
                    // The field now points at the fetched list, which is the same list the adapter
                    // receives, keeping positions aligned for onMarkClick.
                    list = response.body().getData().getFormlist();
                    adapter.setData(list);
                    adapter.notifyDataSetChanged();
                    start_tv.setText(response.body().getData().getOrigin());
                    end_tv.setText(response.body().getData().getDestination());
                    state = response.body().getData().getStatus();
                    // The three time rows are filled only when a travel duration is present;
                    // otherwise they keep their layout text.
                    if (!TextUtils.isEmpty(response.body().getData().getTravel_duration())) {
                        tv_arrive.setText("订单开始  " + response.body().getData().getArrive_time());
                        tv_end.setText("订单结束  " + response.body().getData().getEnd_time());
                        tv_time.setText("行程时长  " + response.body().getData().getTravel_duration());
                    }
                } else {
                    UAToast.showToast(AffirmFeeNineActivity.this, response.body().getMsg());
                }
            }

            @Override
            public void onFailure(Call<CarpoolingBean> call, Throwable t) {
                dismissDia();
                UAToast.showToast(AffirmFeeNineActivity.this, t.getMessage());
            }
        });
    }


    private void surchargeOrder(String fj, String order_id) {
        // Submits the surcharge with the order id and BaseApplication.getLonlat(); both callbacks
        // close the loading dialog opened by the caller.
        APIInterface.getInstall().surchargeOrder(fj, order_id, BaseApplication.getInstance().getLonlat(), new BaseObserver<BaseResponse>(this, true) {
            @Override
            protected void onSuccess(BaseResponse put) {
                dismissDia();
                // On success, the "on_the_way" preference is reset to an empty string before
                // moving on.
                SharePreferenceUtil.putString(BaseApplication.getInstance(), "on_the_way", "");
                startActivity(new Intent(AffirmFeeNineActivity.this, TripDisplayNineActivity.class).putExtra("order_id", order_id).putExtra("appraiseflag", appraiseflag).putExtra("nine_state", state));
                finish();
            }

            @Override
            protected void onFailure(String msg, boolean parse) {
                dismissDia();
                UAToast.showToast(AffirmFeeNineActivity.this, "" + msg);
            }
        });
    }

    /**
     * 顺风车详情弹框
     */
    @SuppressLint("SetTextI18n")
    private void showPopDetail(PriceDetailBean bean, int position) {
        // Fills the popup from bean: the fixed starting fare, one inflated row per mileage entry
        // and per duration entry, the long-distance row from the first kilometre entry only, and
        // the formula text taken from the list row at position.
        View view = View.inflate(this, R.layout.popup_window_over_detail_nine, null);
        popWindow = new PopupWindow(view);
        TextView tvStartingMoney = view.findViewById(R.id.tv_starting_money);
        TextView tvStartingMileage = view.findViewById(R.id.tv_starting_mileage);
        TextView tvStartingDuration = view.findViewById(R.id.tv_starting_duration);
        TextView tvFormulas = view.findViewById(R.id.tv_formulas);
        ImageView iv_close = view.findViewById(R.id.iv_close);
        LinearLayout ll_Kilometre = view.findViewById(R.id.ll_Kilometre);
        TextView tv_Kilometre = view.findViewById(R.id.tv_Kilometre);
        LinearLayout ll_money = view.findViewById(R.id.ll_money);
        TextView tv_yt = view.findViewById(R.id.tv_yt);
        LinearLayout lc_layout = view.findViewById(R.id.lc_layout);
        LinearLayout sc_layout = view.findViewById(R.id.sc_layout);
        WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(outMetrics);
        int width = outMetrics.widthPixels;
        // The width is 80% of the screen width; for example, 1080 px gives 864 px. The height
        // wraps its content.
        popWindow.setWidth((int) (width * 0.8));
        popWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popWindow.setFocusable(true);
        popWindow.setOutsideTouchable(false);
        popWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        // The show call is posted, and the rest of this method runs first on the main thread, so
        // the rows filled below are in place when the popup appears.
        showPwFromBottom();
        // 起步价
        String starting_mileage = bean.getStartMoney().getMileage() + "公里";
        String starting_money = bean.getStartMoney().getMoney() + "元";
        String duration = bean.getStartMoney().getTokinaga() + "分";
        tvStartingMileage.setText(starting_mileage);
        tvStartingMoney.setText(starting_money);
        tvStartingDuration.setText(duration);
        //里程
        for (PriceDetailBean.MileageBean mileageBean : bean.getMileage()) {
            View item_mileage = View.inflate(AffirmFeeNineActivity.this, R.layout.item_trip_display_mileage, null);
            TextView tv_mileage_time = item_mileage.findViewById(R.id.tv_mileage_time);
            TextView tv_mileage_money = item_mileage.findViewById(R.id.tv_mileage_money);
            TextView tv_mileage_mileage = item_mileage.findViewById(R.id.tv_mileage_mileage);
            String money = mileageBean.getMoney() + "元";
            String mileage = mileageBean.getMileage() + "公里";
            String time = mileageBean.getDay() + mileageBean.getStartTime() + " - " + mileageBean.getEndTime();
            tv_mileage_money.setText(money);
            tv_mileage_mileage.setText(mileage);
            tv_mileage_time.setText(time);
            lc_layout.addView(item_mileage);
        }
        //时长
        for (PriceDetailBean.TokinagaBean tokinagaBean : bean.getTokinaga()) {
            View item_tokinaga = View.inflate(AffirmFeeNineActivity.this, R.layout.item_trip_display_tokinaga, null);
            TextView tv_duration_time = item_tokinaga.findViewById(R.id.tv_duration_time);
            TextView tv_duration_money = item_tokinaga.findViewById(R.id.tv_duration_money);
            TextView tv_duration_duration = item_tokinaga.findViewById(R.id.tv_duration_duration);
            String time = tokinagaBean.getDay() + tokinagaBean.getStartTime() + " - " + tokinagaBean.getEndTime();
            String money = tokinagaBean.getMoney() + "元";
            String duration1 = tokinagaBean.getTokinaga() + "分";
            tv_duration_time.setText(time);
            tv_duration_money.setText(money);
            tv_duration_duration.setText(duration1);
            sc_layout.addView(item_tokinaga);
        }
        //远途费
        if (bean.getKilometre().size() > 0) {
            ll_Kilometre.setVisibility(View.VISIBLE);
            ll_money.setVisibility(View.VISIBLE);
            String yt = bean.getKilometre().get(0).getLongfee() + "元";
            String km = bean.getKilometre().get(0).getLongKilometers() + "公里";
            tv_yt.setText(yt);
            tv_Kilometre.setText(km);
        } else {
            ll_Kilometre.setVisibility(View.GONE);
            ll_money.setVisibility(View.GONE);
        }
        //公式
        tvFormulas.setText(list.get(position).getIsSharingCarFormulas());
        //关闭弹框
        popWindow.setOnDismissListener(() -> blurredBackground(1.0f));
        //关闭
        iv_close.setOnClickListener(v -> {
            popWindow.dismiss();
        });
    }

    protected void showPwFromBottom() {
        if (popWindow == null)
            return;
        // Sets the window alpha to 1.0, i.e. fully opaque.
        blurredBackground(1.0f);
        popWindow.setAnimationStyle(R.style.recharge_pay_dialog);
        // Posting defers showAtLocation until the decor view's message queue runs it; the popup is
        // centred with no offset.
        getWindow().getDecorView()
                .post(() -> popWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0));
    }

    /**
     * 设置窗口背景透明度
     */
    protected void blurredBackground(float alpha) {
        // Alpha applies to the whole activity window: 1.0 is opaque and lower values make it
        // translucent.
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.alpha = alpha;
        getWindow().setAttributes(layoutParams);
    }

    //计价详情弹框
    @Override
    public void onMarkClick(int position) {
        // A row without rates text does nothing when its mark is tapped.
        if (!TextUtils.isEmpty(list.get(position).getRates())) {
            // Every backslash is stripped before fastjson parses the text; for example,
            // {\"startMoney\":...} becomes {"startMoney":...}. A backslash inside a value would be
            // removed too.
            PriceDetailBean priceDetailBean = JSONObject.parseObject(list.get(position).getRates().replaceAll("\\\\", ""), PriceDetailBean.class);
            showPopDetail(priceDetailBean, position);
        }
    }

}
