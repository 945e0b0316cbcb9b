/*
 * Shows the fees of a finished trip, lets the driver add an optional surcharge and submits the fee
 * before opening AppraiseActivity. onCreate greys out the bottom button and, after 500 ms, calls
 * RecognitionExpense; its response fills the views and either re-enables the button, submits a
 * zero surcharge, or opens an AffirmNormalDialog whose amount goes through oneMouth. A positive
 * surcharge typed into fj_ed is first confirmed in AffirmFeeSurchargeDialogActivity and comes back
 * through onActivityResult. The order in bean and the mileage and total_time copied from the fee
 * response are passed on as extras. initView also uploads each file in the log directory and
 * deletes it once the upload succeeds.
 */
package net.fenrito.app.trip;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Objects;

import net.fenrito.app.BaseApplication;
import net.fenrito.app.R;
import net.fenrito.app.base.BaseFragmentActivity;
import net.fenrito.app.base.BaseResponse;
import net.fenrito.app.http.APIInterface;
import net.fenrito.app.http.BaseObserver;
import net.fenrito.app.trip.adapter.AffirmAdapter;
import net.fenrito.app.trip.bean.AffirmBean;
import net.fenrito.app.trip.bean.OrderBean;
import net.fenrito.app.utils.IMSendStatueUtils;
import net.fenrito.app.utils.MyOSSUtils;
import net.fenrito.app.utils.SaveLogUtils;
import net.fenrito.app.utils.SharePreferenceUtil;
import net.fenrito.app.utils.StringUtil;
import net.fenrito.app.utils.UAToast;
import net.fenrito.app.view.DecimalDigitsInputFilter;
import net.fenrito.app.view.dialog.AffirmNormalDialog;

/**
 * 核对费用
 */

public class AffirmFeeActivity extends BaseFragmentActivity {

    /**
     * Starts disabled and grey in onCreate and is enabled only when the fee response allows
     * submission.
     */
    TextView bottomBtn;
    private EditText fj_ed;
    private TextView millon, time, tv_diaodu_title;
    private TextView money_tv, tv_fujia;
    private RoundedImageView head_iv;
    private RelativeLayout rl_diaodu, rl_fu_jia, rl_bargain;
    private TextView tv_diaodu, tv_bargain;
    private AffirmAdapter adapter;
    private AffirmNormalDialog affirmNormalDialog;
    private RecyclerView recyclerView;
    private View view;
    /**
     * Holds an empty placeholder until initData replaces it with the "order" extra; the order id,
     * user, company and business values used throughout are read from it.
     */
    private OrderBean.DataBean bean = new OrderBean.DataBean();
    String appraiseflag;
    ImageView headImgLeft;
    /**
     * Stays empty until RecognitionExpense succeeds, and is then forwarded to AppraiseActivity
     * together with total_time.
     */
    private String mileage = "";
    private String total_time = "";
    /**
     * Becomes true after onActivityResult has sent a confirmed surcharge, so a later click on the
     * bottom button sends a positive surcharge directly instead of opening the confirmation screen
     * again.
     */
    private boolean flag_money = false;


    @Override
    public void initView() {
        super.initView();
        setTitle(R.string.subit_pay_title);
        view = findViewById(R.id.view);
        bottomBtn = findViewById(R.id.bottom_btn);
        headImgLeft = findViewById(R.id.head_img_left);

        TextView start_tv = findViewById(R.id.start_tv);
        TextView yuMoneyTv = findViewById(R.id.yu_money_tv);
        TextView end_tv = findViewById(R.id.end_tv);
        TextView name_tv = findViewById(R.id.name_tv);
        millon = findViewById(R.id.millons_tv);
        time = findViewById(R.id.time_tv);
        fj_ed = findViewById(R.id.fj_ed);
        tv_fujia = findViewById(R.id.tv_fujia);
        fj_ed.setEnabled(true);
        head_iv = findViewById(R.id.head_iv);

        money_tv = findViewById(R.id.money_tv);

        rl_diaodu = findViewById(R.id.rl_diaodu);
        rl_fu_jia = findViewById(R.id.rl_fu_jia);
        rl_bargain = findViewById(R.id.rl_bargain);
        tv_diaodu = findViewById(R.id.tv_diaodu);
        tv_diaodu_title = findViewById(R.id.tv_diaodu_title);
        tv_bargain = findViewById(R.id.tv_bargain);
        TextView order_voice = findViewById(R.id.order_voice);
        View point1 = findViewById(R.id.point1);
        View point2 = findViewById(R.id.point2);
        recyclerView = findViewById(R.id.affirm_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        adapter = new AffirmAdapter(this);
        recyclerView.setAdapter(adapter);

        RatingBar ratingBar = findViewById(R.id.ratingbar);
        ratingBar.setRating(bean.getStar());

        // An order without voice shows its origin, destination and route points; an order with
        // voice shows only the voice view and hides the route and the prepaid line.
        if (TextUtils.isEmpty(bean.getVoice())) {
            point1.setVisibility(View.VISIBLE);
            point2.setVisibility(View.VISIBLE);
            start_tv.setVisibility(View.VISIBLE);
            end_tv.setVisibility(View.VISIBLE);
            start_tv.setText(bean.getOrigin());
            end_tv.setText(bean.getDestination());
            order_voice.setVisibility(View.GONE);
            // The prepay text must parse as a number: "12.5" shows the prepaid line with that
            // amount, while "0" hides it.
            if (Double.parseDouble(bean.getPrepay()) > 0) {
                yuMoneyTv.setVisibility(View.VISIBLE);
                yuMoneyTv.setText("预付金额：" + bean.getPrepay() + "元");
            } else {
                yuMoneyTv.setVisibility(View.GONE);
            }
        } else {
            order_voice.setVisibility(View.VISIBLE);
            point1.setVisibility(View.GONE);
            point2.setVisibility(View.GONE);
            start_tv.setVisibility(View.GONE);
            yuMoneyTv.setVisibility(View.GONE);
            end_tv.setVisibility(View.GONE);
        }
        // Shows only the last four digits, so "5551234" is shown as "1234"; a null number or one
        // shorter than four characters shows the anonymous label.
        if (bean.getUser_phone() != null && bean.getUser_phone().length() >= 4) {
            name_tv.setText("尾号：" + bean.getUser_phone().substring(bean.getUser_phone().length() - 4));
        } else {
            name_tv.setText("匿名");
        }

        appraiseflag = getIntent().getStringExtra("appraiseflag");
        // Business 7 hides the surcharge row entirely; any other business gets the surcharge hint
        // and label.
        if (bean.getBusiness_id() == 7) {
            rl_fu_jia.setVisibility(View.GONE);
        } else {
            fj_ed.setHint("如有附加费，请输入附加费");
            tv_fujia.setText("附加费");
        }
        // LengthFilter caps the input at four characters, such as "12.5"; DecimalDigitsInputFilter
        // is applied with an argument of 1.
        fj_ed.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(1), new InputFilter.LengthFilter(4)});
        fj_ed.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Drops a leading zero once a second character that is not a dot arrives, so "05"
                // becomes "5" while "0." is kept and "0.5" can still be typed. The setText call
                // re-enters this watcher with a one-character text, which does not match again.
                if (s.toString().length() == 2 && s.toString().charAt(0) == '0' && s.toString().charAt(1) != '.') {  //首位为0排除第二位＋1.0的情况
                    fj_ed.setText(s.toString().substring(1, 2));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Each entry in the log directory starts its own upload; listFiles returns null when the
        // path cannot be listed, and that case is skipped.
        File log = new File(SaveLogUtils.PATH_LOGCAT);
        if (log.isDirectory()) {
            File[] files = log.listFiles();
            if (files != null) {
                for (File file : files) {
                    upLoadFile(this, file.getPath());
                }
            }
        }

        // Reads the logged-in company id from preferences, defaulting to 0. Company 328 also hides
        // the surcharge row, always submits a surcharge of "0" in onClick and retitles the
        // dispatch row in RecognitionExpense.
        is_company_id = SharePreferenceUtil.getInt(BaseApplication.getInstance(), "login_user_company_id", 0);
        if (is_company_id == 328) {
            rl_fu_jia.setVisibility(View.GONE);
        }
    }

    /**
     * Set in initView and read again by RecognitionExpense, surchargeOrder and onClick.
     */
    private int is_company_id;


    /**
     * Shows the progress dialog and returns at once if the file is missing. Otherwise it uploads
     * the file under the name "<order id>.log"; of all the callbacks, only successUpFiles acts, by
     * hiding the dialog and deleting the local file.
     */
    public void upLoadFile(final Context context, String path) {
        this.showDia();
        final File file = new File(path);
        if (!file.exists()) {
            dismissDia();
            return;
        }
        MyOSSUtils.getInstance().upFiles(context, new MyOSSUtils.OssUpCallback() {
            @Override
            public void inProgress(long currentSize, long totalSize) {

            }

            @Override
            public void successImg(String imgPath) {

            }

            @Override
            public void successVideo(String videoPath) {

            }

            @Override
            public void successFile(String filePath) {
            }

            @Override
            public void successUpFiles(String filePath) {
                dismissDia();
                if (filePath != null) {
                    // Posts the deletion to the main thread with no delay. The file is checked
                    // again so that a path already removed or a directory is left alone.
                    final Handler handler = new Handler(Looper.getMainLooper());
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (file.exists() && file.isFile()) {
                                file.delete();
                            }
                        }
                    }, 0);
                }
            }
        }, bean.getId() + ".log", path);

    }

    @Override
    public void initData() {
        super.initData();
        // Replaces the placeholder bean with the serialized order passed as the "order" extra.
        bean = (OrderBean.DataBean) getIntent().getSerializableExtra("order");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // The button stays unusable until RecognitionExpense decides whether and how the fee may
        // be submitted.
        bottomBtn.setEnabled(false);
        bottomBtn.setBackground(ContextCompat.getDrawable(this, R.drawable.button_gray));
        // Waits 500 ms on the current thread's looper, then shows the progress dialog and requests
        // the fee breakdown for the order id.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                showDia();
                RecognitionExpense(bean.getId() + "");
            }
        }, 500);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_affirm_fee;
    }


    /**
     * Fetches the fee breakdown for the given order id. On success it fills the mileage, time and
     * money views, which surchargeOrder later reads back. On failure it hides the dialog and shows
     * the server message.
     */
    private void RecognitionExpense(String Id) {
        APIInterface.getInstall().RecognitionExpense(Id, new BaseObserver<AffirmBean>(this, true) {
            @Override
            protected void onSuccess(AffirmBean o) {
                AffirmFeeActivity.this.dismissDia();
                // A bargain order shows only the bargain amount. mileage and total_time are still
                // kept for AppraiseActivity.
                if (o.getIs_bargain() == 1) {//是否议价订单 1：表示有议价费用
                    mileage = o.getMileage();
                    total_time = o.getTotal_time();
                    rl_diaodu.setVisibility(View.GONE);
                    tv_fujia.setVisibility(View.GONE);
                    fj_ed.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.GONE);
                    view.setVisibility(View.GONE);
                    millon.setText(o.getMileage());
                    time.setText(o.getTotal_time());
                    money_tv.setText(o.getMoney());
                    rl_bargain.setVisibility(View.VISIBLE);
                    String bargainMoney = o.getBargain() + "元";
                    tv_bargain.setText(bargainMoney);
                    bottomBtn.setEnabled(true);
                    bottomBtn.setBackground(ContextCompat.getDrawable(AffirmFeeActivity.this, R.drawable.button_orange));
                    // For company 266 or 447 on business 1, the orange drawable is replaced by a
                    // fixed RGB background colour.
                    if (bean != null && (bean.getCompany_id() == 266 || bean.getCompany_id() == 447) && bean.getBusiness_id() == 1) {
                        bottomBtn.setBackgroundColor(Color.rgb(7, 193, 96));
                    }
                } else {
                    millon.setText(o.getMileage());
                    mileage = o.getMileage();
                    total_time = o.getTotal_time();
                    time.setText(o.getTotal_time());
                    money_tv.setText(o.getMoney());
                    // The dispatch row appears only for a positive fee; for example, a fee of 8
                    // shows "8元". Company 328 gets a different row title.
                    if (o.getDispatch_fee() > 0) {
                        rl_diaodu.setVisibility(View.VISIBLE);
                        if (is_company_id == 328) {
                            tv_diaodu_title.setText("感谢费");
                        }
                        String dispatch = o.getDispatch_fee() + "元";
                        tv_diaodu.setText(dispatch);
                    } else {
                        rl_diaodu.setVisibility(View.GONE);
                    }
                    // The response carries a single DataBean, which is wrapped in a list for the
                    // adapter. The last argument is true only for company 90 on an order with
                    // voice.
                    ArrayList<AffirmBean.DataBean> data = new ArrayList<>();
                    data.add(o.getData());
                    adapter.setData(data, o.getIs_await(), (bean.getCompany_id() == 90 && !TextUtils.isEmpty(bean.getVoice())) ? true : false);
                    Glide.with(AffirmFeeActivity.this).load(bean.getPortrait()).centerCrop().placeholder(R.mipmap.user_header).dontAnimate().error(R.mipmap.user_header).into(head_iv);
                    // For business 7, company 446 submits a zero surcharge straight away. Any
                    // other company hides the bottom button and opens the dialog with the floor
                    // price and money, so the fee can only be submitted through oneMouth.
                    if (bean.getBusiness_id() == 7) {
                        if (is_company_id == 446) {
                            surchargeOrder("0", bean.getId() + "");
                        } else {
                            bottomBtn.setVisibility(View.GONE);
                            voiceDialog(o.getFloorPrice(), o.getMoney());
                        }
                    } else {
                        bottomBtn.setEnabled(true);
                        bottomBtn.setBackground(ContextCompat.getDrawable(AffirmFeeActivity.this, R.drawable.button_orange));
                        if (bean != null && (bean.getCompany_id() == 266 || bean.getCompany_id() == 447) && bean.getBusiness_id() == 1) {
                            bottomBtn.setBackgroundColor(Color.rgb(7, 193, 96));
                        }
                    }

                }
            }

            @Override
            protected void onFailure(String msg, boolean isNetError) {
                AffirmFeeActivity.this.dismissDia();
                UAToast.showToast(AffirmFeeActivity.this, msg + "");
            }
        });
    }


    /**
     * Sends the surcharge and the current location for the order. On success it clears the saved
     * "on_the_way" value, locks the surcharge field and computes the total passed on as
     * money_money.
     */
    private void surchargeOrder(final String expenses, String order_id) {
        APIInterface.getInstall().surchargeOrder(expenses, order_id, BaseApplication.getInstance().getLonlat(), new BaseObserver<BaseResponse>(this, true) {
            @Override
            protected void onSuccess(BaseResponse o) {
                dismissDia();
                SharePreferenceUtil.putString(BaseApplication.getInstance(), "on_the_way", "");
                fj_ed.setEnabled(false);
                // The money view must hold a plain number. A surcharge of "2.5" plus a money text
                // of "30.125" gives 32.625, which ROUND_HALF_UP at two places turns into 32.63.
                double money_money = Double.parseDouble(expenses) + Double.parseDouble(money_tv.getText().toString().trim());
                BigDecimal b = BigDecimal.valueOf(money_money);
                double d2 = b.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                // Business 7 with company 446 goes on to OfflinePayment using the order's own
                // money rather than d2; every other case opens AppraiseActivity with the rounded
                // total.
                if (bean.getBusiness_id() == 7) {
                    if (is_company_id == 446) {
                        OfflinePayment(bean.getId() + "", bean.getMoney() + "");
                    } else {
                        startActivity(new Intent(AffirmFeeActivity.this, AppraiseActivity.class).putExtra("order", bean).
                                putExtra("commentflag", "0").putExtra("appraiseflag", appraiseflag).putExtra("mileage", mileage).putExtra("total_time", total_time)
                                .putExtra("money_money", d2));
                    }
                } else {
                    startActivity(new Intent(AffirmFeeActivity.this, AppraiseActivity.class).putExtra("order", bean).
                            putExtra("commentflag", "0").putExtra("appraiseflag", appraiseflag).putExtra("mileage", mileage).putExtra("total_time", total_time)
                            .putExtra("money_money", d2));
                }
                // Runs in every branch, so the activity closes right after it starts
                // AppraiseActivity or the OfflinePayment request.
                finish();
            }

            @Override
            protected void onFailure(String msg, boolean isNetError) {
                AffirmFeeActivity.this.dismissDia();
                UAToast.showToast(AffirmFeeActivity.this, msg + "");
            }
        });
    }

    /**
     * Submits an offline payment of the given amount. On success it sends the appraise message
     * "U<user id>,<order id>" and broadcasts type 12 on the order receiver action.
     */
    private void OfflinePayment(String Id, String money) {
        APIInterface.getInstall().OfflinePayment(Id, money, new BaseObserver<BaseResponse>(this, true) {
            @Override
            protected void onSuccess(BaseResponse o) {
                // The message key has the form "U" + user id + "," + order id, the same form
                // onClick uses for its confirm message.
                IMSendStatueUtils.getInstance().sendApprasise("U" + bean.getUser_id() + "," + bean.getId());
                Intent intent = new Intent("net.fenrito.WorkBenchFragment.OrderBroadcastReceiver");
                intent.putExtra("type", 12);
                sendBroadcast(intent);
            }

            @Override
            protected void onFailure(String msg, boolean isNetError) {
                AffirmFeeActivity.this.dismissDia();
                UAToast.showToast(AffirmFeeActivity.this, msg + "");
            }
        });
    }

    /**
     * Submits the amount chosen in AffirmNormalDialog. On success it closes the dialog, clears
     * "on_the_way" and opens AppraiseActivity with that amount parsed as money_money, with no
     * rounding.
     */
    private void oneMouth(final String expenses, String order_id) {
        APIInterface.getInstall().oneMouth(expenses, order_id, new BaseObserver<BaseResponse>(this, true) {
            @Override
            protected void onSuccess(BaseResponse o) {
                dismissDia();
                if (affirmNormalDialog != null && affirmNormalDialog.isShowing())
                    affirmNormalDialog.dismiss();
                SharePreferenceUtil.putString(BaseApplication.getInstance(), "on_the_way", "");
                fj_ed.setEnabled(false);
                startActivity(new Intent(AffirmFeeActivity.this, AppraiseActivity.class).putExtra("order", bean).
                        putExtra("commentflag", "0").putExtra("appraiseflag", appraiseflag).putExtra("mileage", mileage).putExtra("total_time", total_time)
                        .putExtra("money_money", Double.parseDouble(expenses)));
                finish();
            }

            @Override
            protected void onFailure(String msg, boolean isNetError) {
                AffirmFeeActivity.this.dismissDia();
                UAToast.showToast(AffirmFeeActivity.this, msg + "");
            }
        });
    }

    @Override
    @OnClick({R.id.head_img_left, R.id.bottom_btn, R.id.phone_iv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bottom_btn:
                // The click continues only when isFastClick returns true.
                if (!StringUtil.isFastClick()) return;
                // The confirm message is sent before any amount is checked or submitted.
                IMSendStatueUtils.getInstance().sendConfirmee("U" + bean.getUser_id() + "," + bean.getId());
                String fj;
                // Company 328 and an empty field both submit "0", so the typed value is ignored
                // for company 328.
                if (is_company_id == 328 || fj_ed.getText().toString().isEmpty()) {
                    fj = "0";
                } else {
                    fj = fj_ed.getText().toString();
                }
                // A positive surcharge is confirmed through AffirmFeeSurchargeDialogActivity
                // first; once that round trip has sent it, flag_money skips the dialog. A value
                // such as "0.0" parses to zero and is sent as "0".
                if (Double.parseDouble(fj) > 0) {
                    if (!flag_money) {
                        Intent intent = new Intent(this, AffirmFeeSurchargeDialogActivity.class);
                        intent.putExtra("fj", fj);
                        startActivityForResult(intent, 1000);
                    } else {
                        showDia();
                        surchargeOrder(fj, bean.getId() + "");
                    }
                } else if (Double.parseDouble(fj) == 0) {
                    showDia();
                    surchargeOrder("0", bean.getId() + "");
                }
                break;

            case R.id.head_img_left:
                finish();
                break;
            case R.id.phone_iv:
                // ACTION_DIAL only opens the dialer with the user's number filled in; it does not
                // place the call.
                startActivity(new Intent("android.intent.action.DIAL", Uri.parse("tel:" + bean.getUser_phone())));
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code and the result code must both be 1000 for the returned surcharge to be
        // sent.
        if (requestCode == 1000 && resultCode == 1000) {
            String fj;
            try {
                // A null intent makes requireNonNull throw, and a missing "fj" extra makes equals
                // throw. Both are caught below, so nothing is sent and flag_money stays false. An
                // empty string is sent as "0".
                Bundle bundle = Objects.requireNonNull(data).getExtras();
                fj = bundle.getString("fj");
                if (fj.equals("")) {
                    fj = "0";
                }
                surchargeOrder(fj, bean.getId() + "");
                flag_money = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shows the dialog with the floor price and the quoted money. The amount it returns through
     * the listener is submitted through oneMouth, with the progress dialog shown first.
     */
    private void voiceDialog(String money, String money_money) {
        affirmNormalDialog = new AffirmNormalDialog(this, money, money_money);
        affirmNormalDialog.show();
        affirmNormalDialog.setGetListener(expenses -> {
            showDia();
            oneMouth(expenses, bean.getId() + "");
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses the dialog and drops its reference once the activity is destroyed.
        if (affirmNormalDialog != null && affirmNormalDialog.isShowing())
            affirmNormalDialog.dismiss();
        affirmNormalDialog = null;
    }

}
