/*
 * Routes four rows to their own screens and guards the fifth, account cancellation, behind a
 * confirmation dialog. accountLogout, handed to that dialog, asks the server to cancel the account
 * and, only on success, ends the order over IM, sends an IM logout on a background thread and runs
 * the app's local logout.
 */
package net.fenrito.app.setting;

import android.content.Intent;
import android.view.View;

import net.fenrito.app.BaseApplication;
import net.fenrito.app.R;
import net.fenrito.app.base.BaseFragmentActivity;
import net.fenrito.app.base.BaseResponse;
import net.fenrito.app.http.APIInterface;
import net.fenrito.app.http.BaseObserver;
import net.fenrito.app.utils.IMSendStatueUtils;
import net.fenrito.app.utils.SharePreferenceUtil;
import net.fenrito.app.utils.StringUtil;
import net.fenrito.app.utils.UAToast;
import net.fenrito.app.view.dialog.NormalDialog;
import net.x52im.mobileimsdk.android.core.LocalDataSender;

/**
 * Account security: entries to change the password and the phone, the emergency contacts and
 * face recognition, and the account cancellation (Accountlogout, then the local logout).
 */
public class AccountSafeActivity extends BaseFragmentActivity {

    /**
     * Built on the first cancellation tap and reused, so its text and buttons are set only once.
     */
    private NormalDialog cancelDialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_account_safe;
    }

    @Override
    public void initView() {
        super.initView();
        setTitle("账户安全");
    }

    @Override
    public void initListener() {
        super.initListener();
        findViewById(R.id.password_layout).setOnClickListener(this);
        findViewById(R.id.phone_layout).setOnClickListener(this);
        findViewById(R.id.contacts_layout).setOnClickListener(this);
        findViewById(R.id.face_layout).setOnClickListener(this);
        findViewById(R.id.logout_layout).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.password_layout) {
            startActivity(new Intent(this, AccountSafeUpdatePasswordActivity.class));
        } else if (id == R.id.phone_layout) {
            startActivity(new Intent(this, PersonInfoUpdatePhoneActivity.class));
        } else if (id == R.id.contacts_layout) {
            startActivity(new Intent(this, AccountSafeEmergencyContactsActivity.class));
        } else if (id == R.id.face_layout) {
            startActivity(new Intent(this, AccountSafeFaceRecognitionActivity.class));
        } else if (id == R.id.logout_layout) {
            if (cancelDialog == null) {
                // accountLogout is the callback handed to the dialog; the request goes out only
                // when the dialog invokes it.
                cancelDialog = new NormalDialog(this, this::accountLogout);
                cancelDialog.setContent("注销后账号将无法恢复，是否确认注销？");
                cancelDialog.showDouble(true);
                cancelDialog.setContentImg(R.mipmap.dialog_logo_error);
                cancelDialog.setPositText("确定");
            }
            cancelDialog.show();
        }
    }

    private void accountLogout() {
        // Read at call time; with no stored login the id is "0".
        String userId = SharePreferenceUtil.getInt(BaseApplication.getInstance(), "login_id", 0) + "";
        APIInterface.getInstall().Accountlogout(userId, new BaseObserver<BaseResponse>(this, true) {
            @Override
            protected void onSuccess(BaseResponse response) {
                IMSendStatueUtils.getInstance().sendEndOrder();
                // sendLoginout runs on a new thread and is not awaited: the toast and
                // StringUtil.logout follow at once, whether or not the message has gone out.
                new Thread(() -> LocalDataSender.getInstance().sendLoginout()).start();
                UAToast.showToast(AccountSafeActivity.this, "账户已注销");
                StringUtil.logout(AccountSafeActivity.this);
            }

            @Override
            protected void onFailure(String msg, boolean isNetWorkError) {
                // On failure the account and the local login stay as they were; only the message
                // is shown.
                UAToast.showToast(AccountSafeActivity.this, "" + msg);
            }
        });
    }
}
