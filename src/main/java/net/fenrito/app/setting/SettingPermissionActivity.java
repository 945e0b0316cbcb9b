/*
 * Shows rows for permission and device-setting states (overlay drawing, precise location,
 * background location, camera, storage, auto-start and a vendor row) and opens the matching system
 * flow when a row is tapped. Each row's TextView holds "已开启" or "未开启". initPermission rebuilds
 * those labels from the system on every onResume, and onClick reads them back so a row already
 * showing "已开启" does nothing. Runtime permissions go through requestPermission, where a numeric
 * type picks the label to update on grant. The auto-start and vendor rows branch on
 * Build.MANUFACTURER and hand off to MobileInfoUtils or show a toast with a settings path.
 */
package net.fenrito.app.setting;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hjq.toast.ToastUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;

import net.fenrito.app.R;
import net.fenrito.app.base.BaseFragmentActivity;
import net.fenrito.app.utils.CustomOSUtils;
import net.fenrito.app.utils.MobileInfoUtils;
import net.fenrito.app.utils.SharePreferenceUtil;

public class SettingPermissionActivity extends BaseFragmentActivity {
    /**
     * These rows are the click targets registered in initListener; initPermission shows
     * back_position_layout only from Android Q and hides it below.
     */
    private RelativeLayout float_layout, position_layout, back_position_layout,camera_layout, storage_layout, auto_layout,vivo_layout;
    /**
     * The labels also hold state: onClick compares their text with "已开启" to decide whether to act,
     * so any change to the label text must keep that exact string.
     */
    private TextView tv_float, tv_position, tv_back_position,tv_camera, tv_storage, tv_auto;
  /**
   * Created in initData and used for the auto-start and vendor jumps, and for the fallback after a
   * runtime request is denied.
   */
  private MobileInfoUtils mobileInfoUtils;
    @Override
    public void initData() {
super.initData();
        mobileInfoUtils =new MobileInfoUtils();

    }

    @Override
    public void initView() {
        super.initView();
        setTitle("权限管理");

        float_layout = (RelativeLayout) findViewById(R.id.float_layout);
        position_layout = (RelativeLayout) findViewById(R.id.position_layout);
        back_position_layout= (RelativeLayout) findViewById(R.id.back_position_layout);
        camera_layout = (RelativeLayout) findViewById(R.id.camera_layout);
        storage_layout = (RelativeLayout) findViewById(R.id.storage_layout);
        auto_layout = (RelativeLayout) findViewById(R.id.auto_layout);
        vivo_layout = (RelativeLayout) findViewById(R.id.vivo_layout);
        tv_float = (TextView) findViewById(R.id.tv_float);
        tv_position = (TextView) findViewById(R.id.tv_position);
        tv_back_position = (TextView) findViewById(R.id.tv_back_position);
        tv_camera =(TextView) findViewById(R.id.tv_camera);
        tv_storage = (TextView) findViewById(R.id.tv_storage);
        tv_auto = (TextView) findViewById(R.id.tv_auto);




        // The manufacturer, custom OS name and custom OS version are only logged here; the same
        // manufacturer and version checks drive the auto_layout and vivo_layout branches in
        // onClick.
        Log.d("系统:0---", Build.MANUFACTURER);

       CustomOSUtils.getCustomOS(Build.BRAND);
       Log.d("系统:1---", CustomOSUtils.getCustomOS(Build.BRAND));
        CustomOSUtils.getCustomOSVersion(Build.BRAND);
        Log.d("系统:2---", CustomOSUtils.getCustomOSVersion(Build.BRAND));

    }

    @Override
    protected void onResume() {
        // Rechecking on every resume picks up grants the user made on system screens opened from
        // onClick, once this activity is shown again.
        super.onResume();
        initPermission();
    }

    @Override
    public void initListener() {
        super.initListener();

        float_layout.setOnClickListener(this);
        position_layout.setOnClickListener(this);
        back_position_layout.setOnClickListener(this);
        camera_layout.setOnClickListener(this);
        storage_layout.setOnClickListener(this);
        auto_layout.setOnClickListener(this);
        vivo_layout.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.float_layout:
                // An early return on the "已开启" label skips both the intent and the trailing break,
                // so a granted row does nothing.
                if ("已开启".equals(tv_float.getText().toString())) {
                    return;
                }else {
                    // The overlay settings screen with a package: URI is used only from Android M;
                    // below M this tap does nothing, and the label comes from the stored
                    // "float_ball" flag.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        Intent permissionIntent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                                Uri.parse("package:" + getPackageName()));
                        permissionIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // The label is not updated here; initPermission refreshes it when this
                        // activity resumes.
                        startActivityForResult(permissionIntent, 1);
                    }
                }
                break;
            case R.id.position_layout:
                if ("已开启".equals(tv_position.getText().toString())) {
                    return;
                }else {
                    requestPermission(Manifest.permission.ACCESS_FINE_LOCATION, 1);
                }
                break;
            case R.id.back_position_layout:
                if ("已开启".equals(tv_back_position.getText().toString())) {
                    return;
                }else {
                    requestPermission(Manifest.permission.ACCESS_BACKGROUND_LOCATION, 4);
                }
                break;
            case R.id.camera_layout:
                if ("已开启".equals(tv_camera.getText().toString())) {
                    return;
                }else {
                    requestPermission(Manifest.permission.CAMERA, 3);
                }
                break;
            case R.id.storage_layout:
                if ("已开启".equals(tv_storage.getText().toString())) {
                    return;
                }else {
                    requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 2);
                }
                break;
            case R.id.auto_layout:

                // On OPPO, a custom OS version containing "V5" calls jumpStartInterface, and other
                // OPPO versions only get a toast with the manual settings path. VIVO does nothing
                // here, and every other manufacturer opens startToAutoStartSetting.
                if(Build.MANUFACTURER.toUpperCase().contains("OPPO")){
                    if (CustomOSUtils.getCustomOSVersion(Build.BRAND).contains("V5")) {
                        mobileInfoUtils.jumpStartInterface(SettingPermissionActivity.this);
                    } else {
                        ToastUtils.show("设置--应用管理--自启动管理--开启自启动");
                    }
                }else if (Build.MANUFACTURER.toUpperCase().contains("VIVO")){
                    break;
                }else {
                    mobileInfoUtils.startToAutoStartSetting(this);

                }
                break;

            case R.id.vivo_layout:
                // VIVO calls jumpStartInterface, Xiaomi and Redmi get a toast with the settings
                // path, and other manufacturers do nothing.
                if(Build.MANUFACTURER.toUpperCase().contains("VIVO")){
                    mobileInfoUtils.jumpStartInterface(SettingPermissionActivity.this);
                }else if (Build.MANUFACTURER.toUpperCase().contains("XIAOMI") || Build.MANUFACTURER.toUpperCase().contains("REDMI")){
                    ToastUtils.show("设置--应用设置--授权管理--权限管理--开启相关权限");
                }



                break;
        }
    }


    private void initPermission() {
        // From M on, the real overlay state is read, and a missing grant also writes false to the
        // stored "float_ball" flag. Below M there is no system check, so the label mirrors that
        // stored flag, which defaults to false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(this)) {
                tv_float.setText("未开启");

                SharePreferenceUtil.putBoolean(SettingPermissionActivity.this, "float_ball", false);
            } else {
                tv_float.setText("已开启");

            }
        } else {
            boolean open_float_ball = SharePreferenceUtil.getBoolean(SettingPermissionActivity.this, "float_ball", false);
            if(open_float_ball){
                tv_float.setText("已开启");
            }else {
                tv_float.setText("未开启");

            }
        }

        PackageManager pm=getPackageManager();
        // These checks use the literal package name rather than getPackageName(), so they report
        // this app only while its package is net.fenrito.app.
        boolean permission_position=(PackageManager.PERMISSION_GRANTED== pm.checkPermission("android.permission.ACCESS_FINE_LOCATION","net.fenrito.app"));
        if (permission_position) {
            tv_position.setText("已开启");
        }else {
            tv_position.setText("未开启");
        }

        boolean permission_storage=(PackageManager.PERMISSION_GRANTED== pm.checkPermission("android.permission.WRITE_EXTERNAL_STORAGE","net.fenrito.app"));
        if (permission_storage) {
            tv_storage.setText("已开启");
        }else {
            tv_storage.setText("未开启");
        }

        boolean permission_camera=(PackageManager.PERMISSION_GRANTED== pm.checkPermission("android.permission.CAMERA","net.fenrito.app"));
        if (permission_camera) {
            tv_camera.setText("已开启");
        }else {
            tv_camera.setText("未开启");
        }

        // Background location is a separate permission from Android Q, so the row is shown and
        // checked only there.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.Q){
            boolean permission_back=(PackageManager.PERMISSION_GRANTED== pm.checkPermission("android.permission.ACCESS_BACKGROUND_LOCATION","net.fenrito.app"));
            back_position_layout.setVisibility(View.VISIBLE);
            if (permission_back) {
                tv_back_position.setText("已开启");
            }else {
                tv_back_position.setText("未开启");
            }
        }else {
            back_position_layout.setVisibility(View.GONE);
        }
        if(Build.MANUFACTURER.toUpperCase().contains("OPPO") || Build.MANUFACTURER.toUpperCase().contains("VIVO") || Build.MANUFACTURER.toUpperCase().contains("XIAOMI") || Build.MANUFACTURER.toUpperCase().contains("REDMI") || Build.MANUFACTURER.toUpperCase().contains("HUAWEI")|| Build.MANUFACTURER.toUpperCase().contains("HONOR")){

        }else if(Build.MANUFACTURER.toUpperCase().contains("MEIZU")){
        }

    }

    /**
     * Requests one permission. On grant, type picks the label to set: 1 position, 2 storage, 3
     * camera, 4 background position; any other value changes nothing.
     */
    private void requestPermission(final String permission, final int type) {
        String[] permissions;
        permissions = new String[]{permission};
        // requestEachCombined merges the results for the array into one result; with this
        // single-element array that is just the requested permission's result.
        new RxPermissions(this).requestEachCombined(permissions).subscribe(permissions1 -> {
            if (permissions1.granted) {// 用户已经同意该权限
                if (type == 1) {
                    tv_position.setText("已开启");
                } else if (type == 2) {
                    tv_storage.setText("已开启");
                } else if (type ==3 ){
                    tv_camera.setText("已开启");
                }else if (type ==4){
                    tv_back_position.setText("已开启");
                }
            } else {
                // On denial the user is sent to MobileInfoUtils.jumpStartInterface, and
                // initPermission shows any change at the next resume.
                mobileInfoUtils.jumpStartInterface(SettingPermissionActivity.this);

            }

        });

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting_permission;
    }

}
