/*
 * Runs the driver's main screen: a two-page pager (work bench and owner service fragments) with
 * tab underlines, plus a left drawer with the user's avatar, name and a menu list built from
 * server data. The base-class hooks initView, initData and initListener set it up, and initView
 * also registers this activity with the IM client listeners, starts a version check and starts
 * location. Each onResume refreshes the unread-message dot from the local database and reloads the
 * drawer menu through a VIP request followed by a team-leader check. A scanned QR code comes back
 * through onActivityResult, where a JOIN_TEAM payload sends a join request. The back key opens an
 * exit dialog instead of closing the screen.
 */
package net.fenrito.app.main;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.hjq.toast.ToastUtils;
import com.makeramen.roundedimageview.RoundedImageView;
import com.skateboard.zxinglib.CaptureActivity;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.util.ArrayList;

import listener.OnBtnClickListener;

import model.UiConfig;
import model.UpdateConfig;

import net.fenrito.app.BaseApplication;
import net.fenrito.app.R;
import net.fenrito.app.base.BaseActivity;
import net.fenrito.app.dao.GreenDaoManager;
import net.fenrito.app.gift.CheduiStaffMsgActivity;
import net.fenrito.app.gift.NewInviteGiftActivity;
import net.fenrito.app.gift.bean.JoinTeamModel;
import net.fenrito.app.gift.bean.ValidataTeamLdModel;
import net.fenrito.app.http.APIInterface;
import net.fenrito.app.http.BaseObserver;
import net.fenrito.app.http.Request;
import net.fenrito.app.im.IMClientManager;
import net.fenrito.app.main.adapter.MainDrawableLayoutAdapter;
import net.fenrito.app.main.bean.VipBean;
import net.fenrito.app.main.fragment.OwnerServiceFragment;
import net.fenrito.app.main.fragment.WorkBenchFragment;
import net.fenrito.app.message.MessageCenterActivity;
import net.fenrito.app.safe.SafeCenterActivity;
import net.fenrito.app.setting.PersonInfoActivity;
import net.fenrito.app.setting.bean.VersionBean;
import net.fenrito.app.utils.IMSendStatueUtils;
import net.fenrito.app.utils.MyLocationManager;
import net.fenrito.app.utils.RefreshModel;
import net.fenrito.app.utils.SharePreferenceUtil;
import net.fenrito.app.utils.StringUtil;
import net.fenrito.app.utils.UAToast;
import net.fenrito.app.view.SideViewPager;
import net.fenrito.app.view.dialog.NormalActivityDialog;
import net.fenrito.app.view.dialog.NormalDialog;
import net.x52im.mobileimsdk.android.core.LocalDataSender;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import update.UpdateAppUtils;

/**
 * @Describe 主界面
 */
public class MainActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener,
        SideViewPager.onSideListener {
    private SideViewPager sideViewPager;
    private DrawerLayout drawableLayout;
    private RoundedImageView headRoundedImageView;
    static final String TAG = MainActivity.class.getSimpleName();
    private RecyclerView recyclerView;
    private View lineWorkbench, lineOwnerService;
    /**
     * Index 0 is the work bench and index 1 the owner service page; onClick and onPageSelected use
     * the same indices to choose which underline to show.
     */
    private final ArrayList<Fragment> fragmentList = new ArrayList<Fragment>() {{
        add(new WorkBenchFragment());
        add(new OwnerServiceFragment());
    }};
    /**
     * Request code passed to startActivityForResult when the scanner is opened.
     */
    public static final int REQUEST_CODE_SCAN = 10000;
    private NormalDialog exitDialog;
    /**
     * Shown while the local database counts at least one entry for field "0"; both the observer in
     * initHeadViewObserve and onResume recompute it.
     */
    ImageView numIv;//消息未读的小红点
    private TextView tv_order_setting;//跳转至接单设置

    /**
     * Besides returning the layout, sets FLAG_KEEP_SCREEN_ON on the window, so the display stays
     * awake while this activity is in front.
     */
    @Override
    public int getLayoutId() {
        //禁止屏幕休眠
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        return R.layout.activity_main;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    public void initView() {
        super.initView();
        numIv = findViewById(R.id.num_iv);
        tv_order_setting = findViewById(R.id.tv_order_setting);
        // Done early in initView so the IM listeners hold a reference to this activity before any
        // other setup runs.
        initInstantMessageGUI();
        drawableLayout = findViewById(R.id.drawerlayout);
        drawableLayout.setClipToPadding(false);
        headRoundedImageView = findViewById(R.id.head_iv);
        // The avatar URL comes from shared preferences. Memory and disk caching are both off, so
        // each load fetches the image again and a new picture at the same URL shows up. The
        // placeholder and error images fall back to the default header, and the catch means a
        // failed load only logs.
        try {
            Glide.with(MainActivity.this)
                    .load(SharePreferenceUtil.getString(BaseApplication.getInstance(), "login_user_driver_grandet", ""))
                    .centerCrop()
                    .placeholder(R.mipmap.user_header)
                    .dontAnimate()
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .error(R.mipmap.user_header)
                    .into(headRoundedImageView);
        } catch (Exception e) {
            e.printStackTrace();
        }

        lineWorkbench = findViewById(R.id.workbench_line);
        lineOwnerService = findViewById(R.id.owner_service_line);
        TextView tv = findViewById(R.id.name);
        try {
            String userName = SharePreferenceUtil.getString(BaseApplication.getInstance(), "login_user_driver_name", "");
            // Names longer than four characters are cut to four plus "...", so a six-character
            // name "ABCDEF" shows as "ABCD...". The length is counted in UTF-16 units.
            if (userName.length() > 4) {
                tv.setText(userName.substring(0, 4) + "...");
            } else {
                tv.setText(userName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        recyclerView = findViewById(R.id.usercenter_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        sideViewPager = findViewById(R.id.tabcontent);
        sideViewPager.setOnSideListener(this);
        // The adapter is given the prebuilt fragment list, so page i always shows
        // fragmentList.get(i).
        sideViewPager.setAdapter(new ListFragmentPagerAdapter(getSupportFragmentManager(), fragmentList));
        // This activity also listens for page changes, so swiping keeps the tab underlines in step
        // with the page, the same way tapping a tab does.
        sideViewPager.addOnPageChangeListener(this);

        //检查APP更新
        checkVersionUpdate();
        //初始化定位
        try {
            // Location setup is wrapped so that a failure is only logged and the screen still
            // opens.
            BaseApplication.getInstance().initLocation();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void checkRequiredPermissions() {
        String[] permissions;
        if (Build.VERSION.SDK_INT >= 29) {
            //Android 10 定位权限，需要加上 ACCESS_BACKGROUND_LOCATION
            permissions = new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION};
        } else {
            permissions = new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
        }
        new RxPermissions(this)
                .requestEachCombined(permissions)
                .subscribe((Permission permission) -> {
                    if (permission.granted) {
                        MyLocationManager.getInstance().getLocation(this, new MyLocationManager.LocationResult() {
                            @Override
                            public void gotLocation(Location location) {
                                try {
                                    Log.d(TAG, "获取定位信息" + JSON.toJSONString(location));
                                } catch (Exception e) {
                                    Log.e(TAG, String.valueOf(e.getMessage()));
                                }

                            }
                        });
                    } else {
                        if (permission.shouldShowRequestPermissionRationale) {
                            // 用户拒绝了该权限，没有选中『不再询问』（Never ask again）,那么下次再次启动时，还会提示请求权限的对话框
                            ToastUtils.show("请同意权限申请，以免影响正常使用");
                        } else {
                            // 用户拒绝了该权限，并且选中『不再询问』
                            ToastUtils.show("请前往设置开启相应权限");
                        }
                    }
                });
    }

    /**
     * Besides registering the avatar observer, stores the login id that getVip sends. It is 0 when
     * no id is saved.
     */
    @Override
    public void initData() {
        super.initData();
        initHeadViewObserve();
        user_id = SharePreferenceUtil.getInt(BaseApplication.getInstance(), "login_id", 0);
    }

    /**
     * Observes RefreshModel's picture LiveData for as long as this activity's lifecycle lasts. A
     * non-empty URL reloads the avatar with the same no-cache Glide settings used in initView. An
     * empty string is used as a signal to check the unread-message dot again instead.
     */
    private void initHeadViewObserve() {
        Observer<String> observer = (String url) -> {
            if (!url.equals("")) {
                Glide.with(MainActivity.this)
                        .load(url)
                        .centerCrop()
                        .placeholder(R.mipmap.user_header)
                        .dontAnimate()
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .error(R.mipmap.user_header)
                        .into(headRoundedImageView);
            } else {
                //去数据库查询有无未读消息
                if (GreenDaoManager.getInstance().queryCountByField("0") > 0) {
                    numIv.setVisibility(View.VISIBLE);
                } else {
                    numIv.setVisibility(View.GONE);
                }
            }
        };
        RefreshModel.getInstance().getPicture().observe(this, observer);

    }

    @Override
    public void initListener() {
        super.initListener();
        findViewById(R.id.person_edit).setOnClickListener(this);
        findViewById(R.id.workbench_layout).setOnClickListener(this);
        findViewById(R.id.user_head).setOnClickListener(this);
        findViewById(R.id.owner_service_layout).setOnClickListener(this);
        // The scan icon is made visible here before its click handler is attached.
        findViewById(R.id.scan_iv).setVisibility(View.VISIBLE);
        findViewById(R.id.scan_iv).setOnClickListener(this);
        findViewById(R.id.safe_layout).setOnClickListener(this);
        findViewById(R.id.shop_layout).setOnClickListener(this);
        findViewById(R.id.msg_iv).setOnClickListener(this);
        tv_order_setting.setOnClickListener(this);
    }

    private int user_id;

    /**
     * Handles every click registered in initListener by comparing the boxed view id with each
     * resource id. Tab clicks switch pages without animation and swap the underlines. The scan
     * icon opens the scanner only after camera permission is granted. If permission is denied, the
     * toast depends on whether the system would still show the permission prompt, meaning the user
     * has not chosen "never ask again".
     */
    @Override
    public void onClick(View view) {
        Integer viewId = view.getId();
        if (viewId.equals(R.id.workbench_layout)) {
            sideViewPager.setCurrentItem(0, false);
            lineWorkbench.setVisibility(View.VISIBLE);
            lineOwnerService.setVisibility(View.GONE);
        } else if (viewId.equals(R.id.owner_service_layout)) {
            sideViewPager.setCurrentItem(1, false);
            lineOwnerService.setVisibility(View.VISIBLE);
            lineWorkbench.setVisibility(View.GONE);
        } else if (viewId.equals(R.id.user_head)) {
            //滑出侧边栏
            drawableLayout.openDrawer(Gravity.LEFT);
        } else if (viewId.equals(R.id.scan_iv)) {
            //扫码
            new RxPermissions(MainActivity.this).requestEachCombined(Manifest.permission.CAMERA)
                    .subscribe(permission -> {
                        if (permission.granted) {
                            startActivityForResult(new Intent(this, CaptureActivity.class), REQUEST_CODE_SCAN);
                        } else {
                            if (permission.shouldShowRequestPermissionRationale) {
                                // 用户拒绝了该权限，没有选中『不再询问』（Never ask again）,那么下次再次启动时，还会提示请求权限的对话框
                                ToastUtils.show("请同意权限申请，以免影响正常使用");
                            } else {
                                // 用户拒绝了该权限，并且选中『不再询问』
                                ToastUtils.show("请前往设置开启相应权限");
                            }
                        }
                    });
        } else if (viewId.equals(R.id.person_edit)) {
            //跳转编辑个人信息
            startActivity(new Intent(this, PersonInfoActivity.class));
            // The drawer is closed as the profile editor opens, so it is shut when the user comes
            // back.
            drawableLayout.closeDrawer(Gravity.LEFT);
        } else if (viewId.equals(R.id.safe_layout)) {
            //安全中心
            startActivity(new Intent(this, SafeCenterActivity.class));
        } else if (viewId.equals(R.id.shop_layout)) {
            //邀请有礼
            startActivity(new Intent(this, NewInviteGiftActivity.class));
        } else if (viewId.equals(R.id.msg_iv)) {
            //消息
            GreenDaoManager.getInstance().updateCount();
            numIv.setVisibility(View.GONE);
            startActivity(new Intent(this, MessageCenterActivity.class));
        } else if (viewId.equals(R.id.tv_order_setting)) {
            //跳转至接单设置
            if (SharePreferenceUtil.getInt(BaseApplication.getInstance(), "login_user_flag", 0) == 1) {
                ToastUtils.show("请联系管理员授予身份");
            } else {
                startActivity(new Intent(this, OrderTakeSettingActivity.class));
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Called after a swipe or a setCurrentItem call. Only positions 0 and 1 exist, matching
        // the two fragments, and each one shows its own underline and hides the other.
        switch (position) {
            case 0:
                lineWorkbench.setVisibility(View.VISIBLE);
                lineOwnerService.setVisibility(View.GONE);
                sideViewPager.setCurrentItem(0, false);
                break;
            case 1:
                lineOwnerService.setVisibility(View.VISIBLE);
                lineWorkbench.setVisibility(View.GONE);
                sideViewPager.setCurrentItem(1, false);
                break;
        }

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onRightSide() {

    }

    /**
     * SideViewPager calls this through onSideListener, and it opens the left drawer. onRightSide
     * does nothing.
     */
    @Override
    public void onLeftSide() {
        drawableLayout.openDrawer(Gravity.LEFT);
    }

    /**
     * Returns the prebuilt fragments by index instead of creating new ones.
     * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT lets only the visible page reach RESUMED, while the
     * other page stops at STARTED.
     */
    static class ListFragmentPagerAdapter extends FragmentPagerAdapter {
        private final ArrayList<Fragment> list;

        public ListFragmentPagerAdapter(FragmentManager fragmentManager, ArrayList<Fragment> list) {
            super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
            this.list = list;
        }

        @Override
        public Fragment getItem(int i) {
            return list.get(i);
        }

        @Override
        public int getCount() {
            return list.size();
        }
    }

    /**
     * Returns true for every key, so all key-down events stop here. Back shows the exit dialog
     * instead of finishing the activity. The volume keys change the music stream and show the
     * system volume UI. Any other key is consumed and does nothing.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //点击back退出界面
            exitShow();
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            //点击音量增大键
            AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            //点击音乐调小
            AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
        }

        return true;
    }

    /**
     * Runs each time the screen returns, for example after the message center, so the unread dot
     * and the drawer menu are refreshed every time.
     */
    @Override
    protected void onResume() {
        super.onResume();
        //去数据库查询有无未读消息
        if (GreenDaoManager.getInstance().queryCountByField("0") > 0) {
            numIv.setVisibility(View.VISIBLE);
        } else {
            numIv.setVisibility(View.GONE);
        }

        getVip();
    }

    private void initInstantMessageGUI() {
        // 提供界面ContextId给会话层
        IMClientManager.getInstance().getTransDataListener().setMainGUI(this);
        IMClientManager.getInstance().getBaseEventListener().setMainGUI(this);
        IMClientManager.getInstance().getMessageQoSListener().setMainGUI(this);
    }

    /**
     * 检查版本更新
     */
    private void checkVersionUpdate() {
        APIInterface.getInstall().versionUpdating(new BaseObserver<VersionBean>(this, false) {
            @Override
            protected void onSuccess(VersionBean versionBean) {
                if (versionBean.getData().getVersionCode() > StringUtil.getLocalVersion(MainActivity.this)) {
                    UpdateConfig updateConfig = new UpdateConfig();
                    //true强制更新
                    updateConfig.setForce(true);
                    //服务器版本号
                    updateConfig.setServerVersionCode(versionBean.getData().getVersionCode());
                    //服务器版本名称
                    updateConfig.setServerVersionName(versionBean.getData().getVersionName());

                    UiConfig uiConfig = new UiConfig();
                    uiConfig.setUiType("CUSTOM");
                    uiConfig.setCustomLayoutId(R.layout.view_update);

                    UpdateAppUtils
                            .getInstance()
                            //apk下载地址
                            .apkUrl(versionBean.getData().getLink())
                            //更新参数配置
                            .updateConfig(updateConfig)
                            //UI展示配置
                            .uiConfig(uiConfig)
                            //更新按钮点击事件
                            .setUpdateBtnClickListener(new OnBtnClickListener() {
                                @Override
                                public boolean onClick() {
                                    return false;
                                }
                            })
                            .update();
                }
            }

            @Override
            protected void onFailure(String msg, boolean isNetWorkError) {
                Log.e(TAG, "检查版本更新信息失败,错误信息为:" + msg);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the reference makes exitShow build a new dialog for any later instance.
        exitDialog = null;
    }

    /**
     * 退出确认对话框
     */
    public void exitShow() {
        // The dialog is built once and reused on later back presses. Confirming sends an end-order
        // message through IM, finishes the activity and ends the process with System.exit(0).
        if (exitDialog == null) {
            exitDialog = new NormalDialog(this, () -> {
                IMSendStatueUtils.getInstance().sendEndOrder();
                finish();
                System.exit(0);
            });
            exitDialog.setContent("退出程序可能导致无法听单，是否退出？");
            exitDialog.showDouble(true);
            exitDialog.setContentImg(R.mipmap.dialog_logo_error);
            exitDialog.setPositText("确定");
        }
        exitDialog.show();
    }

    /**
     * Builds an activity-details dialog that opens a WebView page. Its positive and negative
     * callbacks do nothing.
     */
    public void showNormalActivityDialog() {
        NormalActivityDialog normalActivityDialog = new NormalActivityDialog(this);
        normalActivityDialog.setListener(new NormalActivityDialog.ClickListener() {
            @Override
            public void onPositiveClick() {
            }

            @Override
            public void onNegativeClick() {
            }
        });
        normalActivityDialog.setTitle("活动详情");
        normalActivityDialog.setJumpType(NormalActivityDialog.JumpType.WebView);
        normalActivityDialog.setImageUrl("https://2f.zol-img.com.cn/product/124_501x2000/745/ced2327caXJAs.jpg");
        normalActivityDialog.setWebViewUrl("https://php.example/home/Friends/index");
        normalActivityDialog.show();
    }

    public void doLogout() {


        // The logout request is sent on an AsyncTask worker thread. The code starts at -1, so if
        // sendLoginout throws, -1 is reported. In onPostExecute, 0 stays silent and any other code
        // shows a toast with that code.
        new AsyncTask<Object, Integer, Integer>() {

            @Override
            protected Integer doInBackground(Object... voids) {
                int code = -1;
                try {
                    code = LocalDataSender.getInstance().sendLoginout();
                } catch (Exception e) {
                    Log.w("", e);
                }
                return code;
            }

            @Override
            protected void onPostExecute(Integer code) {
                if (code != 0) {
                    Toast.makeText(getApplicationContext(), "注销登陆请求发送失败。错误码是：" + code + "！", Toast.LENGTH_SHORT).show();
                }
            }
        }.execute();
    }

    private void getVip() {
        // Loads the drawer menu in two steps. First the VIP request returns the member and meal
        // switches. Then the team-leader check supplies the adapter's last argument, or false if
        // that check fails, so the menu is built in both cases.
        Request.getCallJava().getVip(user_id + "").enqueue(new Callback<VipBean>() {
            @Override
            public void onResponse(Call<VipBean> call, Response<VipBean> response) {
                // An empty body ends the call silently, with no toast and no adapter change.
                if (response.body() == null) {
                    return;
                }
                if (response.body().getCode() == 200) {
                    VipBean.DataBean bean = response.body().getData();
                    APIInterface.getInstall().validataTeamLdByConducteurId(user_id, new BaseObserver<net.fenrito.app.gift.bean.ValidataTeamLdModel>(MainActivity.this, false) {

                        @Override
                        protected void onSuccess(ValidataTeamLdModel model) throws Exception {
                            recyclerView.setAdapter(new MainDrawableLayoutAdapter(MainActivity.this, bean.getMemberConfigOpen(), bean.getMealConfigOpen(), model.getData()));
                        }

                        @Override
                        protected void onFailure(String msg, boolean isNetWorkError) throws Exception {
                            recyclerView.setAdapter(new MainDrawableLayoutAdapter(MainActivity.this, bean.getMemberConfigOpen(), bean.getMealConfigOpen(), false));
                        }
                    });
                } else {
                    // Any code other than 200 shows the server's message and leaves the current
                    // drawer adapter as it is.
                    UAToast.showToast(MainActivity.this, response.body().getMsg());
                }
            }

            @Override
            public void onFailure(Call<VipBean> call, Throwable t) {
                // Transport failure: dismisses the loading dialog and swaps an "Unable to resolve
                // host" error for a readable no-network message. Other errors show their raw
                // message.
                dismissDia();
                if (t.getMessage() != null && t.getMessage().contains("Unable to resolve host")) {
                    UAToast.showToast(MainActivity.this, "网络连接异常，请检查网络");
                } else {
                    UAToast.showToast(MainActivity.this, t.getMessage());
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Branches on resultCode only, so a RESULT_OK return is read as scanner output.
        switch (resultCode) {
            case RESULT_OK:
                //扫码成功
                String scanResult = data.getStringExtra(CaptureActivity.KEY_DATA);
                try {
                    // The scanned text must be a JSON object. A payload that cannot be parsed
                    // throws and ends up in the catch below, which shows the unsupported-code
                    // toast. A valid JSON payload with any type other than JOIN_TEAM is ignored
                    // without a message.
                    JSONObject scanJson = JSON.parseObject(scanResult);
                    String type = scanJson.getString("type");
                    if ("JOIN_TEAM".equals(type)) {
                        Integer teamId = scanJson.getInteger("teamId");
                        // The driver id comes from the same login_id preference as user_id, with a
                        // default of 0.
                        Integer conducteurId = SharePreferenceUtil.getInt(BaseApplication.getInstance(), "login_id", 0);
                        APIInterface.getInstall().joinTeam(teamId, conducteurId, new BaseObserver<JoinTeamModel>(this, false) {
                            @Override
                            protected void onSuccess(JoinTeamModel joinTeamModel) throws Exception {
                                // Code 200 shows the joined message. Any other code shows the
                                // server's message. Both paths then open the team staff screen.
                                if (joinTeamModel.getCode() == 200) {
                                    UAToast.showToast(MainActivity.this, "已加入车队");
                                    startActivity(new Intent(MainActivity.this, CheduiStaffMsgActivity.class));
                                } else {
                                    UAToast.showToast(MainActivity.this, joinTeamModel.getMsg());
                                    startActivity(new Intent(MainActivity.this, CheduiStaffMsgActivity.class));
                                }
                            }

                            @Override
                            protected void onFailure(String msg, boolean isNetWorkError) throws Exception {
                                UAToast.showToast(MainActivity.this, "" + msg);
                            }
                        });
                    }
                } catch (Exception e) {
                    UAToast.showToast(MainActivity.this, "扫码错误，不支持的二维码。");
                }
                break;
            default:
                break;
        }
    }

}
