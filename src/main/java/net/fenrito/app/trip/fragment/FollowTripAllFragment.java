/*
 * Loads one trip's fare by order id, shows its departure time, origin, destination, vehicle number
 * and price, and renders a QR code that encodes a link carrying the order id and order line id.
 * The screen has two modes: QR mode, and a phone mode with a phone input and a seat-count choice.
 * Both buttons switch between these modes. In phone mode, phone_btn validates the input, sets
 * money to the per-seat price times the seat count, and posts the shared Params object as JSON.
 * Params is filled partly by the fare-load callback and partly by the listeners, so an order needs
 * a successful fare load first.
 */
package net.fenrito.app.trip.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;

import java.math.BigDecimal;

import net.fenrito.app.R;
import net.fenrito.app.base.BaseFragment;
import net.fenrito.app.base.BaseResponse;
import net.fenrito.app.http.APIInterface;
import net.fenrito.app.http.BaseObserver;
import net.fenrito.app.http.Request;
import net.fenrito.app.trip.bean.FullFareModel;
import net.fenrito.app.utils.StringUtil;
import net.fenrito.app.utils.UAToast;
import net.fenrito.app.utils.ZXingUtils;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FollowTripAllFragment extends BaseFragment {

    /**
     * Set only by the one-argument constructor; initData passes it as is to the fare request.
     */
    private String order_id;
    private TextView timeTv,orgTv,desTv,carCard,money_tv;
    private ImageView q_iv;
    private LinearLayout linearLayout;
    private EditText phone;
    private RadioGroup renshu;
    private TextView title1,title2;
    private TextView phone_btn,login_btn;
    /**
     * Shared between the fare callback and the click listeners; its field names become the JSON
     * keys of the order request.
     */
    private Params params = new Params();
    // Per-seat price as loaded, so a retried order is not multiplied twice
    private String unitMoney;

    /**
     * Leaves order_id null, and initData then sends that null to the fare request.
     */
    public FollowTripAllFragment() { }

    public FollowTripAllFragment(String order_id) {
        this.order_id = order_id;
    }

    /**
     * Checks phone for null because it is assigned only in initView; clears focus before hiding
     * the soft keyboard for that view's window.
     */
    public void hidenKeyboard() {
        if (phone != null) {
            phone.clearFocus();
            InputMethodManager imm = ContextCompat.getSystemService(getContext(), InputMethodManager.class);

            if (imm != null) {
                imm.hideSoftInputFromWindow(phone.getWindowToken(), 0);
            }
        }
    }

    @Override
    public void initView() {
        super.initView();
        phone = view.findViewById(R.id.phone);
        phone.setVisibility(View.GONE);
        renshu = view.findViewById(R.id.renshu);
        renshu.setVisibility(View.GONE);
        title1 = view.findViewById(R.id.title1);
        title2 = view.findViewById(R.id.title2);
        title1.setVisibility(View.GONE);
        title2.setVisibility(View.GONE);
        q_iv = view.findViewById(R.id.qView);
        linearLayout = view.findViewById(R.id.linearLayout);
        timeTv = view.findViewById(R.id.time_tv);
        orgTv = view.findViewById(R.id.org_tv);
        money_tv = view.findViewById(R.id.money_tv);
        desTv =  view.findViewById(R.id.des_tv);
        carCard = view.findViewById(R.id.car_card);
        login_btn = view.findViewById(R.id.login_btn);
        phone_btn = view.findViewById(R.id.phone_btn);
    }

    @Override
    public void initData() {
        super.initData();
        CompensationFareFullFare(order_id);
    }

    @Override
    public void initListener() {
        super.initListener();

        // Reads the seat count from the checked button's label. A non-numeric label, or a lookup
        // that returns no button, throws inside the try and leaves 1. For example, label "3" sets
        // both seat and seating_count to 3.
        renshu.setOnCheckedChangeListener((radioGroup, i) -> {
            RadioButton radioButton = view.findViewById(radioGroup.getCheckedRadioButtonId());
            Integer to = 1;
            try {

                to = Integer.parseInt(radioButton.getText().toString());
            }catch (Exception ignored){}
            params.setSeat(to);
            params.setSeating_count(to);
        });

        // Works in two stages: a tap in QR mode only switches to phone mode, and a tap in phone
        // mode validates and sends the order.
        phone_btn.setOnClickListener(view -> {
            hidenKeyboard();
            if(phone.getVisibility() == View.GONE){
                q_iv.setVisibility(View.GONE);
                phone.setVisibility(View.VISIBLE);
                renshu.setVisibility(View.VISIBLE);
                title1.setVisibility(View.VISIBLE);
                title2.setVisibility(View.VISIBLE);
                // topMargin is in pixels; 330 makes room for the phone input and seat group shown
                // above the list.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) linearLayout.getLayoutParams();
                layoutParams.topMargin = 330;
                linearLayout.setLayoutParams(layoutParams);

                // Blanks the displayed price while in phone mode, because the final amount depends
                // on the seat count.
                money_tv.setText(" ");
                phone_btn.setBackgroundResource(R.drawable.button_green);
                phone_btn.setText("确认下单");
                return;
            }
            String p = phone.getText().toString();
            if(StringUtil.isEmpty(p) || !StringUtil.isPhoneNumber(p)){
                UAToast.showToast(getContext(),"手机号码格式不正确，请仔细填写。");
                return;
            }
            if(params.getSeat() == null){
                UAToast.showToast(getContext(),"请选择乘车人数。");
                return;
            }
            params.setPhone(p);
            // unitMoney stays null until the fare load succeeds, so tapping before that only shows
            // a toast.
            if(unitMoney == null){
                UAToast.showToast(getContext(),"票价加载中，请稍后再试。");
                return;
            }
            // Uses BigDecimal so prices are not rounded through binary floats. For example,
            // unitMoney "25.50" with 2 seats gives "51.00". unitMoney must be a decimal string, or
            // the constructor throws.
            params.setMoney(new BigDecimal(unitMoney).multiply(new BigDecimal(params.getSeat())).toString());

            // Gson drops null fields by default, so unset values such as description and require
            // are left out of the body.
            Gson gson = new Gson();
            RequestBody fileBody = RequestBody.create(gson.toJson(params), MediaType.parse("application/json;charset=UTF-8"));
            Call<BaseResponse> call = Request.getCall().phoneConfirmPayment(fileBody);
            // The call runs asynchronously, so the callbacks may arrive after the user has left
            // the screen.
            call.enqueue(new Callback<BaseResponse>() {
                @Override
                public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                    // Counts as success only when a body is present and its code is 200. Otherwise
                    // it shows the server's message, or the HTTP status message when there is no
                    // body.
                    if(response.body() != null && response.body().getCode() == 200){
                        ToastUtils.show("下单成功");
                        // Null-checks getActivity because the fragment may already be detached
                        // when the reply arrives.
                        if(getActivity() != null) getActivity().finish();
                    }else {
                        ToastUtils.show(response.body() != null ? response.body().getMsg() : response.message());
                    }
                }

                @Override
                public void onFailure(Call<BaseResponse> call, Throwable t) {
                    UAToast.showToast(getContext(),t.getMessage());
                }
            });

        });

        // In phone mode this button switches back to QR mode and restores the 50-pixel margin and
        // the first button's look. In QR mode it closes the activity. Any seat or phone already
        // stored in params is kept.
        login_btn.setOnClickListener(view -> {
            hidenKeyboard();
            if(phone.getVisibility() == View.VISIBLE){
                phone.setVisibility(View.GONE);
                q_iv.setVisibility(View.VISIBLE);
                renshu.setVisibility(View.GONE);
                title1.setVisibility(View.GONE);
                title2.setVisibility(View.GONE);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) linearLayout.getLayoutParams();
                layoutParams.topMargin = 50;
                linearLayout.setLayoutParams(layoutParams);
                phone_btn.setBackgroundResource(R.drawable.button_gg);
                phone_btn.setText("输入号码下单");
                money_tv.setText(" ");
            }else requireActivity().finish();
        });

    }

    private void CompensationFareFullFare(String order_id) {
        // The true flag is passed to BaseObserver along with the activity; results come back
        // through onSuccess or onFailure.
        APIInterface.getInstall().CompensationFareFullFare(order_id, new BaseObserver<FullFareModel>(getActivity(), true) {
            @Override
            protected void onSuccess(FullFareModel model) {
                // departTime is in seconds, so appending "000" turns it into milliseconds (60
                // becomes 60000). The text joins the date as MM-dd, the weekday in brackets, and
                // the time as HH:mm.
                String t = StringUtil.formatUTC(Long.parseLong(model.getData().getDepartTime()+"000"),"MM-dd")  + " ("+StringUtil.getWeek(Long.parseLong(model.getData().getDepartTime()+"000"))+") "+ StringUtil.formatUTC(Long.parseLong(model.getData().getDepartTime()+"000"),"HH:mm") + " 出发";
                timeTv.setText(t);
                orgTv.setText(model.getData().getOrigin());
                desTv.setText(model.getData().getDestination());
                carCard.setText(model.getData().getVehicleNo());
                String money = "¥" + model.getData().getMoney();
                money_tv.setText(money);
                // Copies the ids and departure coordinates into params for the later order. money
                // set here is replaced by the seat-multiplied amount when the order is sent.
                params.setOrder_id(model.getData().getId());
                params.setOrder_line_id(model.getData().getOrder_line_id());
                params.setDepLatitude(model.getData().getDepLatitude());
                params.setDepLongitude(model.getData().getDepLongitude());
                params.setMoney(model.getData().getMoney());
                unitMoney = model.getData().getMoney();

                // The QR target carries both ids in its query string. The code is drawn 250dp
                // square with the app logo passed to ZXingUtils.
                String url = "https://app.example/api/WeChatView/Ewm?order_id="+model.getData().getId()+"&order_line_id="+model.getData().getOrder_line_id();
                Bitmap logo = BitmapFactory.decodeResource(getResources(), R.mipmap.logo);
                Bitmap mBitmap = ZXingUtils.createQRImage(url, dip2px(requireActivity(),250),dip2px(requireActivity(),250), logo);
                q_iv.setImageBitmap(mBitmap);

            }

            @Override
            protected void onFailure(String msg, boolean isNetWorkError) {
                // Only shows the message; unitMoney stays null, so the phone order stays blocked.
                UAToast.showToast(getActivity(), msg);
            }
        });
    }

    /**
     * Adding 0.5 before the int cast rounds positive values to the nearest pixel. For example,
     * 250dp at density 1.5 gives 375.5, which becomes 375.
     */
    public  int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_follow_trip_all;
    }

    /**
     * Holds the order request payload. Gson serializes it by field name, so renaming a field
     * changes the JSON key the server receives.
     */
    class Params{

        private String DepLatitude,DepLongitude;
        private Integer description,require;
        /**
         * Stays null until a seat button is chosen; getSeat fills in the default.
         */
        private Integer seat=null;
        private String phone,money,order_line_id;
        /**
         * Defaults are sent as is: not chartered (0) and one seat, until the seat listener
         * overwrites seating_count.
         */
        private Integer is_chartered = 0;
        private Integer seating_count = 1;
        /**
         * order_id is a primitive int, while order_line_id is a String, matching the types the
         * fare model supplies.
         */
        private int order_id;

        public Integer getIs_chartered() {
            return is_chartered;
        }

        public void setIs_chartered(Integer is_chartered) {
            this.is_chartered = is_chartered;
        }

        public Integer getSeating_count() {
            return seating_count;
        }

        public void setSeating_count(Integer seating_count) {
            this.seating_count = seating_count;
        }

        public int getOrder_id() {
            return order_id;
        }

        public void setOrder_id(int order_id) {
            this.order_id = order_id;
        }

        public String getDepLongitude() {
            return DepLongitude;
        }

        public void setDepLongitude(String depLongitude) {
            DepLongitude = depLongitude;
        }

        public String getDepLatitude() {
            return DepLatitude;
        }

        public void setDepLatitude(String depLatitude) {
            DepLatitude = depLatitude;
        }

        public String getOrder_line_id() {
            return order_line_id;
        }

        public void setOrder_line_id(String order_line_id) {
            this.order_line_id = order_line_id;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        /**
         * Stores 1 the first time it is read while unset, so this getter never returns null and a
         * later setSeat is needed to change it.
         */
        public Integer getSeat() {
            if(seat == null) seat = 1;
            return seat;
        }

        public void setSeat(Integer seat) {
            this.seat = seat;
        }

        public Integer getRequire() {
            return require;
        }

        public void setRequire(Integer require) {
            this.require = require;
        }

        public Integer getDescription() {
            return description;
        }

        public void setDescription(Integer description) {
            this.description = description;
        }
    }
}
