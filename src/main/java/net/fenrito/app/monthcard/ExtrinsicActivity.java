/*
 * Fetches the driver's figure once, when the view is built, and writes it into two text views: the
 * distance with 米 appended, and 优 or 劣 by type. A missing data block shows 暂无数据 in the distance
 * view and leaves the type view as the layout set it. A failed call only shows a toast.
 */
package net.fenrito.app.monthcard;

import android.widget.TextView;

import net.fenrito.app.BaseApplication;
import net.fenrito.app.R;
import net.fenrito.app.base.BaseFragmentActivity;
import net.fenrito.app.http.APIInterface;
import net.fenrito.app.http.BaseObserver;
import net.fenrito.app.main.bean.ExtrinsicBean;
import net.fenrito.app.utils.SharePreferenceUtil;
import net.fenrito.app.utils.UAToast;

/**
 * The driver's 优劣值 (getExtrinsic), opened from the workbench figure in the cities that have it:
 * the distance in metres and whether it counts as good or bad (type 2).
 */
public class ExtrinsicActivity extends BaseFragmentActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_extrinsic;
    }

    @Override
    public void initView() {
        super.initView();
        setTitle("优劣值");
        TextView distance_tv = findViewById(R.id.distance_tv);
        TextView type_tv = findViewById(R.id.type_tv);
        // The saved login id as text; "0" when none is saved.
        String userId = SharePreferenceUtil.getInt(BaseApplication.getInstance(), "login_id", 0) + "";
        APIInterface.getInstall().getExtrinsic(userId, new BaseObserver<ExtrinsicBean>(this, true) {
            @Override
            protected void onSuccess(ExtrinsicBean bean) {
                ExtrinsicBean.DataBean data = bean.getData();
                if (data == null) {
                    distance_tv.setText("暂无数据");
                    return;
                }
                distance_tv.setText(data.getDistance() + "米");
                // Only type 2 shows 劣; every other value shows 优.
                type_tv.setText(data.getType() == 2 ? "劣" : "优");
            }

            @Override
            protected void onFailure(String msg, boolean isNetWorkError) {
                // "" + msg shows "null" rather than failing when msg is null.
                UAToast.showToast(ExtrinsicActivity.this, "" + msg);
            }
        });
    }
}
