/*
 * Drives the phone-and-password login screen: each edit that leaves a valid number in the phone
 * field opens a progress dialog and asks the server whether the number is registered, which either
 * forwards to registration or reveals the password row. The login button must pass a fast-click
 * gate, the agreement checkbox and a stored "show" consent flag before goLogin sends the
 * credentials with a device string. On success the response decides between an under-review error,
 * the certification screens, or storing the account in shared preferences and opening
 * MainActivity. showDia and dismissDia bracket each request, and showError reuses one NormalDialog
 * kept in a field.
 */
package net.fenrito.app.login;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.fenrito.app.BaseApplication;
import net.fenrito.app.R;
import net.fenrito.app.authentication.AttestationNewActivity;
import net.fenrito.app.authentication.AttestationNewTwoActivity;
import net.fenrito.app.base.BaseActivity;
import net.fenrito.app.http.APIInterface;
import net.fenrito.app.http.BaseObserver;
import net.fenrito.app.login.bean.JudgmentBean;
import net.fenrito.app.login.bean.LoginUserBean;
import net.fenrito.app.main.MainActivity;
import net.fenrito.app.utils.SharePreferenceUtil;
import net.fenrito.app.utils.StringUtil;
import net.fenrito.app.utils.UAToast;
import net.fenrito.app.view.dialog.AgreementDialog;
import net.fenrito.app.view.dialog.CommonDialog;
import net.fenrito.app.view.dialog.CommonTwoDialog;
import net.fenrito.app.view.dialog.NormalDialog;
import net.fenrito.app.web.WebActivity;

/**
 * Activity whose layout, view lookup and listener setup come through the BaseActivity hooks
 * getLayoutId, initView and initListener; the views registered with this in initListener deliver
 * their clicks to onClick.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
    private Button login_btn;
    private EditText etPhone;
    private EditText etPassword;
    private CheckBox showPasswordCheck;
    /**
     * Hidden while the phone field holds no valid number, and shown once the registration check
     * returns a non-zero flag.
     */
    private RelativeLayout pwd_layout;
    private TextView kf_tv;
    private TextView forgetPassword;
    /**
     * Must be checked before a login request is sent; showAgreement can tick it.
     */
    private CheckBox check_agreement;
    ImageView img_list;
    /**
     * Single error dialog used by showError; it is set back to null on dismiss and in onDestroy,
     * so a later error builds a new one.
     */
    private NormalDialog dialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void initView() {
        login_btn = findViewById(R.id.login_btn);
        pwd_layout = findViewById(R.id.pwd_layout);
        etPhone = findViewById(R.id.phone);
        etPassword = findViewById(R.id.password);
        kf_tv = findViewById(R.id.tel_kf);
        img_list = findViewById(R.id.img_list);

        // The span offsets index this string: characters 5 to 10 are 《用户协议》 and 12 to 17 are
        // 《隐私条款》, with end indices 11 and 18 exclusive, so each bracketed title, brackets
        // included, becomes a link; changing the text means recounting these offsets.
        SpannableString msp = new SpannableString("阅读并同意《用户协议》和《隐私条款》");
        msp.setSpan(new Click(tkListener), 5, 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        msp.setSpan(new Click(fzbListener), 12, 18, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        forgetPassword = findViewById(R.id.fogetPwd);
        showPasswordCheck = findViewById(R.id.check_pass);
        TextView tk_tv = findViewById(R.id.tk_tv);
        tk_tv.setText(msp);

        check_agreement = findViewById(R.id.check_agreement);

        // LinkMovementMethod is what routes taps to the ClickableSpans; without it the spans are
        // drawn but never respond. The fully transparent highlight keeps a tapped link from
        // flashing a background.
        tk_tv.setMovementMethod(LinkMovementMethod.getInstance());
        tk_tv.setHighlightColor(Color.parseColor("#00000000"));

        // The "show" flag defaults to true and is cleared in showXY when the first consent dialog
        // is accepted, so until then the consent dialog opens every time this view is set up.
        if (SharePreferenceUtil.getBoolean(BaseApplication.getInstance(), "show", true)) {
            showXY();
        }
    }

    @Override
    public void initListener() {
        super.initListener();
        this.findViewById(R.id.fogetPwd).setOnClickListener(this);
        kf_tv.setOnClickListener(this);
        login_btn.setOnClickListener(this);
        img_list.setOnClickListener(this);

        // Ticking the box swaps in HideReturnsTransformationMethod so the password shows as plain
        // text; unticking restores masking.
        showPasswordCheck.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                etPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
        });
        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Runs after every edit: the button state is recomputed, and whenever the whole text
            // passes StringUtil.isPhoneNumber a progress dialog opens and a new registration check
            // is sent, so each edit that leaves a valid number sends its own request. Any other
            // text hides the password row and the forget-password link again.
            @Override
            public void afterTextChanged(Editable s) {
                login_btn.setEnabled(canLogin());
                if (StringUtil.isPhoneNumber(s.toString())) {
                    showDia();
                    judgmentPhoneRegister(s.toString());
                } else {
                    pwd_layout.setVisibility(View.GONE);
                    forgetPassword.setVisibility(View.GONE);
                }
            }
        });
        etPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                login_btn.setEnabled(canLogin());
            }
        });
    }


    /**
     * Login is enabled only when the phone passes StringUtil.isPhoneNumber and the password has at
     * least six characters; for example a valid number with "12345" gives false and with "123456"
     * gives true. Empty fields fail the first check before any length is read.
     */
    private boolean canLogin() {
        String phone = etPhone.getText().toString();
        String password = etPassword.getText().toString();
        if (!StringUtil.isEmpty(phone) && !StringUtil.isEmpty(password)) {
            if (StringUtil.isPhoneNumber(phone) && password.length() >= 6) {
                return true;
            }
        }
        return false;
    }

    /**
     * Attached to the first span; starts WebActivity with a title and the page address in the
     * "content" extra.
     */
    View.OnClickListener tkListener = v -> {
        Intent intent = new Intent(LoginActivity.this, WebActivity.class);
        intent.putExtra("title", "用户协议");
        intent.putExtra("content", "https://app.example/backstage/Index/fwxy.html");
        startActivity(intent);
    };

    /**
     * Attached to the second span, opening the privacy terms page the same way.
     */
    View.OnClickListener fzbListener = v -> {
        Intent intent = new Intent(LoginActivity.this, WebActivity.class);
        intent.putExtra("title", "隐私条款");
        intent.putExtra("content", "https://app.example/backstage/Index/yhxytk.html");
        startActivity(intent);
    };

    /**
     * Same pattern as tkListener, for the access agreement page.
     */
    View.OnClickListener jsListener = v -> {
        Intent intent = new Intent(LoginActivity.this, WebActivity.class);
        intent.putExtra("title", "接入协议");
        intent.putExtra("content", "https://app.example/backstage/Index/jsyxy.html");
        startActivity(intent);
    };

    /**
     * Same pattern as tkListener, for the service agreement page.
     */
    View.OnClickListener fwListener = v -> {
        Intent intent = new Intent(LoginActivity.this, WebActivity.class);
        intent.putExtra("title", "服务协议");
        intent.putExtra("content", "https://app.example/backstage/Index/ptgz.html");
        startActivity(intent);
    };

    /**
     * 协 议
     */
    private void showXY() {
        // Accepting stores show=false, which stops both the startup prompt and the login-button
        // block, then calls initDatas on the application; declining hands over to showXYTwo. The
        // dialog is a local captured by its listener, so each call builds a fresh one.
        CommonDialog dialog = new CommonDialog(this);
        dialog.setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
            @Override
            public void onPositiveClick() throws Exception {
                dialog.dismiss();
                SharePreferenceUtil.putBoolean(BaseApplication.getInstance(), "show", false);
                BaseApplication.getInstance().initDatas();
            }

            @Override
            public void onNegativeClick() {
                dialog.dismiss();
                showXYTwo();
            }
        });
        dialog.show();
    }

    /**
     * Second consent step: its positive button returns to showXY and its negative button ends the
     * process with System.exit(0), so the user moves between the two dialogs until accepting or
     * quitting.
     */
    private void showXYTwo() {
        CommonTwoDialog dialog_two = new CommonTwoDialog(this);
        dialog_two.setOnClickBottomListener(new CommonTwoDialog.OnClickBottomListener() {
            @Override
            public void onPositiveClick() {
                dialog_two.dismiss();
                showXY();
            }

            @Override
            public void onNegativeClick() {
                System.exit(0);
            }
        });
        dialog_two.show();
    }

    private void goLogin() {
        // The device string joins Build.VERSION.RELEASE, BRAND and MODEL with commas, e.g. release
        // "13", brand "B", model "M" gives "13,B,M". Each branch in the callbacks below calls
        // dismissDia before it ends, closing the progress dialog opened in onClick.
        APIInterface.getInstall().login(etPhone.getText().toString(), etPassword.getText().toString(), Build.VERSION.RELEASE + "," + Build.BRAND + "," + Build.MODEL, new BaseObserver<LoginUserBean>(LoginActivity.this, false) {
            @Override
            protected void onSuccess(final LoginUserBean data) {
                // Login handling happens only when is_facility equals 0; any other value just
                // closes the progress dialog and leaves the user on this screen with nothing
                // stored.
                if (Integer.valueOf(0).equals(data.getConducteur().getIs_facility())) {
                    // Attestation states that lead to certification, filled by an instance
                    // initializer block with 0 and 3; contains() compares the boxed values with
                    // equals.
                    List<Integer> item = new ArrayList<Integer>() {
                        {
                            add(0);
                            add(3);
                        }
                    };
                    // Attestation states 0 and 3 go to the certification screens in the else
                    // branch, state 1 (under review) waits. All other states complete the login.
                    if (!(item.contains(data.getConducteur().getIs_attestation()))) {
                        // State 1 stops here with the under-review message, before any preference
                        // is written.
                        if (Integer.valueOf(1).equals(data.getConducteur().getIs_attestation())) {
                            dismissDia();
                            showError("审核中，请等待！");
                            return;
                        }

                        // Walks the business list once, setting business_id_flag on every entry
                        // and counting in num each entry except those that fall through to the
                        // business_id 4 branch.
                        if (data.getConducteur().getBusiness() != null) {
                            int num = 0;
                            List<LoginUserBean.ConducteurBean.Business> pool = data.getConducteur().getBusiness();
                            for (int i = 0; i < pool.size(); i++) {
                                // In the 专车 and 快车 branches any type with an empty name aborts the
                                // whole login with a configuration error, so neither the list nor
                                // any login state is saved; every named type is flagged.
                                if ("专车".equals(pool.get(i).getBusiness_name())) {
                                    num += 1;
                                    pool.get(i).setBusiness_id_flag(true);
                                    if (pool.get(i).getBusiness_type() == null || pool.get(i).getBusiness_type().size() == 0) {
                                    } else {
                                        for (int j = 0; j < pool.get(i).getBusiness_type().size(); j++) {
                                            if (TextUtils.isEmpty(pool.get(i).getBusiness_type().get(j).getBusiness_type_name())) {
                                                dismissDia();
                                                showError("身份配置有误，请联系客服");
                                                return;
                                            } else if ("商务型".equals(pool.get(i).getBusiness_type().get(j).getBusiness_type_name())) {
                                                pool.get(i).getBusiness_type().get(j).setBusiness_type_flag(true);
                                            } else if ("舒适型".equals(pool.get(i).getBusiness_type().get(j).getBusiness_type_name())) {
                                                pool.get(i).getBusiness_type().get(j).setBusiness_type_flag(true);
                                            } else {
                                                pool.get(i).getBusiness_type().get(j).setBusiness_type_flag(true);
                                            }
                                        }
                                    }
                                } else if ("的士".equals(pool.get(i).getBusiness_name())) {
                                    num += 1;
                                    pool.get(i).setBusiness_id_flag(true);
                                    if (pool.get(i).getBusiness_type() == null || pool.get(i).getBusiness_type().size() == 0) {
                                    } else {
                                        for (int j = 0; j < pool.get(i).getBusiness_type().size(); j++) {
                                            pool.get(i).getBusiness_type().get(j).setBusiness_type_flag(true);
                                        }
                                    }
                                } else if ("快车".equals(pool.get(i).getBusiness_name())) {
                                    num += 1;
                                    pool.get(i).setBusiness_id_flag(true);
                                    if (pool.get(i).getBusiness_type() == null || pool.get(i).getBusiness_type().size() == 0) {
                                    } else {
                                        for (int j = 0; j < pool.get(i).getBusiness_type().size(); j++) {
                                            if (TextUtils.isEmpty(pool.get(i).getBusiness_type().get(j).getBusiness_type_name())) {
                                                dismissDia();
                                                showError("身份配置有误，请联系客服");
                                                return;
                                            } else if ("商务型".equals(pool.get(i).getBusiness_type().get(j).getBusiness_type_name())) {
                                                pool.get(i).getBusiness_type().get(j).setBusiness_type_flag(true);
                                            } else if ("舒适型".equals(pool.get(i).getBusiness_type().get(j).getBusiness_type_name())) {
                                                pool.get(i).getBusiness_type().get(j).setBusiness_type_flag(true);
                                            } else {
                                                pool.get(i).getBusiness_type().get(j).setBusiness_type_flag(true);
                                            }
                                        }
                                    }
                                }else if(pool.get(i).getBusiness_id()==14){
                                    num += 1;
                                    pool.get(i).setBusiness_id_flag(true);
                                    if (pool.get(i).getBusiness_type() == null || pool.get(i).getBusiness_type().size() == 0) {
                                    } else {
                                        for (int j = 0; j < pool.get(i).getBusiness_type().size(); j++) {
                                            if ("预估里程计价".equals(pool.get(i).getBusiness_type().get(j).getBusiness_type_name())) {
                                                pool.get(i).getBusiness_type().get(j).setBusiness_type_flag(true);
                                                SharePreferenceUtil.putString(BaseApplication.getInstance(), "pool_estimate", "-20");
                                            }else  if ("一口价".equals(pool.get(i).getBusiness_type().get(j).getBusiness_type_name())) {
                                                pool.get(i).getBusiness_type().get(j).setBusiness_type_flag(true);
                                                SharePreferenceUtil.putString(BaseApplication.getInstance(), "pool_price", "-10");
                                            } else {
                                                pool.get(i).getBusiness_type().get(j).setBusiness_type_flag(true);
                                            }
                                        }
                                    }
                                }else if(pool.get(i).getBusiness_id()==4){
                                    pool.get(i).setBusiness_id_flag(true);
                                    SharePreferenceUtil.putInt(BaseApplication.getInstance(), "login_car_type", 4);
                                    if (pool.get(i).getBusiness_type() == null || pool.get(i).getBusiness_type().size() == 0) {
                                    } else {
                                        for (int j = 0; j < pool.get(i).getBusiness_type().size(); j++) {
                                            pool.get(i).getBusiness_type().get(j).setBusiness_type_flag(true);
                                        }
                                    }
                                }else {
                                    num += 1;
                                    pool.get(i).setBusiness_id_flag(true);
                                    if (pool.get(i).getBusiness_type() == null || pool.get(i).getBusiness_type().size() == 0) {
                                    } else {
                                        for (int j = 0; j < pool.get(i).getBusiness_type().size(); j++) {
                                            pool.get(i).getBusiness_type().get(j).setBusiness_type_flag(true);
                                        }
                                    }
                                }
                            }
                            // login_cheng_ji is true only when num stayed 0, e.g. an empty list or
                            // one whose sole entry has business_id 4 and none of the three names;
                            // a single 的士 entry makes it false. Both this write and the saved
                            // login_user_info list are skipped when getBusiness() is null.
                            SharePreferenceUtil.putBoolean(BaseApplication.getInstance(), "login_cheng_ji", num != 0 ? false : true);
                            SharePreferenceUtil.putBean(BaseApplication.getInstance(), "login_user_info", pool);
                        }
                        // These account values are written whether or not a business list was
                        // present, and all of them before BaseApplication.doLoginImpl runs.
                        SharePreferenceUtil.putBoolean(BaseApplication.getInstance(), "login_statue", true);
                        SharePreferenceUtil.putInt(BaseApplication.getInstance(), "login_id", data.getConducteur().getId());
                        SharePreferenceUtil.putInt(BaseApplication.getInstance(), "login_user_is_NoTaxi", data.getConducteur().getIs_NoTaxi());
                        SharePreferenceUtil.putInt(BaseApplication.getInstance(), "login_user_flag", data.getFlag());
                        SharePreferenceUtil.putInt(BaseApplication.getInstance(), "login_seating", data.getSeating());
                        SharePreferenceUtil.putInt(BaseApplication.getInstance(), "login_user_city_id", data.getConducteur().getCity_id());
                        SharePreferenceUtil.putInt(BaseApplication.getInstance(), "login_user_company_id", data.getConducteur().getCompany_id());
                        SharePreferenceUtil.putString(BaseApplication.getInstance(), "login_user_driver_name", data.getConducteur().getDriverName());
                        SharePreferenceUtil.putString(BaseApplication.getInstance(), "login_user_driver_phone", data.getConducteur().getDriverPhone());
                        SharePreferenceUtil.putString(BaseApplication.getInstance(), "login_user_driver_grandet", data.getConducteur().getGrandet());
                        SharePreferenceUtil.putString(BaseApplication.getInstance(), "login_user_wx_id", data.getConducteur().getOpenid());
                        SharePreferenceUtil.putString(BaseApplication.getInstance(), "login_user_wx_name", data.getConducteur().getWechat());
                        SharePreferenceUtil.putInt(BaseApplication.getInstance(), "login_user_is_attestation", data.getConducteur().getIs_attestation());
                        SharePreferenceUtil.putInt(BaseApplication.getInstance(), "is_designated", data.getConducteur().getIs_designated());
                        BaseApplication.getInstance().doLoginImpl();

                        // These three keys are reset to fixed values on every successful login.
                        SharePreferenceUtil.putInt(BaseApplication.getInstance(), "cb_pai", 1);
                        SharePreferenceUtil.putInt(BaseApplication.getInstance(), "cb_qiang", 1);
                        SharePreferenceUtil.putInt(BaseApplication.getInstance(), "cb_first", 0);
                        dismissDia();
                        // finish() removes the login screen so that MainActivity is left on top.
                        startActivity(new Intent(LoginActivity.this, MainActivity.class));
                        finish();
                    } else {
                        // is_company_id 0 picks AttestationNewActivity with six is_ extras; any
                        // other value picks AttestationNewTwoActivity, which also receives
                        // is_certification and is_transport. The id travels as a String because of
                        // the + "" concatenation.
                        if (data.getConducteur().getIs_company_id() == 0) {
                            startActivity(new Intent(LoginActivity.this, AttestationNewActivity.class).putExtra("id", data.getConducteur().getId() + "")
                                    .putExtra("is_license", data.getConducteur().getIs_license())
                                    .putExtra("is_card", data.getConducteur().getIs_card())
                                    .putExtra("is_driver", data.getConducteur().getIs_driver())
                                    .putExtra("is_own_vehile", data.getConducteur().getIs_own_vehile())
                                    .putExtra("is_cruise", data.getConducteur().getIs_cruise())
                                    .putExtra("is_transportation", data.getConducteur().getIs_transportation()));
                        } else {
                            startActivity(new Intent(LoginActivity.this, AttestationNewTwoActivity.class).putExtra("id", data.getConducteur().getId() + "")
                                    .putExtra("is_license", data.getConducteur().getIs_license())
                                    .putExtra("is_card", data.getConducteur().getIs_card())
                                    .putExtra("is_driver", data.getConducteur().getIs_driver())
                                    .putExtra("is_own_vehile", data.getConducteur().getIs_own_vehile())
                                    .putExtra("is_cruise", data.getConducteur().getIs_cruise())
                                    .putExtra("is_certification", data.getConducteur().getIs_certification())
                                    .putExtra("is_transport", data.getConducteur().getIs_transport())
                                    .putExtra("is_transportation", data.getConducteur().getIs_transportation()));
                        }

                        // No login state is stored on this path; the login screen closes behind
                        // the certification screen.
                        dismissDia();
                        finish();
                    }
                } else {
                    dismissDia();
                }
            }

            @Override
            protected void onFailure(String message, boolean netWork) {
                dismissDia();
                showError("" + message);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        dialog = null;
    }

    private void judgmentPhoneRegister(String phone) {
        APIInterface.getInstall().judgmentPhoneRegister(phone, "", new BaseObserver<JudgmentBean>(LoginActivity.this, false) {
            @Override
            protected void onSuccess(JudgmentBean data) {
                dismissDia();
                if (Integer.valueOf(0).equals(data.getFlag())) {
                    startActivity(new Intent(LoginActivity.this, RegisterActivity.class).putExtra("tel", etPhone.getText().toString()));
                    etPhone.setText("");
                    etPassword.setText("");
                } else {
                    pwd_layout.setVisibility(View.VISIBLE);
                    forgetPassword.setVisibility(View.VISIBLE);
                }
            }

            @Override
            protected void onFailure(String message, boolean netWork) {
                dismissDia();
                showError("" + message);
            }
        });
    }

    /**
     * The held dialog is reused when the field is set, and a new one is built, filled and styled
     * only when the field is null; the dismiss callback clears the field so the next error builds
     * a dialog with its own message.
     */
    private void showError(String errorMsg) {
        if (dialog == null) {
            dialog = new NormalDialog(this, () -> {
                dialog.dismiss();
                dialog = null;
            });
            dialog.setContent(errorMsg);
            dialog.setContentImg(R.mipmap.dialog_logo_error);
            dialog.setPositText("确认");
        }
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        // Views registered in initListener arrive here; ids without a case fall to default and do
        // nothing.
        switch (v.getId()) {
            case R.id.fogetPwd:
                // The typed phone is handed to ForgetPasswordActivity before both fields are
                // cleared; clearing triggers the phone watcher, which hides the password row.
                Intent intent = new Intent(getApplicationContext(), ForgetPasswordActivity.class);
                intent.putExtra("phone", etPhone.getText().toString());
                startActivity(intent);
                etPhone.setText("");
                etPassword.setText("");
                break;
            case R.id.tel_kf://客服
                // ACTION_DIAL opens the dialer with the hotline filled in but does not place the
                // call, so no call permission is needed.
                Intent kf = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + "400-000-0000"));
                startActivity(kf);
                break;
            case R.id.login_btn:
                // The request goes ahead only when StringUtil.isFastClick() returns true; a false
                // result drops the tap.
                if (!StringUtil.isFastClick()) {
                    return;
                }
                // An unchecked box only opens showAgreement; accepting there ticks the box but
                // does not log in, so the user taps again.
                if (!check_agreement.isChecked()) {
                    showAgreement();
                } else {
                    // While the first consent dialog has not been accepted, login is blocked and
                    // that dialog is shown again.
                    if (SharePreferenceUtil.getBoolean(BaseApplication.getInstance(), "show", true)) {
                        UAToast.showToast(LoginActivity.this, "请同意法律条款与隐私协议");
                        showXY();
                        break;
                    }
                    // The progress dialog opened here is closed by goLogin's callbacks.
                    showDia();
                    goLogin();
                }
                break;
            default:
                break;
        }
    }

    private void showAgreement() {
        // Accepting ticks check_agreement; declining only dismisses and leaves the box unchecked.
        AgreementDialog agreementDialog = new AgreementDialog(this);
        agreementDialog.setOnClickBottomListener(new AgreementDialog.OnClickBottomListener() {
            @Override
            public void onPositiveClick() {
                agreementDialog.dismiss();
                check_agreement.setChecked(true);
            }

            @Override
            public void onNegativeClick() {
                agreementDialog.dismiss();
            }
        });
        agreementDialog.show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so back never closes this screen; all other keys
        // get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Link span for the two titles in the agreement text: it draws in colour #ED870F without
     * underline and forwards taps to the listener given at construction. Being static it keeps no
     * implicit reference to the activity; the wrapped listener is its only link back.
     */
    static class Click extends ClickableSpan implements View.OnClickListener {
        private final View.OnClickListener listener;

        public Click(View.OnClickListener l) {
            listener = l;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // super applies the default link colour and underline first, and the two calls after
            // it override both.
            super.updateDrawState(ds);
            ds.setColor(Color.parseColor("#ED870F"));
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(View widget) {
            listener.onClick(widget);
        }
    }
}
