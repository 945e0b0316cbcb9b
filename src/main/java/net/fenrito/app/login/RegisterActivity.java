/*
 * Registers a new account. The user enters a phone number, an SMS code and a password twice,
 * requests a code from the server, and submits; on success the returned id is handed to the
 * attestation screen. Every text edit re-evaluates canRegist() to enable or disable the submit
 * button, and onClick runs its own checks again at submit time. Each resume restarts the countdown
 * helper and reloads the city list, so that cityId follows the application's current city name.
 * Clicks reach onClick through the ButterKnife binding created in onCreate and, for the code and
 * submit views, through the listeners set in initListener.
 */
package net.fenrito.app.login;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.List;

import net.fenrito.app.BaseApplication;
import net.fenrito.app.R;
import net.fenrito.app.authentication.AttestationReadyActivity;
import net.fenrito.app.base.BaseFragmentActivity;
import net.fenrito.app.http.APIInterface;
import net.fenrito.app.http.BaseObserver;
import net.fenrito.app.login.bean.CityModel;
import net.fenrito.app.login.bean.RegisterBean;
import net.fenrito.app.login.bean.SendCode;
import net.fenrito.app.utils.SMSCodeUtils;
import net.fenrito.app.utils.StringUtil;
import net.fenrito.app.utils.UAToast;
import net.fenrito.app.view.dialog.NormalDialog;
import net.fenrito.app.web.WebActivity;

public class RegisterActivity extends BaseFragmentActivity implements TextWatcher {

    private Button registBtn;
    private EditText etPhone;//手机号码
    private EditText etSMSCode;//短信验证码
    private EditText etpassword;//密码
    private EditText etRePwd;//再次输入密码
    private TextView getVcode;//获取验证码
    private SMSCodeUtils sUtil;//短信验证码倒计时
    private CheckBox check_agreement;//勾选协议
    private String tel;//手机号
    /**
     * Code reported by the last successful send request; it starts empty and is compared with the
     * typed code at submit.
     */
    private String code = "";//验证码
    /**
     * Id of the chosen city, as a string, filled in by getCity; empty until the list loads, and
     * also when the list comes back empty.
     */
    private String cityId = "";//城市id
    private List<CityModel.DataBean> cityDatas = new ArrayList<>();//城市列表
    private CheckBox showPasswordCheck;
    private CheckBox showRePwdCheck;

    @Override
    public int getLayoutId() {
        return R.layout.activity_regist;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Called on every resume together with a new city request, so both are repeated whenever
        // the screen returns to the front.
        sUtil.restartTimer();//启动倒计时
        getCity();//城市列表数据获取
    }

    @Override
    public void initData() {
        super.initData();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);//键盘弹出时平移窗口
        // Phone number from the launching intent; initView puts it into the phone field.
        tel = getIntent().getStringExtra("tel");
    }

    @Override
    public void initView() {
        registBtn = findViewById(R.id.confrim_regist);
        etPhone = findViewById(R.id.phone);
        etSMSCode = findViewById(R.id.vcode);
        etpassword = findViewById(R.id.password);
        etRePwd = findViewById(R.id.reconfirm);
        getVcode = findViewById(R.id.getVcode);//获取验证码文本
        showPasswordCheck = findViewById(R.id.check_pass1);//密码可见
        showRePwdCheck = findViewById(R.id.check_pass2);//密码可见

        SpannableString spannableString = new SpannableString("阅读并同意《用户协议》和《隐私条款》");
        // Span ends are exclusive: 5 to 11 covers the first bracketed title and 12 to 18 covers
        // the second, leaving the joining character at index 11 unclickable. If the text changes,
        // these offsets must be recomputed.
        spannableString.setSpan(new LoginActivity.Click(tkListener), 5, 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new LoginActivity.Click(fzbListener), 12, 18, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        TextView textView = (TextView) findViewById(R.id.tk_tv);
        textView.setText(spannableString);

        check_agreement = findViewById(R.id.check_agreement);//同意协议

        // Without a link movement method the ClickableSpans would be drawn but would not receive
        // taps; the transparent highlight hides the background shown while a span is pressed.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setHighlightColor(Color.parseColor("#00000000"));
        //短信验证码业务
        sUtil = new SMSCodeUtils(this, getVcode, "forgetpwd", 60);

        // The button starts enabled; the first edit to any watched field then applies canRegist().
        registBtn.setEnabled(true);
        etPhone.setText(tel);
    }

    @Override
    public void initListener() {
        super.initListener();
        // All four fields share this activity as their watcher, so any edit reruns canRegist().
        etPhone.addTextChangedListener(this);
        etSMSCode.addTextChangedListener(this);
        etpassword.addTextChangedListener(this);
        etRePwd.addTextChangedListener(this);
        getVcode.setOnClickListener(this);
        registBtn.setOnClickListener(this);

        showPasswordCheck.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                etpassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                etpassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
        });
        showRePwdCheck.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                etRePwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                etRePwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
        });
    }

    private void getCity() {
        APIInterface.getInstall().dredge(new BaseObserver<CityModel>(this, true) {
            @Override
            protected void onSuccess(CityModel cityModelBean) {
                cityDatas = cityModelBean.getData();
                if (cityDatas.size() > 0) {
                    // Picks the first entry whose name equals the application's city. Example:
                    // with ids 3 and 7 and a matching name on the second entry, cityId becomes
                    // "7".
                    for (int i = 0; i < cityDatas.size(); i++) {
                        CityModel.DataBean dataBean = cityDatas.get(i);
                        if (dataBean.getName().equals(BaseApplication.getInstance().city)){
                            cityId = dataBean.getId() + "";
                            break;
                        }
                    }
                    // With no match and no earlier value, the first city is used. cityId is not
                    // cleared before the loop, so on a later reload with no match an id from an
                    // earlier call stays.
                    if(cityId.equals("")){
                        cityId=cityDatas.get(0).getId() + "";
                    }
                } else {
                    // An empty list leaves cityId empty, and register still receives that empty
                    // value.
                    cityId = "";
                }
            }

            @Override
            protected void onFailure(String message, boolean isNetWorkError) {
                UAToast.showToast(RegisterActivity.this, "" + message);
            }
        });
    }

    /**
     * Each listener opens WebActivity with a title and the page address under "content".
     */
    View.OnClickListener tkListener = v -> {
        Intent intent = new Intent(this, WebActivity.class);
        intent.putExtra("title", "用户协议");
        intent.putExtra("content", "https://app.example/backstage/Index/fwxy.html");
        startActivity(intent);
    };
    View.OnClickListener fzbListener = v -> {
        Intent intent = new Intent(this, WebActivity.class);
        intent.putExtra("title", "隐私条款");
        intent.putExtra("content", "https://app.example/backstage/Index/yhxytk.html");
        startActivity(intent);
    };
    View.OnClickListener jsListener = v -> {
        Intent intent = new Intent(this, WebActivity.class);
        intent.putExtra("title", "接入协议");
        intent.putExtra("content", "https://app.example/backstage/Index/jsyxy.html");
        startActivity(intent);
    };
    View.OnClickListener fwListener = v -> {
        Intent intent = new Intent(this, WebActivity.class);
        intent.putExtra("title", "服务协议");
        intent.putExtra("content", "https://app.example/backstage/Index/ptgz.html");
        startActivity(intent);
    };

    /**
     * Span that draws its text in a fixed colour without an underline and forwards taps to the
     * wrapped listener. It also implements View.OnClickListener, so the same forwarding serves
     * plain views.
     */
    static class Click extends ClickableSpan implements View.OnClickListener {
        private final View.OnClickListener listener;

        public Click(View.OnClickListener listener) {
            this.listener = listener;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(Color.parseColor("#ED870F"));
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(View v) {
            listener.onClick(v);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Creates the generated binding, which looks up the five listed views and routes their
        // clicks to onClick.
        ButterKnife.bind(this);
    }

    @OnClick({R.id.confrim_regist, R.id.regist_boay,
            R.id.getVcode, R.id.contact_service, R.id.head_img_left})
    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The submit checks run in order and stop at the first failure: phone format, a code equal
        // to the one the server sent, password length, a matching confirmation, then the agreement
        // box.
        if (R.id.confrim_regist == id) {//确认注册验证
            if (!StringUtil.isPhoneNumber(etPhone.getText().toString())) {
                showError("请输入正确手机号");
                return;
            }
            // Exact comparison without trimming, so a trailing space in the input fails.
            if (!code.equals(etSMSCode.getText().toString())) {
                showError("验证码输入错误，请重新输入");
                return;
            }
            if (etpassword.getText().toString().length() < 8) {
                showError("密码最小8位");
                return;
            }
            if (!etRePwd.getText().toString().equals(etpassword.getText().toString())) {
                showError("两次密码不一致");
                return;
            }
            if (!check_agreement.isChecked()) {
                // This failure uses a toast instead of the error dialog.
                UAToast.showToast(this, "请同意用户协议");
                return;
            }
            getRegist(etPhone.getText().toString(), etSMSCode.getText().toString(), etpassword.getText().toString(), cityId);
        } else if (id == R.id.regist_boay) {//返回
            finish();
        } else if (id == R.id.getVcode) {//获取验证码
            // An invalid phone is ignored silently, with no request and no countdown.
            if (!StringUtil.isPhoneNumber(etPhone.getText().toString())) {
                return;
            }
            getCode(etPhone.getText().toString());
            // The countdown starts as soon as the request is sent, whatever its outcome.
            sUtil.startTimer();
        } else if (id == R.id.contact_service) {//联系客服
            // ACTION_DIAL only opens the dialer with the number filled in; it does not place the
            // call.
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:400-000-0000"));
            startActivity(intent);
        } else if (id == R.id.head_img_left) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown helper created in initView.
        sUtil.stopTimer();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        //判断注册按钮是否可点击
        registBtn.setEnabled(canRegist());
    }

    //判断注册按钮是否可点击，当满足所有条件时才设置为可点击
    private boolean canRegist() {
        String phone = etPhone.getText().toString();
        String password = etpassword.getText().toString();
        String verfiyCode = etSMSCode.getText().toString();
        String pwdConfirm = etRePwd.getText().toString();
        // Example: with a valid phone, code "12345" and "abcdef" in both password fields, the
        // result is false because the code needs exactly 6 characters; with code "123456" it is
        // true.
        return !StringUtil.isEmpty(phone)
                && !StringUtil.isEmpty(password)
                && !StringUtil.isEmpty(verfiyCode)
                && !StringUtil.isEmpty(pwdConfirm)
                && StringUtil.isPhoneNumber(phone)

                && verfiyCode.length() == 6
                && password.length() >= 6
                && password.equals(pwdConfirm);
    }

    private NormalDialog dialog;

    private void showError(String str) {
        // A dialog is built only when none is held. The callback dismisses the dialog and clears
        // the field, so a later error creates a fresh dialog with its own text.
        if (dialog == null) {
            dialog = new NormalDialog(this, () -> {
                dialog.dismiss();
                dialog = null;
            });
            dialog.setContent(str);
            dialog.setContentImg(R.mipmap.dialog_logo_error);
            dialog.setPositText("确认");
        }
        dialog.show();
    }

    private void getCode(String phone) {
        APIInterface.getInstall().registerSend(phone, new BaseObserver<SendCode>(this, true) {
            @Override
            protected void onSuccess(SendCode sendCodeBean) {
                // Replaces any earlier code, so only the latest requested code passes the submit
                // check.
                code = sendCodeBean.getRand_code();
            }

            @Override
            protected void onFailure(String message, boolean isNetWorkError) {
                UAToast.showToast(RegisterActivity.this, message);
            }
        });
    }

    private void getRegist(String phone, String code, String password, String city_id) {
        // city_id may be empty when no city list was loaded.
        APIInterface.getInstall().register(phone, code, password, city_id, new BaseObserver<RegisterBean>(this, true) {
            @Override
            protected void onSuccess(RegisterBean registerBean) {
                // On success the server's id is passed on under "id" and this screen is finished,
                // so pressing back does not return to registration.
                Intent intent = new Intent(RegisterActivity.this, AttestationReadyActivity.class);
                intent.putExtra("id", registerBean.getConducteur_id());
                startActivity(intent);
                finish();
            }

            @Override
            protected void onFailure(String message, boolean isNetWorkError) {
                UAToast.showToast(RegisterActivity.this, "" + message);
            }
        });
    }
}
