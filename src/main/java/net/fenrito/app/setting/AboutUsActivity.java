/*
 * Shows the installed version name prefixed with V and fills three text views from the setAboutUs
 * response, keeping the response data in a field that the click handler reads. Until that request
 * succeeds with non-null data, taps on the website and phone rows do nothing.
 */
package net.fenrito.app.setting;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import net.fenrito.app.BaseApplication;
import net.fenrito.app.R;
import net.fenrito.app.base.BaseFragmentActivity;
import net.fenrito.app.http.APIInterface;
import net.fenrito.app.http.BaseObserver;
import net.fenrito.app.setting.bean.AboutBean;
import net.fenrito.app.utils.SharePreferenceUtil;
import net.fenrito.app.utils.StringUtil;
import net.fenrito.app.utils.UAToast;
import net.fenrito.app.web.WebActivity;

/**
 * About us: app version, and the website, WeChat official account and service phone from
 * setAboutUs. Tapping the phone dials it, tapping the website opens it.
 */
public class AboutUsActivity extends BaseFragmentActivity {

    private TextView website_tv, wechat_tv, phone_tv;
    /**
     * Set only by a successful setAboutUs call; null until then, or when the response carried no
     * data.
     */
    private AboutBean.DataBean about;

    @Override
    public int getLayoutId() {
        return R.layout.activity_about_us;
    }

    @Override
    public void initView() {
        super.initView();
        setTitle("关于我们");
        TextView version_tv = findViewById(R.id.version_tv);
        // E.g. a version name of 2.1.0 shows as V2.1.0.
        version_tv.setText("V" + StringUtil.getVersionName(this));
        website_tv = findViewById(R.id.website_tv);
        wechat_tv = findViewById(R.id.wechat_tv);
        phone_tv = findViewById(R.id.phone_tv);
        // The stored int id as a string; with no saved login the request is sent with "0".
        String userId = SharePreferenceUtil.getInt(BaseApplication.getInstance(), "login_id", 0) + "";
        APIInterface.getInstall().setAboutUs(userId, new BaseObserver<AboutBean>(this, true) {
            @Override
            protected void onSuccess(AboutBean aboutBean) {
                about = aboutBean.getData();
                if (about != null) {
                    website_tv.setText(about.getGfwz());
                    wechat_tv.setText(about.getWxgzh());
                    phone_tv.setText(about.getKfdh());
                }
            }

            @Override
            protected void onFailure(String msg, boolean isNetWorkError) {
                // The "" + concatenation turns a null message into the text "null" rather than
                // passing null to the toast.
                UAToast.showToast(AboutUsActivity.this, "" + msg);
            }
        });
    }

    @Override
    public void initListener() {
        super.initListener();
        findViewById(R.id.website_layout).setOnClickListener(this);
        findViewById(R.id.phone_layout).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (about == null) {
            return;
        }
        if (v.getId() == R.id.phone_layout && !TextUtils.isEmpty(about.getKfdh())) {
            // ACTION_DIAL opens the dialer with the number filled in without placing the call, so
            // no call permission is needed.
            startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + about.getKfdh())));
        } else if (v.getId() == R.id.website_layout && !TextUtils.isEmpty(about.getGfwz())) {
            // The getGfwz value goes to WebActivity as the content extra, under a fixed title.
            startActivity(new Intent(this, WebActivity.class)
                    .putExtra("title", "官方网站")
                    .putExtra("content", about.getGfwz()));
        }
    }
}
