/*
 * Lets a user pick a pickup and a drop-off point for an existing order, then pay either by
 * scanning a generated QR code or by entering a phone number and a seat count. initView loads the
 * origins for order_id. Tapping an origin fetches its destinations, and tapping a destination
 * fills the shared Params with the order id, line id and per-seat price, draws the QR code and
 * shows that price. The first tap on phone_btn switches the lower panel into phone-entry mode, and
 * a second tap checks the number and posts Params as JSON. login_btn switches back to QR mode, or
 * closes the activity when already in QR mode, and the two arrow views reopen an earlier step's
 * list.
 */
package net.fenrito.app.trip.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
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
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;

import java.math.BigDecimal;
import java.util.Objects;

import net.fenrito.app.R;
import net.fenrito.app.base.BaseFragment;
import net.fenrito.app.base.BaseResponse;
import net.fenrito.app.http.APIInterface;
import net.fenrito.app.http.BaseObserver;
import net.fenrito.app.http.Request;
import net.fenrito.app.trip.adapter.CarEndAdapter;
import net.fenrito.app.trip.adapter.CarStartAdapter;
import net.fenrito.app.trip.bean.DesModel;
import net.fenrito.app.trip.bean.OriginModel;
import net.fenrito.app.utils.SpaceItemDecoration;
import net.fenrito.app.utils.StringUtil;
import net.fenrito.app.utils.UAToast;
import net.fenrito.app.utils.ZXingUtils;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Every view field stays null until initView runs, so the listeners set in initListener and
 * hidenKeyboard all depend on initView having run first.
 */
public class FollowTripHalfFragment extends BaseFragment {

    private RecyclerView start_recycle;
    private RecyclerView end_recycle;
    private ImageView iv1;
    private ImageView iv2, iv3;
    private TextView title_start, title_end;
    private TextView s_tv, z_tv, q_tv;
    private ImageView check_iv1, check_iv2, check_iv3;
    /**
     * Request body filled in across several steps: a destination tap sets order_id, order_line_id
     * and money, the seat radio group sets seat and seating_count, and the confirm tap adds phone
     * and replaces money with the total.
     */
    private Params params = new Params();
    // Per-seat price of the chosen destination, so a retried order is not multiplied twice
    private String unitMoney;
    private ImageView q_iv;
    private TextView login_btn;
    private TextView phone_btn;
    private ImageView down_corrow1, down_corrow2;
    private RelativeLayout end_layout;
    private RelativeLayout qr_layout;
    private TextView money_tv;
    private EditText phone;
    private RadioGroup renshu;
    private TextView title1, title2;
    private LinearLayout linearLayout;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_follow_trip_half;
    }

    private CarStartAdapter startAdapter;
    private CarEndAdapter endAdapter;
    /**
     * Passed unchanged to both the origin and the destination lookups; the no-argument constructor
     * leaves it null.
     */
    private String order_id;

    public FollowTripHalfFragment() {
    }

    public FollowTripHalfFragment(String order_id) {
        this.order_id = order_id;
    }

    /**
     * Does nothing before initView has assigned phone. Otherwise it clears the field's focus, then
     * asks the input method to hide the window tied to the field's token, and silently skips that
     * step when no InputMethodManager is available.
     */
    public void hidenKeyboard() {
        if (phone != null) {
            phone.clearFocus();
            InputMethodManager inputMethodManager = ContextCompat.getSystemService(getContext(), InputMethodManager.class);
            if (inputMethodManager != null) {
                inputMethodManager.hideSoftInputFromWindow(phone.getWindowToken(), 0);
            }
        }
    }

    @Override
    public void initView() {
        super.initView();
        // The phone field, seat group and their titles start hidden, so the panel opens in QR
        // mode; phone_btn and login_btn toggle them later.
        phone = view.findViewById(R.id.phone);
        phone.setVisibility(View.GONE);
        renshu = view.findViewById(R.id.renshu);
        renshu.setVisibility(View.GONE);
        title1 = view.findViewById(R.id.title1);
        title2 = view.findViewById(R.id.title2);
        title1.setVisibility(View.GONE);
        title2.setVisibility(View.GONE);
        phone_btn = view.findViewById(R.id.phone_btn);
        linearLayout = view.findViewById(R.id.linearLayout);
        start_recycle = view.findViewById(R.id.start_recycle);
        end_recycle = view.findViewById(R.id.end_recycle);
        // Three-column grid; each list gets its own manager because a LayoutManager can be
        // attached to only one RecyclerView at a time.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3);
        start_recycle.setLayoutManager(gridLayoutManager);
        startAdapter = new CarStartAdapter(getContext());
        start_recycle.setAdapter(startAdapter);
        start_recycle.addItemDecoration(new SpaceItemDecoration(20));
        // These click lambdas use views such as check_iv2, q_iv and money_tv that are looked up
        // further down; that works because they run only on a tap, after initView has finished.
        // Here the item is the origin name: it is shown in title_start and sent with order_id to
        // fetch destinations, and the end list only appears if that call succeeds.
        startAdapter.setOnItemClickListener(bean -> {
            reset(2);
            check_iv2.setVisibility(View.VISIBLE);
            z_tv.setTextColor(Color.parseColor("#FF9C00"));
            title_start.setText(bean);
            down_corrow1.setVisibility(View.VISIBLE);
            start_recycle.setVisibility(View.GONE);
            CompensationFareDestination(order_id, bean);
        });
        GridLayoutManager gridLayoutManager2 = new GridLayoutManager(getContext(), 3);
        end_recycle.setLayoutManager(gridLayoutManager2);
        endAdapter = new CarEndAdapter(getContext());
        end_recycle.setAdapter(endAdapter);
        end_recycle.addItemDecoration(new SpaceItemDecoration(20));
        // A destination tap stores its ids and price in params, and keeps the same price in
        // unitMoney so that the confirm step can multiply it by the seat count.
        endAdapter.setOnItemClickListener(bean -> {
            reset(3);
            check_iv3.setVisibility(View.VISIBLE);
            s_tv.setTextColor(Color.parseColor("#FF9C00"));
            title_end.setText(bean.getDestination());
            down_corrow2.setVisibility(View.VISIBLE);
            end_recycle.setVisibility(View.GONE);
            qr_layout.setVisibility(View.VISIBLE);
            params.setOrder_id(bean.getOrder_id());
            params.setOrder_line_id(bean.getOrder_line_id());
            params.setMoney(bean.getPrice());
            unitMoney = bean.getPrice();
            // The QR payload is a fixed endpoint with the chosen order_id and order_line_id
            // appended as query parameters.
            String ewm_url = "https://app.example/api/WeChatView/Ewm?order_id=" + bean.getOrder_id() + "&order_line_id=" + bean.getOrder_line_id();
            // The QR bitmap is a 200 dp square, converted to pixels with the activity's density,
            // with the app logo bitmap passed along. requireNonNull throws if the fragment is no
            // longer attached.
            Bitmap mBitmap = ZXingUtils.createQRImage(ewm_url, dip2px(Objects.requireNonNull(getActivity()), 200), dip2px(getActivity(), 200), BitmapFactory.decodeResource(getResources(), R.mipmap.logo));
            q_iv.setImageBitmap(mBitmap);
            // At this point the label shows the per-seat price, not a total.
            String PriceStr = "¥" + bean.getPrice();
            money_tv.setText(PriceStr);
        });
        q_iv = view.findViewById(R.id.qView);
        iv1 = view.findViewById(R.id.iv1);
        iv2 = view.findViewById(R.id.iv2);
        iv3 = view.findViewById(R.id.iv3);
        login_btn = view.findViewById(R.id.login_btn);
        down_corrow1 = view.findViewById(R.id.down_corrow1);
        down_corrow2 = view.findViewById(R.id.down_corrow2);
        title_start = view.findViewById(R.id.title_start);
        title_end = view.findViewById(R.id.title_end);
        end_layout = view.findViewById(R.id.end_layout);
        q_tv = view.findViewById(R.id.q_tv);
        z_tv = view.findViewById(R.id.z_tv);
        s_tv = view.findViewById(R.id.s_tv);
        money_tv = view.findViewById(R.id.money_tv);
        check_iv1 = view.findViewById(R.id.check_iv1);
        check_iv2 = view.findViewById(R.id.check_iv2);
        check_iv3 = view.findViewById(R.id.check_iv3);
        qr_layout = view.findViewById(R.id.qr_layout);
        // The origin lookup starts only after every view and both adapters have been set up.
        CompensationFareOrigin(order_id);
    }

    @Override
    public void initListener() {
        super.initListener();
        // Reads the checked button's label as the seat count and copies it into both seat and
        // seating_count. For example, a button labelled "3" sets both to 3; any exception while
        // reading or parsing the label leaves the count at 1.
        renshu.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {

                RadioButton radioButton = view.findViewById(radioGroup.getCheckedRadioButtonId());
                Integer num = 1;
                try {
                    num = Integer.parseInt(radioButton.getText().toString());
                } catch (Exception e) {
                    // unreadable seat count falls back to one seat
                }

                params.setSeat(num);
                params.setSeating_count(num);
            }
        });
        // Works in two states, chosen by the phone field's visibility. When the field is hidden,
        // the tap reveals the phone inputs in place of the QR image. When it is visible, the tap
        // validates the input and submits the order.
        phone_btn.setOnClickListener(view -> {
            hidenKeyboard();
            if (phone.getVisibility() == View.GONE) {
                q_iv.setVisibility(View.GONE);
                phone.setVisibility(View.VISIBLE);
                renshu.setVisibility(View.VISIBLE);
                title1.setVisibility(View.VISIBLE);
                title2.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) linearLayout.getLayoutParams();
                // The margin is in raw pixels (330 here, 50 when switching back) and is not
                // converted with dip2px, so how far the panel moves depends on screen density.
                layoutParams.topMargin = 330;
                linearLayout.setLayoutParams(layoutParams);
                phone_btn.setBackgroundResource(R.drawable.button_green);
                phone_btn.setText("确认下单");
                // The price label is blanked in both modes and is filled again only by the next
                // destination tap.
                money_tv.setText(" ");
            } else {
                String p = phone.getText().toString();
                // An empty or badly formatted number shows a toast and returns before anything is
                // sent.
                if (StringUtil.isEmpty(p) || !StringUtil.isPhoneNumber(p)) {
                    UAToast.showToast(getContext(), "手机号码格式不正确，请仔细填写。");
                    return;
                }
                if (params.getSeat() == null) {
                    UAToast.showToast(getContext(), "请选择乘车人数。");
                } else {
                    params.setPhone(p);
                    // BigDecimal keeps decimal prices exact. For example, "12.5" times 3 seats
                    // gives "37.5", which replaces the money in params; the per-seat price stays
                    // in unitMoney.
                    BigDecimal price = new BigDecimal(unitMoney);
                    params.setMoney(price.multiply(new BigDecimal(params.getSeat())).toString());
                    Gson gson = new Gson();
                    // Gson turns Params into JSON, using the field names as they are declared as
                    // keys. By default it leaves out fields that are null. The body is posted as
                    // UTF-8 JSON through Retrofit's asynchronous enqueue.
                    Call<BaseResponse> data = Request.getCall().phoneConfirmPayment(RequestBody.create(gson.toJson(params), MediaType.parse("application/json;charset=UTF-8")));
                    data.enqueue(new Callback<BaseResponse>() {
                        @Override
                        public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                            // Code 200 means the order was accepted and the screen closes. Any
                            // other code shows the server's message, or a generic one when there
                            // is no body, and stays open.
                            BaseResponse body = response.body();
                            if (body == null) {
                                ToastUtils.show("下单失败");
                            } else if (body.getCode() == 200) {
                                ToastUtils.show("下单成功");
                                if (getActivity() != null) getActivity().finish();
                            } else {
                                ToastUtils.show(body.getMsg());
                            }
                        }

                        @Override
                        public void onFailure(Call<BaseResponse> call, Throwable t) {
                            // A transport failure only shows the exception's message; the form
                            // stays filled in, so the user can tap again.
                            UAToast.showToast(getContext(), t.getMessage());
                        }
                    });
                }
            }
        });
        // Reverses the phone_btn toggle: in phone mode it hides the inputs, brings back the QR
        // image and restores the button's label. In QR mode it closes the hosting activity
        // instead.
        login_btn.setOnClickListener(view -> {
            hidenKeyboard();
            if (phone.getVisibility() == View.VISIBLE) {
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
            } else {
                // requireActivity throws if the fragment is detached, unlike the null check used
                // after a successful order.
                requireActivity().finish();
            }
        });
        // Returns to the origin step. The origin list is shown again, while the destination
        // section, the QR panel and both arrows are hidden. Tapping another origin then runs the
        // destination lookup again.
        down_corrow1.setOnClickListener(view -> {
            reset(2);
            check_iv1.setVisibility(View.VISIBLE);
            q_tv.setTextColor(Color.parseColor("#FF9C00"));
            z_tv.setTextColor(Color.parseColor("#B0B0B0"));
            s_tv.setTextColor(Color.parseColor("#B0B0B0"));
            check_iv2.setVisibility(View.GONE);
            check_iv3.setVisibility(View.GONE);
            down_corrow1.setVisibility(View.GONE);
            down_corrow2.setVisibility(View.GONE);
            start_recycle.setVisibility(View.VISIBLE);
            end_layout.setVisibility(View.GONE);
            qr_layout.setVisibility(View.GONE);
        });
        // Reopens the destination list and keeps the chosen origin. The QR panel stays hidden
        // until a new destination is tapped, and that tap rebuilds the code and params.
        down_corrow2.setOnClickListener(view -> {
            reset(3);
            check_iv2.setVisibility(View.VISIBLE);
            check_iv3.setVisibility(View.GONE);
            z_tv.setTextColor(Color.parseColor("#FF9C00"));
            s_tv.setTextColor(Color.parseColor("#B0B0B0"));
            qr_layout.setVisibility(View.GONE);
            end_recycle.setVisibility(View.VISIBLE);
            end_layout.setVisibility(View.VISIBLE);
            down_corrow2.setVisibility(View.GONE);
        });
    }

    /**
     * The whole OriginModel goes straight to the start adapter. If the call fails, a toast is
     * shown and the start list stays as it was.
     */
    private void CompensationFareOrigin(String order_id) {
        APIInterface.getInstall().CompensationFareOrigin(order_id, new BaseObserver<OriginModel>(getActivity(), false) {
            @Override
            protected void onSuccess(OriginModel baseResponse) {
                startAdapter.setData(baseResponse);
            }

            @Override
            protected void onFailure(String message, boolean canShowErrorPage) {
                UAToast.showToast(getActivity(), message);
            }
        });
    }

    /**
     * On success it reveals the destination section and hands the response's data list to the end
     * adapter. On failure only a toast appears, so the section keeps its previous visibility.
     */
    private void CompensationFareDestination(String order_id, String origin) {
        APIInterface.getInstall().CompensationFareDestination(order_id, origin, new BaseObserver<DesModel>(getActivity(), false) {
            @Override
            protected void onSuccess(DesModel baseResponse) {
                end_layout.setVisibility(View.VISIBLE);
                end_recycle.setVisibility(View.VISIBLE);
                endAdapter.setData(baseResponse.getData());
            }

            @Override
            protected void onFailure(String message, boolean canShowErrorPage) {
                UAToast.showToast(getActivity(), message);
            }
        });
    }

    /**
     * Converts dp to pixels and rounds to the nearest whole pixel: with a density of 3.0, 200 dp
     * gives 200 × 3.0 + 0.5 = 600.5, which the int cast cuts down to 600.
     */
    public int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Hides the iv1 and iv2 markers, plus iv3 only when i is 3, and turns all three step labels
     * grey. Callers pass 2 for the origin step and 3 for the destination step, then highlight
     * their own label afterwards.
     */
    private void reset(int i) {
        iv1.setVisibility(View.INVISIBLE);
        iv2.setVisibility(View.INVISIBLE);
        if (i == 3) {
            iv3.setVisibility(View.INVISIBLE);
        }
        q_tv.setTextColor(Color.parseColor("#B0B0B0"));
        z_tv.setTextColor(Color.parseColor("#B0B0B0"));
        s_tv.setTextColor(Color.parseColor("#B0B0B0"));
    }

    /**
     * Serialized whole by Gson as the order request, so renaming a field changes the JSON key the
     * server receives.
     */
    class Params {
        private String order_id;
        private String DepLongitude;
        private String DepLatitude;
        private String order_line_id;
        private String money;
        private String phone;
        /**
         * seating_count starts at 1 and is_chartered at 0, so both are sent even when the user
         * never touches them.
         */
        private Integer seating_count = 1;
        private Integer seat;
        private Integer require;
        private Integer description;

        private Integer is_chartered = 0;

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

        public String getOrder_id() {
            return order_id;
        }

        public void setOrder_id(String order_id) {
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
         * Never returns null: the first call on an unset seat stores 1 and returns it.
         */
        public Integer getSeat() {
            if (seat == null) {
                seat = 1;
            }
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
