/*
 * Shows the face recognition screen with its title and layout; it sets no listeners and makes no
 * requests.
 */
package net.fenrito.app.setting;

import net.fenrito.app.R;
import net.fenrito.app.base.BaseFragmentActivity;

public class AccountSafeFaceRecognitionActivity extends BaseFragmentActivity {
    @Override
    public void initView() {
        super.initView();
        setTitle(R.string.face_acth);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_account_safe_face_recognition;
    }
}
