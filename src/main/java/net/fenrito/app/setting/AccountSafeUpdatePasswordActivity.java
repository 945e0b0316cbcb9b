/*
 * Lets the signed-in user set a new password after confirming an SMS code sent to the phone number
 * stored in preferences. Tapping the code button requests the SMS and starts a 60-second countdown
 * that blocks repeat taps; the code returned by the server is kept in rand_code. Submitting checks
 * the form in a fixed order and, only if every check passes, calls updatePassword. All messages go
 * through check(), whose dialog calls back into poistListener; after a successful update,
 * confirming that dialog closes the screen.
 */
package net.fenrito.app.setting;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import net.fenrito.app.BaseApplication;
import net.fenrito.app.R;
import net.fenrito.app.base.BaseFragmentActivity;
import net.fenrito.app.base.BaseResponse;
import net.fenrito.app.http.APIInterface;
import net.fenrito.app.http.BaseObserver;
import net.fenrito.app.login.bean.SendCode;
import net.fenrito.app.utils.SharePreferenceUtil;
import net.fenrito.app.utils.UAToast;
import net.fenrito.app.view.dialog.NormalDialog;

public class AccountSafeUpdatePasswordActivity extends BaseFragmentActivity implements NormalDialog.CoutsmomListener {

    ImageView headImgLeft;
    Button submitBtn;

    private EditText oncePassEdit, newPasswordEdit;

    @Override
    public void initView() {
        super.initView();
        setTitle(R.string.update_pass);

        // All lookups happen here; the countdown timer and onClick depend on subCode, yzcodeEd and
        // the two password fields being set.
        subCode = findViewById(R.id.sub_code);
        headImgLeft = findViewById(R.id.head_img_left);
        submitBtn = findViewById(R.id.submit_btn);
        yzcodeEd = findViewById(R.id.yzcode_ed);
        newPasswordEdit = findViewById(R.id.new_password_edit);
        oncePassEdit = findViewById(R.id.once_pass_edit);
        TextView phoneTv = findViewById(R.id.phoneTv);
        // Shows the stored phone, or an empty string if none is saved; the same key supplies the
        // number sent with both requests.
        phoneTv.setText(SharePreferenceUtil.getString(BaseApplication.getInstance(), "login_user_driver_phone", ""));
    }

    @Override
    public void initData() {
        super.initData();
    }

    private class MyCountDownTimer extends CountDownTimer {
        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            subCode.setClickable(false);
            String rs = millisUntilFinished / 1000 + "s";
            subCode.setText(rs);
        }

        @Override
        public void onFinish() {
            subCode.setText("重新获取");
            subCode.setClickable(true);
        }
    }

    private void clearTimer() {
        myCountDownTimer.cancel();
    }

    TextView subCode;
    EditText yzcodeEd;
    /**
     * 60,000 ms in total with a tick every 1,000 ms; one instance lives as long as the activity
     * and is cancelled in onDestroy.
     */
    private final MyCountDownTimer myCountDownTimer = new MyCountDownTimer(60000, 1000);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }


    private void updatePassword(String mobile, String national_code, String password) {
        // Sends the phone, the entered code, the new password and the stored login id, which
        // defaults to "0".
        APIInterface.getInstall().updatePassword(mobile, national_code, password, SharePreferenceUtil.getInt(BaseApplication.getInstance(), "login_id", 0) + "",
                new BaseObserver<BaseResponse>(this, true) {

                    @Override
                    protected void onSuccess(BaseResponse baseResponse) {

                        // Set before check() so that confirming the success dialog finishes the
                        // activity in poistListener.
                        passwordUpdated = true;
                        check("修改成功", R.mipmap.dialog_logo_sccuess);
                    }

                    @Override
                    protected void onFailure(String apiExceptionMessage, boolean isNetWorkError) {
                        UAToast.showToast(AccountSafeUpdatePasswordActivity.this, apiExceptionMessage + "");

                    }
                });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_account_safe_update_password;
    }

    private NormalDialog dialog;
    private String rand_code;

    @OnClick({R.id.sub_code, R.id.head_img_left, R.id.submit_btn})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.sub_code:
                // Requests a code for the stored phone and starts the countdown that makes this
                // button unclickable.
                getCode(SharePreferenceUtil.getString(BaseApplication.getInstance(), "login_user_driver_phone", ""));
                myCountDownTimer.start();
                break;
            case R.id.head_img_left:
                finish();
                break;
            case R.id.submit_btn:
                // Checks run in order and stop at the first failure, so only one message shows:
                // code present, code matching rand_code, both passwords present, then passwords
                // equal.
                if (yzcodeEd.getText().toString().trim().isEmpty()) {
                    check("验证码不能为空", R.mipmap.dialog_logo_error);
                    return;
                }
                // Compared without trimming. If no code has been received, rand_code is null and
                // equals returns false, so this reports a wrong code.
                if (!yzcodeEd.getText().toString().equals(rand_code)) {
                    check("验证码错误", R.mipmap.dialog_logo_error);
                    return;
                }
                if (newPasswordEdit.getText().toString().trim().isEmpty()) {
                    check("新密码不能为空", R.mipmap.dialog_logo_error);
                    return;
                }
                if (oncePassEdit.getText().toString().trim().isEmpty()) {
                    check("确认密码不能为空", R.mipmap.dialog_logo_error);
                    return;
                }
                // The equality check ignores leading and trailing spaces on both fields.
                if (!newPasswordEdit.getText().toString().trim().equals(oncePassEdit.getText().toString().trim())) {
                    check("两次密码不一致", R.mipmap.dialog_logo_error);
                    return;
                }

                updatePassword(SharePreferenceUtil.getString(BaseApplication.getInstance(), "login_user_driver_phone", ""), yzcodeEd.getText().toString(), newPasswordEdit.getText().toString());
                break;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the countdown so that no tick runs against this finished screen.
        clearTimer();
    }

    //获取验证码接口
    private void getCode(String mobile) {
        APIInterface.getInstall().sendSMS( mobile, new BaseObserver<SendCode>(this, true) {
            @Override
            protected void onSuccess(SendCode bean) {
                // Kept for the comparison on submit; a later request overwrites it.
                rand_code = bean.getRand_code();
            }

            @Override
            protected void onFailure(String apiExceptionMessage, boolean isNetWorkError) {
                UAToast.showToast(AccountSafeUpdatePasswordActivity.this, apiExceptionMessage);
            }
        });
    }

    private boolean passwordUpdated = false;

    /**
     * Builds a new dialog on each call with this activity as its listener, so poistListener
     * handles the confirm for every message.
     */
    private void check(String str, int img) {
        dialog = new NormalDialog(this, this);
        dialog.setContentImg(img);
        dialog.setContent(str);
        dialog.show();
    }

    @Override
    public void poistListener() {
        // The null check and reset make a repeated confirm do nothing; the screen finishes only
        // when the message follows a successful update.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
            if (passwordUpdated) {
                finish();
            }
        }
    }


}
