/*
 * Validates a contact name and phone from two inputs and posts them with add_Contact under the
 * stored login id. Only a successful response sets result code 1 and closes the screen; a failed
 * check or request leaves the user on the form with a toast.
 */
package net.fenrito.app.setting;

import android.view.View;
import android.widget.EditText;

import net.fenrito.app.BaseApplication;
import net.fenrito.app.R;
import net.fenrito.app.base.BaseFragmentActivity;
import net.fenrito.app.base.BaseResponse;
import net.fenrito.app.http.APIInterface;
import net.fenrito.app.http.BaseObserver;
import net.fenrito.app.utils.SharePreferenceUtil;
import net.fenrito.app.utils.StringUtil;
import net.fenrito.app.utils.UAToast;

/**
 * Adds an emergency contact (name and phone) with add_Contact. On success the result code 1 tells
 * the contact list to reload.
 */
public class AccountSafeAddEmergencyContactsActivity extends BaseFragmentActivity {

    private EditText name_ed, phone_ed;

    @Override
    public int getLayoutId() {
        return R.layout.activity_account_safe_add_emergency_contacts;
    }

    @Override
    public void initView() {
        super.initView();
        setTitle("添加紧急联系人");
        name_ed = findViewById(R.id.name_ed);
        phone_ed = findViewById(R.id.phone_ed);
    }

    @Override
    public void initListener() {
        super.initListener();
        findViewById(R.id.submit_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Returns for any other view, and proceeds with a submit tap only when
        // StringUtil.isFastClick returns true for it.
        if (v.getId() != R.id.submit_btn || !StringUtil.isFastClick()) {
            return;
        }
        // Trimmed, so a name of only spaces counts as empty.
        String name = name_ed.getText().toString().trim();
        String phone = phone_ed.getText().toString().trim();
        if (StringUtil.isEmpty(name)) {
            UAToast.showToast(this, "请输入联系人姓名");
            return;
        }
        // The phone has already been trimmed, so surrounding spaces do not make it fail.
        if (!StringUtil.isPhoneNumber(phone)) {
            UAToast.showToast(this, "请输入正确的手机号");
            return;
        }
        String userId = SharePreferenceUtil.getInt(BaseApplication.getInstance(), "login_id", 0) + "";
        APIInterface.getInstall().add_Contact(userId, name, phone, new BaseObserver<BaseResponse>(this, true) {
            @Override
            protected void onSuccess(BaseResponse response) {
                UAToast.showToast(AccountSafeAddEmergencyContactsActivity.this, "添加成功");
                // 1 is not RESULT_OK (-1), so the calling screen has to check for 1 itself.
                setResult(1);
                finish();
            }

            @Override
            protected void onFailure(String msg, boolean isNetWorkError) {
                UAToast.showToast(AccountSafeAddEmergencyContactsActivity.this, "" + msg);
            }
        });
    }
}
