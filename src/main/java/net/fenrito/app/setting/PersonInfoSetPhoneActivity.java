/*
 * Lets a logged-in user bind a new phone number. Tapping the code button checks the number, asks
 * the server to send an SMS code, and starts a 60-second countdown that locks the button. The
 * server's reply stores the returned code together with the phone it was sent to. The next button
 * only goes on when the typed code and phone both match those stored values. A successful update
 * shows a success dialog, and confirming it logs the user out on the server, ends online dispatch
 * and then sends an IM logout on a background thread.
 */
package net.fenrito.app.setting;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.OnClick;

import net.fenrito.app.BaseApplication;
import net.fenrito.app.R;
import net.fenrito.app.base.BaseFragmentActivity;
import net.fenrito.app.base.BaseResponse;
import net.fenrito.app.http.APIInterface;
import net.fenrito.app.http.BaseObserver;
import net.fenrito.app.login.bean.SendCode;
import net.fenrito.app.utils.IMSendStatueUtils;
import net.fenrito.app.utils.SharePreferenceUtil;
import net.fenrito.app.utils.StringUtil;
import net.fenrito.app.utils.UAToast;
import net.fenrito.app.view.dialog.NormalDialog;
import net.x52im.mobileimsdk.android.core.LocalDataSender;

public class PersonInfoSetPhoneActivity extends BaseFragmentActivity {

    /**
     * Looked up by id in initView; clicks on three of these views reach onClick through the
     * generated binding created in onCreate.
     */
    ImageView headImgLeft;
    Button nextBtn;
    EditText phoneEd;
    EditText yzcodeEd;
    TextView subCode;

    private NormalDialog dialog, dialog_right;
    /**
     * rand_code and code_phone are set together, and only when sendSMS succeeds. Until then both
     * are null, so any non-empty typed code fails the equals check in onClick.
     */
    private String rand_code;
    private String code_phone;
    /**
     * One timer runs 60000 ms in total with a tick every 1000 ms; the same instance is reused, and
     * start() restarts it from the full minute.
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
        phoneEd = findViewById(R.id.phone_ed);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Creates PersonInfoSetPhoneActivity_ViewBinding, which attaches the @OnClick ids below to
        // onClick.
        ButterKnife.bind(this);
    }

    @Override
    public void initData() {
        super.initData();
    }

    @OnClick({R.id.sub_code, R.id.head_img_left, R.id.next_btn})
    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (R.id.sub_code == i) {
            // The emptiness check trims, but isPhoneNumber and getCode get the text exactly as
            // typed.
            if (phoneEd.getText().toString().trim().isEmpty()) {
                checkError("手机号不能为空");
                return;
            } else {
                if (!StringUtil.isPhoneNumber(phoneEd.getText().toString())) {
                    checkError("请填写正确手机号");
                    return;
                }
            }
            getCode(phoneEd.getText().toString());
            // The countdown starts as soon as the request is sent, not when the server replies, so
            // the button stays locked for the minute even if sending fails.
            myCountDownTimer.start();
        } else if (R.id.head_img_left == i) {
            finish();
        } else if (R.id.next_btn == i) {
            if (phoneEd.getText().toString().trim().isEmpty()) {
                checkError("手机号不能为空");
                return;
            } else {
                if (!StringUtil.isPhoneNumber(phoneEd.getText().toString())) {
                    checkError("请填写正确手机号");
                    return;
                }
            }
            if (yzcodeEd.getText().toString().trim().isEmpty()) {
                checkError("验证码不能为空");
                return;
            } else {
                // Both values must match what the last successful send stored. For example, if a
                // code is sent to phone A and the field is then changed to B, this fails until a
                // new code is requested for B.
                if (!yzcodeEd.getText().toString().equals(rand_code) || !phoneEd.getText().toString().equals(code_phone)) {
                    checkError("验证码错误");
                    return;
                }
            }

            setNewPhone();



        }
    }

    private void getCode(String phone) {
        APIInterface.getInstall().sendSMS(phone, new BaseObserver<SendCode>(this, true) {

            @Override
            protected void onSuccess(SendCode bean) {
                rand_code = bean.getRand_code();
                // Records the number the code was actually sent to, captured at click time, so
                // later edits to the field are detected.
                code_phone = phone;
            }

            @Override
            protected void onFailure(String code, boolean isNetWorkError) {
                checkError(code);
            }
        });
    }

    private void setNewPhone() {
        // The user id comes from shared preferences (default 0) and is turned into a string by
        // concatenation; the new phone is read from the field again at this moment.
        APIInterface.getInstall().setNewPhone(SharePreferenceUtil.getInt(BaseApplication.getInstance(), "login_id", 0) + "", phoneEd.getText().toString(), new BaseObserver<BaseResponse>(this, true) {
            @Override
            protected void onSuccess(BaseResponse baseResponse) {
                // The logout does not start here; it runs only when the user confirms the success
                // dialog.
                check();
            }

            @Override
            protected void onFailure(String code, boolean isNetWorkError) {
                checkError("设置失败");
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops further ticks from writing to subCode after the activity is gone.
        clearTimer();
    }

    /**
     * 清空定时器
     */
    private void clearTimer() {
        myCountDownTimer.cancel();
    }


    /**
     * onTick shows whole seconds left, e.g. 59500 ms / 1000 = 59, so "59s". onFinish restores the
     * retry text and makes the button clickable again.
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

    private void checkError(String errorMessage) {
        // Each call makes a new dialog and replaces the field. The confirm callback dismisses
        // whichever dialog the field holds at that moment and clears it.
        dialog = new NormalDialog(this, () -> {
            if (dialog != null) {
                dialog.dismiss();
                dialog = null;
            }
        });
        dialog.setContentImg(R.mipmap.dialog_logo_error);
        dialog.setContent(errorMessage);
        dialog.show();
    }

    private void check() {
        dialog_right = new NormalDialog(this, () -> {
            if (dialog_right != null) {
                dialog_right.dismiss();
                dialog_right = null;
                // Confirming success starts the logout chain, using the same stored login id that
                // setNewPhone sent.
                quit_logout(SharePreferenceUtil.getInt(BaseApplication.getInstance(), "login_id", 0) + "");
            }
        });

        dialog_right.setContentImg(R.mipmap.dialog_logo_sccuess);
        dialog_right.setContent("设置成功");
        dialog_right.show();
    }

    private void quit_logout(String driver_id) {
        // On server success the local IM logout runs; on failure the server's message is shown as
        // a toast rather than a dialog.
        APIInterface.getInstall().quit_login(driver_id, new BaseObserver<BaseResponse>(this, false) {

            @Override
            protected void onSuccess(BaseResponse bean) {
                doLogout();
            }

            @Override
            protected void onFailure(String code, boolean isNetWorkError) {
                UAToast.showToast(PersonInfoSetPhoneActivity.this, code + "");
            }

        });
    }


    /**
     * 注销登陆
     */
    private void doLogout() {
        // Dispatch is ended before the IM logout request is sent.
        IMSendStatueUtils.getInstance().sendEndOrder();//结束在线派单
        //通知服务器
        @SuppressLint("StaticFieldLeak")
        AsyncTask<Object, Integer, Integer> logoutTask = new AsyncTask<Object, Integer, Integer>() {
            @Override
            protected Integer doInBackground(Object... arg0) {
                try {
                    // sendLoginout returns an int code, and onPostExecute treats 0 as success. Any
                    // exception is logged and mapped to -1, so the failure toast shows -1.
                    return LocalDataSender.getInstance().sendLoginout();
                } catch (Exception e) {
                    Log.e(PersonInfoSetPhoneActivity.class.getSimpleName(), String.valueOf(e.getMessage()), e);
                }
                return -1;
            }

            @Override
            protected void onPostExecute(Integer result) {
                if (result == 0) {
                    Log.i(PersonInfoSetPhoneActivity.class.getSimpleName(), "注销登陆请求已完成！");
                    // Only a 0 result leads to the local logout; any other code just shows the
                    // toast, and the user stays on this screen.
                    StringUtil.logout(PersonInfoSetPhoneActivity.this);
                } else {
                    Toast.makeText(getApplicationContext(), "注销登陆请求发送失败。错误码是：" + result + "！", Toast.LENGTH_SHORT).show();
                }
            }
        };
        // 独立线程中执行
        logoutTask.execute();
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_person_info_set_phone;
    }

}
