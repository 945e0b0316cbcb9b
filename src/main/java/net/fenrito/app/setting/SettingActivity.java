/*
 * Runs the settings screen: initView finds the rows, shows the version and cache size, and toggles
 * the stored "float_ball" flag against the overlay permission, which onStart re-checks each time
 * the screen becomes visible. ButterKnife routes the listed row clicks into onClick, which opens
 * other screens, asks before clearing the cache, checks for an update or starts logout. Logout
 * runs in a fixed order: a confirmation dialog, then the quit_login request with the stored
 * login_id, then an end-order status and an IM logout on a background thread. The local logout
 * happens only when that last step returns 0.
 */
package net.fenrito.app.setting;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.OnClick;

import model.UpdateConfig;

import net.fenrito.app.BaseApplication;
import net.fenrito.app.R;
import net.fenrito.app.base.BaseFragmentActivity;
import net.fenrito.app.base.BaseResponse;
import net.fenrito.app.http.APIInterface;
import net.fenrito.app.http.BaseObserver;
import net.fenrito.app.setting.bean.VersionBean;
import net.fenrito.app.utils.CacheUtil;
import net.fenrito.app.utils.IMSendStatueUtils;
import net.fenrito.app.utils.SharePreferenceUtil;
import net.fenrito.app.utils.StringUtil;
import net.fenrito.app.utils.UAToast;
import net.fenrito.app.view.dialog.KickDialog;
import net.fenrito.app.view.dialog.NormalDialog;
import net.x52im.mobileimsdk.android.core.LocalDataSender;

import update.UpdateAppUtils;

/**
 * 设置页面
 */
public class SettingActivity extends BaseFragmentActivity {
    @Override
    public int getLayoutId() {
        return R.layout.activity_setting;
    }

    RelativeLayout ourLayout;
    RelativeLayout personLayout;
    ImageView headImgLeft;
    RelativeLayout xyLayout;
    RelativeLayout safeLayout;
    RelativeLayout carLayout;
    RelativeLayout outLayout;
    /**
     * Replaced with a new Dialog on every show_exit call, so the exit and cancel listeners always
     * dismiss the latest one.
     */
    private Dialog dialog;
    private TextView Tv_Cache;
    private ImageView Iv_Float;
    RelativeLayout upload_log_layout;
    /**
     * Built on the first kickShow call and reused afterwards, so its texts and listeners are set
     * only once.
     */
    private KickDialog kickDialog;
    /**
     * Built lazily by showHintDialog and reused for every later "up to date" result.
     */
    private NormalDialog updateDialog;
    RelativeLayout permLayout;

    @Override
    public void initData() {
        super.initData();

    }

    @Override
    public void initView() {
        super.initView();
        setTitle(R.string.setting_center);
        ourLayout = (RelativeLayout) findViewById(R.id.our_layout);
        personLayout = (RelativeLayout) findViewById(R.id.person_layout);
        headImgLeft = (ImageView) findViewById(R.id.head_img_left);
        xyLayout = (RelativeLayout) findViewById(R.id.xy_layout);
        safeLayout = (RelativeLayout) findViewById(R.id.safe_layout);
        carLayout = (RelativeLayout) findViewById(R.id.car_layout);
        outLayout = (RelativeLayout) findViewById(R.id.out_layout);
        permLayout = (RelativeLayout) findViewById(R.id.perm_layout);
        upload_log_layout = (RelativeLayout) findViewById(R.id.upload_log_layout);
        TextView version = (TextView) findViewById(R.id.version_tv);
        RelativeLayout floatLayout = (RelativeLayout) findViewById(R.id.float_layout);
        // Prefixes the version name, so a version name of "2.0.1" displays as "V2.0.1".
        version.setText("V" + StringUtil.getVersionName(this));
        Tv_Cache = (TextView) findViewById(R.id.cache_tv);
        // Cache size text; kickShow's handler reads it again after a successful clear.
        Tv_Cache.setText(CacheUtil.getAppCache(this));
        Iv_Float = (ImageView) findViewById(R.id.iv_float);

        // When the flag is off, it becomes true only if the overlay permission is already held;
        // otherwise the user is sent to the system settings and the flag stays false. When the
        // flag is on, a click turns it off without checking the permission.
        floatLayout.setOnClickListener(v -> {
            if (!SharePreferenceUtil.getBoolean(SettingActivity.this, "float_ball", false)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    boolean result = Settings.canDrawOverlays(SettingActivity.this);
                    if (!result) {
                        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // No result handler reads request code 1 here; the permission is picked up
                        // again by onStart when the user returns.
                        startActivityForResult(intent, 1);
                    } else {
                        Iv_Float.setImageResource(R.mipmap.icon_order_checked);
                        SharePreferenceUtil.putBoolean(SettingActivity.this, "float_ball", true);
                    }
                } else {
                    // Below API 23 there is no runtime canDrawOverlays check, so the flag is
                    // switched on directly.
                    Iv_Float.setImageResource(R.mipmap.icon_order_checked);
                    SharePreferenceUtil.putBoolean(SettingActivity.this, "float_ball", true);
                }
            } else {
                Iv_Float.setImageResource(R.mipmap.icon_order_uncheck);
                SharePreferenceUtil.putBoolean(SettingActivity.this, "float_ball", false);
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // A revoked permission forces the stored flag back to false, so a true value left from
        // earlier never shows as checked. Iv_Float must already be assigned by initView.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean result = Settings.canDrawOverlays(this);
            if (!result) {
                Iv_Float.setImageResource(R.mipmap.icon_order_uncheck);
                SharePreferenceUtil.putBoolean(this, "float_ball", false);
            } else {
                if (SharePreferenceUtil.getBoolean(this, "float_ball", false)) {
                    Iv_Float.setImageResource(R.mipmap.icon_order_checked);
                } else {
                    Iv_Float.setImageResource(R.mipmap.icon_order_uncheck);
                }
            }
        } else {
            if (SharePreferenceUtil.getBoolean(this, "float_ball", false)) {
                Iv_Float.setImageResource(R.mipmap.icon_order_checked);
            } else {
                Iv_Float.setImageResource(R.mipmap.icon_order_uncheck);
            }
        }


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Attaches the click listeners that SettingActivity_ViewBinding sets up, all of which
        // forward to onClick.
        ButterKnife.bind(this);
    }

    /**
     * 点击事件
     */
    @Override
    @OnClick({R.id.our_layout, R.id.person_layout, R.id.xy_layout,
            R.id.safe_layout, R.id.car_layout, R.id.out_layout, R.id.cache_layout, R.id.complain_layout,
            R.id.update_layout, R.id.upload_log_layout, R.id.perm_layout})
    public void onClick(View view) {
        // Each id maps to exactly one action. The navigation rows start their screen with no
        // extras, and cache_layout only opens a confirmation instead of clearing the cache at
        // once.
        int id = view.getId();
        if (R.id.our_layout == id) {
            Intent intent = new Intent(this, AboutUsActivity.class);
            startActivity(intent);

        } else if (R.id.person_layout == id) {
            Intent intent = new Intent(this, PersonInfoActivity.class);
            startActivity(intent);

        } else if (R.id.xy_layout == id) {
            Intent intent = new Intent(this, AgreementsAndPoliciesActivity.class);
            startActivity(intent);

        } else if (R.id.safe_layout == id) {
            Intent intent = new Intent(this, AccountSafeActivity.class);
            startActivity(intent);

        } else if (R.id.car_layout == id) {
            Intent intent = new Intent(this, CarInfoActivity.class);
            startActivity(intent);

        } else if (R.id.head_img_left == id) {
            finish();

        } else if (R.id.out_layout == id) {
            show_exit();

        } else if (R.id.complain_layout == id) {
            Intent intent = new Intent(this, ComplaintActivity.class);
            startActivity(intent);

        } else if (R.id.cache_layout == id) {
            kickShow();

        } else if (R.id.update_layout == id) {
            // 更新应用
            versionUpdating();
        } else if (R.id.perm_layout == id) {
            Intent intent = new Intent(this, SettingPermissionActivity.class);
            startActivity(intent);
        } else if (R.id.upload_log_layout == id) {
            Intent intent = new Intent(this, UploadLogActivity.class);
            startActivity(intent);
        }

    }

    @Override
    public void kickShow() {
        if (kickDialog == null) {
            kickDialog = new KickDialog(this,
                    new KickDialog.CoutsmomListener() {
                        @Override
                        public void poistListener() {
                            // clearAppCache reports back through the Handler. what == 1 means
                            // success and re-reads the cache size; any other value only shows the
                            // failure toast.
                            CacheUtil.clearAppCache(SettingActivity.this, new Handler() {
                                @Override
                                public void handleMessage(Message msg) {
                                    super.handleMessage(msg);
                                    if (msg.what == 1) {
                                        Tv_Cache.setText(CacheUtil.getAppCache(SettingActivity.this));
                                        UAToast.showToast(SettingActivity.this, "清理成功");
                                    } else {
                                        UAToast.showToast(SettingActivity.this, "清理失败");
                                    }
                                }
                            });
                        }
                    }, () -> {

            });
            kickDialog.setContent("是否清空缓存？");
            kickDialog.showDouble(true);
            kickDialog.setContentImg(R.mipmap.dialog_logo_error);
            kickDialog.setPositText("确定");
        }
        kickDialog.show();
    }

    private void showHintDialog() {
        if (updateDialog == null) {
            // The only button just dismisses the dialog; nothing else runs.
            updateDialog = new NormalDialog(this,
                    () -> updateDialog.dismiss());
            updateDialog.setContent("当前为最新版本");
            updateDialog.setContentImg(R.mipmap.dialog_logo_sccuess);
            updateDialog.setPositText("确认");
        }
        updateDialog.show();
    }

    // 退出登录确认对话框
    public void show_exit() {
        // Uses R.style.ActionSheetDialogStyle with the layout_fast_out_view content.
        dialog = new Dialog(this, R.style.ActionSheetDialogStyle);
        View view = View.inflate(this, R.layout.layout_fast_out_view, null);
        dialog.setContentView(view);

        TextView exit_tv = (TextView) dialog.findViewById(R.id.exit_tv);
        TextView cannel_tv = (TextView) dialog.findViewById(R.id.cannel_tv);
        exit_tv.setOnClickListener(v -> {
            dialog.dismiss();
            // The dialog is dismissed before the request starts. The stored login_id defaults to 0
            // and is sent as text, so a missing id is sent as "0".
            quit_logout("" + SharePreferenceUtil.getInt(BaseApplication.getInstance(), "login_id", 0));

        });
        cannel_tv.setOnClickListener(v -> dialog.dismiss());
        dialog.show();


    }

    //更新版本
    private void versionUpdating() {
        APIInterface.getInstall().versionUpdating(new BaseObserver<VersionBean>(this, true) {
            @Override
            protected void onSuccess(VersionBean versionBean) {
                //本地的版本号
                int version = StringUtil.getLocalVersion(SettingActivity.this);
                // Example: a local versionCode of 12 and a server versionCode of 13 start the
                // update; a server value of 12 or lower shows the "up to date" dialog.
                int serviceCode = versionBean.getData().getVersionCode();
                if (serviceCode > version) {
                    // 强制更新
                    UpdateConfig config = new UpdateConfig();
                    // The update is configured as forced, using the server's versionCode,
                    // versionName and download link.
                    config.setForce(true);
                    config.setServerVersionCode(versionBean.getData().getVersionCode());
                    config.setServerVersionName(versionBean.getData().getVersionName());
                    UpdateAppUtils.getInstance()
                            .apkUrl(versionBean.getData().getLink())
                            .updateTitle("发现新版本")
                            .updateContent("               是否更新最新版本？")
                            .updateConfig(config)
                            .update();
                } else {
                    showHintDialog();
                }
            }

            @Override
            protected void onFailure(String message, boolean request) {
                UAToast.showToast(SettingActivity.this, message);
            }
        });
    }

    // 退出登录
    private void quit_logout(String id) {
        // The local session is cleared only after the server accepts quit_login. On failure the
        // message is toasted, with null shown as "null", and the user stays logged in.
        APIInterface.getInstall().quit_login(id, new BaseObserver<BaseResponse>(this, true) {
            @Override
            protected void onSuccess(BaseResponse baseResponse) {
                // 退出登录
                doLogout();
            }

            @Override
            protected void onFailure(String message, boolean request) {
                UAToast.showToast(SettingActivity.this, "" + message);

            }
        });

    }

    private void doLogout() {
        //结束接单
        IMSendStatueUtils.getInstance().sendEndOrder();

        // sendLoginout runs on a background thread; onPostExecute then handles its result on the
        // main thread.
        new AsyncTask<Object, Integer, Integer>() {
            @Override
            protected Integer doInBackground(Object... arg0) {
                int code = 0;
                try {
                    code = LocalDataSender.getInstance().sendLoginout();
                } catch (Exception e) {
                    Log.e(SettingActivity.class.getSimpleName(), String.valueOf(e.getMessage()));
                    // An exception is mapped to -1, so onPostExecute treats it like any other
                    // non-zero failure code.
                    code = -1;
                }
                return code;
            }

            @Override
            protected void onPostExecute(Integer code) {
                // Only 0 counts as success. Any other code, such as -1, is shown in the toast and
                // no local logout happens.
                if (code == 0) {
                    StringUtil.logout(SettingActivity.this);
                } else {
                    Toast.makeText(getApplicationContext(), "注销登陆请求发送失败。错误码是：" + code + "！", Toast.LENGTH_SHORT).show();
                }
            }
        }.execute();
    }


}
