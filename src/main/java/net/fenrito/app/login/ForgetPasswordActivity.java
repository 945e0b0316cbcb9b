/*
 * Resets an account password after an SMS check. A tap on the code view asks the server to send a
 * code and starts a 60-second countdown, and the submit tap validates the form locally before
 * sending the phone, code and new password. The code returned by the send request is kept in
 * rand_code, and the typed code must equal it, so a code has to be requested in this screen before
 * submission can pass. Every validation message and the success notice go through check(), whose
 * dialog callback finishes the activity only after passwordReset has been set.
 */
package net.fenrito.app.login;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import net.fenrito.app.R;
import net.fenrito.app.base.BaseFragmentActivity;
import net.fenrito.app.base.BaseResponse;
import net.fenrito.app.http.APIInterface;
import net.fenrito.app.http.BaseObserver;
import net.fenrito.app.login.bean.SendCode;
import net.fenrito.app.utils.SMSCodeUtils;
import net.fenrito.app.utils.UAToast;
import net.fenrito.app.view.dialog.NormalDialog;

public class ForgetPasswordActivity extends BaseFragmentActivity implements View.OnClickListener,
        NormalDialog.CoutsmomListener {
    private EditText phone_ed;
    private EditText pass_ed;
    private EditText reput_ed;
    private EditText sms_code;
    private TextView getVcode;
    private Button sub_btn;
    private CheckBox pass_check;
    private CheckBox reput_check;
    private ImageView head_img_left;  //返回
    private SMSCodeUtils sUtil;
    /**
     * Phone number from the launching intent under "phone"; it only pre-fills the phone field,
     * which the user can still edit.
     */
    private String phone;
    /**
     * Code reported back by the send-SMS request; null until a request succeeds, and each later
     * success replaces it.
     */
    private String rand_code;
    /**
     * Set only by a successful update; tells the dialog callback in check() to close the screen
     * instead of just dismissing.
     */
    private boolean passwordReset = false;

    @Override
    public void initData() {
        super.initData();
        phone = getIntent().getStringExtra("phone");
    }

    @Override
    public void initView() {
        head_img_left = findViewById(R.id.head_img_left);
        sms_code = findViewById(R.id.code_ed);
        getVcode = findViewById(R.id.getVcode);
        phone_ed = findViewById(R.id.phone_ed);
        // Uses the phone read in initData; a missing extra leaves the field empty.
        phone_ed.setText(phone);
        pass_ed = findViewById(R.id.pass_ed);
        reput_ed = findViewById(R.id.reput_ed);
        pass_check = findViewById(R.id.pass_check);
        reput_check = findViewById(R.id.reput_check);
        sub_btn = findViewById(R.id.confrim_regist);
        //短信验证码
        sUtil = new SMSCodeUtils(this, getVcode, "register", 60);
    }

    @Override
    public void initListener() {
        super.initListener();
        getVcode.setOnClickListener(this);
        head_img_left.setOnClickListener(this);
        sub_btn.setOnClickListener(this);
        // Checked shows the password as plain text and unchecked masks it again; the second box
        // does the same for the confirmation field.
        pass_check.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                pass_ed.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                pass_ed.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
        });
        reput_check.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                reput_ed.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                reput_ed.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_forget_password;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int i = v.getId();
        if (R.id.getVcode == i) {//验证码
            // The countdown starts right after the request is sent, without waiting for its
            // result, and the phone text is sent as typed with no format check.
            getCode(phone_ed.getText().toString());
            sUtil.startTimer();
        } else if (R.id.head_img_left == i) {//返回
            finish();
        } else if (R.id.confrim_regist == i) {//提交密码
            if (phone_ed.getText().toString().isEmpty()) {
                check("请填写手机号", R.mipmap.dialog_logo_error);
                return;
            }
            if (sms_code.getText().toString().trim().isEmpty()) {
                check("验证码不能为空", R.mipmap.dialog_logo_error);
                return;
            }
            // Compares the raw input with the stored code; if no code was received, rand_code is
            // null, equals returns false and this error is shown.
            if (!sms_code.getText().toString().equals(rand_code)) {
                check("验证码错误", R.mipmap.dialog_logo_error);
                return;
            }
            if (pass_ed.getText().toString().trim().isEmpty()) {
                check("新密码不能为空", R.mipmap.dialog_logo_error);
                return;
            }
            if (reput_ed.getText().toString().trim().isEmpty()) {
                check("确认密码不能为空", R.mipmap.dialog_logo_error);
                return;
            }
            // Emptiness and equality are judged on trimmed text, but updatePassword receives the
            // untrimmed password text.
            if (!pass_ed.getText().toString().trim().equals(reput_ed.getText().toString().trim())) {
                check("两次密码不一致", R.mipmap.dialog_logo_error);
                return;
            }
            updatePassword(phone_ed.getText().toString(), sms_code.getText().toString(), pass_ed.getText().toString());
        }
    }

    private void getCode(String phone) {
        APIInterface.getInstall().sendSMS(phone, new BaseObserver<SendCode>(this, true) {
            @Override
            protected void onSuccess(SendCode sendCodeBean) {
                rand_code = sendCodeBean.getRand_code();
            }

            @Override
            protected void onFailure(String message, boolean isNetWorkError) {
                UAToast.showToast(ForgetPasswordActivity.this, message);
            }
        });
    }

    private void updatePassword(String phone, String code, String password) {
        APIInterface.getInstall().updatePassword(phone, code, password, "0", new BaseObserver<BaseResponse>(this, true) {
            @Override
            protected void onSuccess(BaseResponse baseResponse) {
                // Set before the notice is shown, so that confirming that dialog finishes the
                // activity.
                passwordReset = true;
                check("修改成功", R.mipmap.dialog_logo_sccuess);
            }

            @Override
            protected void onFailure(String message, boolean isNetWorkError) {
                UAToast.showToast(ForgetPasswordActivity.this, "" + message);
            }
        });
    }

    private NormalDialog dialog;

    private void check(String string, int contentImg) {
        // Each call builds a new dialog and overwrites the field. The callback first finishes the
        // screen if the reset succeeded, then dismisses the dialog and clears the field.
        dialog = new NormalDialog(this, () -> {
            if (passwordReset) {
                finish();
            }
            dialog.dismiss();
            dialog = null;
        });
        dialog.setContentImg(contentImg);
        dialog.setContent(string);
        dialog.show();
    }

    @Override
    public void poistListener() {
        // The field is null once the dialog callback has dismissed and cleared it, so this check
        // skips dismissing it twice.
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown that the code request started.
        sUtil.stopTimer();
    }
}
