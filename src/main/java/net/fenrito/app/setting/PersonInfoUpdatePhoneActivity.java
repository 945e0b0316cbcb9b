/*
 * First step of changing the phone number. It shows the number stored in preferences, sends an SMS
 * code to that stored number, and starts a 60-second countdown. When the typed code equals the one
 * the server returned, it opens PersonInfoSetPhoneActivity and finishes itself. The activity
 * implements NormalDialog.CoutsmomListener so that poistListener can dismiss the error dialog, and
 * the "not received" text opens a dialog with a dial button.
 */
package net.fenrito.app.setting;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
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
import net.fenrito.app.http.APIInterface;
import net.fenrito.app.http.BaseObserver;
import net.fenrito.app.login.bean.SendCode;
import net.fenrito.app.utils.SharePreferenceUtil;
import net.fenrito.app.view.dialog.NormalDialog;

public class PersonInfoUpdatePhoneActivity extends BaseFragmentActivity implements NormalDialog.CoutsmomListener{

    ImageView headImgLeft;
    Button nextBtn;
    EditText yzcodeEd;
    TextView subCode;

    TextView unreciveTv;

    private NormalDialog dialog;
    private String rand_code;
    /**
     * 60000 ms in total with 1000 ms ticks; the same instance is restarted on each tap.
     */
    private final MyCountDownTimer myCountDownTimer = new MyCountDownTimer(60000, 1000);

    @Override
    public void initView() {
        super.initView();
        setTitle(R.string.reset_phone);
        headImgLeft = findViewById(R.id.head_img_left);
        nextBtn = findViewById(R.id.next_btn);
        yzcodeEd = findViewById(R.id.yzcode_ed);
        subCode = findViewById(R.id.sub_code);
        unreciveTv = findViewById(R.id.unrecive_tv);
        TextView currentPhone = findViewById(R.id.current_phone);
        // If no phone is stored, the label shows an empty number.
        currentPhone.setText("您的当前手机号为  "+SharePreferenceUtil.getString(BaseApplication.getInstance(), "login_user_driver_phone", ""));
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @OnClick({R.id.sub_code, R.id.head_img_left, R.id.next_btn, R.id.unrecive_tv})
    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (R.id.sub_code == i) {
            // There is no validation here: the code goes to whatever phone is stored, which may be
            // an empty string.
            getCode(SharePreferenceUtil.getString(BaseApplication.getInstance(), "login_user_driver_phone", ""));
            myCountDownTimer.start();
        } else if (R.id.head_img_left == i) {
            finish();
        } else if (R.id.next_btn == i) {
            if (yzcodeEd.getText().toString().trim().isEmpty()) {
                check("验证码不能为空");
                return;
            }else {
                // rand_code stays null until a send succeeds, so any non-empty input fails before
                // then.
                if (!yzcodeEd.getText().toString().equals(rand_code)) {
                    check("验证码错误");
                    return;
                }
            }
            // Nothing is passed to the next screen; it runs its own send-and-verify round for the
            // new number.
            startActivity(new Intent(PersonInfoUpdatePhoneActivity.this,PersonInfoSetPhoneActivity.class));
            finish();
        }else if (R.id.unrecive_tv == i) {
            call();
        }
    }

    private void getCode(String phone) {
        APIInterface.getInstall().sendSMS(phone, new BaseObserver<SendCode>(this, true) {

            @Override
            protected void onSuccess(SendCode bean) {
                rand_code = bean.getRand_code();
            }

            @Override
            protected void onFailure(String code, boolean isNetWorkError) {
                check(code);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        clearTimer();
    }

    /**
     * 清空定时器
     */
    private void clearTimer() {
        if (myCountDownTimer != null) {
            myCountDownTimer.cancel();
        }
    }

    /**
     * onTick shows whole seconds left, e.g. 1999 ms gives "1s", and keeps the button unclickable.
     * onFinish shows the retry text and unlocks it.
     */
    private class MyCountDownTimer extends CountDownTimer {

        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            subCode.setClickable(false);
            String time = (millisUntilFinished / 1000) + "s";
            subCode.setText(time);
        }

        @Override
        public void onFinish() {
            subCode.setText("重新获取");
            subCode.setClickable(true);
        }

    }

    private void check(String errorMessage) {
        // The activity itself is the dialog's listener; poistListener dismisses whichever dialog
        // the field holds and clears it.
        dialog = new NormalDialog(this,this);
        dialog.setContentImg(R.mipmap.dialog_logo_error);
        dialog.setContent(errorMessage);
        dialog.show();
    }


    @Override
    public void poistListener() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * Builds a plain dialog from dialog_unrecive: the close icon dismisses it, and the call text
     * opens the dialer.
     */
    private void call() {

        //不是直接打出去，而是跳转到拨号界面
        final Dialog dialog;
        dialog = new Dialog(this);
        @SuppressLint("InflateParams") View inflate = View.inflate(this, R.layout.dialog_unrecive, null);
        inflate.findViewById(R.id.close_iv).setOnClickListener(v -> dialog.dismiss());
        inflate.findViewById(R.id.call_text).setOnClickListener(v -> {
            // ACTION_DIAL only fills in the number in the dialer and does not place the call; the
            // dialog stays open behind it.
            startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + "400-000-0000")));
        });
        dialog.setContentView(inflate);
        dialog.show();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_person_info_update_phone;
    }

}
