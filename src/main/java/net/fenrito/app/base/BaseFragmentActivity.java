/*
 * Abstract activity base that gives each subclass a title-less window kept awake, a loading
 * dialog, and a header bar whose back arrow and right text route clicks to doLeft and doRight.
 * onCreate runs initData, initMap, initView and initListener in that order and then registers a
 * receiver for the login action. A broadcast on that action reaches kickShow, which resets the IM
 * client, logs out and shows one reused kick dialog. onDestroy undoes the registration, the
 * receiver, the screen flag and the dialogs.
 */
package net.fenrito.app.base;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import java.io.Serializable;

import net.fenrito.app.R;
import net.fenrito.app.im.IMClientManager;
import net.fenrito.app.login.LoginActivity;
import net.fenrito.app.utils.IMSendStatueUtils;
import net.fenrito.app.utils.StringUtil;
import net.fenrito.app.utils.UAActivityManager;
import net.fenrito.app.view.SlidingLayout;
import net.fenrito.app.view.dialog.KickDialog;
import net.fenrito.app.view.dialog.LoadingDialog;

public abstract class BaseFragmentActivity extends AppCompatActivity implements View.OnClickListener {


    /**
     * Looked up in initView; each stays null when the layout has no view with that id, so every
     * setter checks for null first.
     */
    TextView text_right, title_content;
    ImageView arrow_left;
    /**
     * Created in onCreate and set to null in onDestroy, so showDia and dismissDia check for null
     * and do nothing after destroy.
     */
    public LoadingDialog loadingDialog;
    private LoginBroadcastReceiver loginBroadcastReceiver;
    private AlertDialog.Builder alertDialog;
    // The last dialog alertText showed; dismissed in onDestroy.
    private AlertDialog shownAlert;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because the framework rejects feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);  // 没有标题
        setContentView(getLayoutId());

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        loadingDialog = new LoadingDialog(this, "加载中...", R.drawable.ic_dialog_loading);
        UAActivityManager.push(this);

        // A SlidingLayout is bound to this activity unless a subclass overrides enableSliding to
        // return false.
        if (enableSliding()) {
            SlidingLayout rootView = new SlidingLayout(this);
            rootView.bindActivity(this);
        }

        alertDialog = new AlertDialog.Builder(this);

        //初始化控件
        initData();
        initMap(savedInstanceState);
        initView();
        initListener();
        // Registered last, so a login broadcast can only reach kickShow after the views and
        // listeners exist.
        registerLoginBroad();
    }

    //点击事件监听
    public void initListener() {

    }

    /**
     * 布局id
     *
     * @return
     */
    public abstract int getLayoutId();

    /**
     * 初始化控件
     */
    public void initView() {
        arrow_left = findViewById(R.id.head_img_left);
        if (arrow_left != null) {
            arrow_left.setOnClickListener(this);
        }
        title_content = findViewById(R.id.title_content);
        text_right = findViewById(R.id.text_right);
        if (text_right != null) {
            text_right.setOnClickListener(this);
        }
    }

    /**
     * 初始化数据
     */
    public void initData() {
    }

    /**
     * 初始化地图
     */
    public void initMap(Bundle savedInstanceState) {
    }

    @Override
    public void setTitle(int resid) {
        // Does not call the Activity version, so only the header text changes; nothing happens
        // before initView or when the layout lacks title_content.
        if (title_content != null) {
            title_content.setText(getString(resid));
        }
    }

    public void setTitle(String title) {
        if (title_content != null) {
            title_content.setText(title);
        }
    }

    public void setTextRight(int resid) {
        if (text_right != null) {
            text_right.setText(getString(resid));
        }
    }

    public void doLeft() {
        finish();
    }

    public void doRight() {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onClick(View v) {
        // Only the two header ids are handled; clicks from any other view that uses this listener
        // are ignored unless a subclass overrides onClick.
        switch (v.getId()) {
            case R.id.head_img_left:
                doLeft();
                break;

            case R.id.text_right:
                doRight();
                break;

            default:

                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        UAActivityManager.pop(this);

        // Clears the flag set in onCreate, then dismisses and drops the loading dialog and
        // unregisters the receiver from registerLoginBroad.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog = null;
        unregisterReceiver(loginBroadcastReceiver);
        if (loginOutDialog != null && loginOutDialog.isShowing()) {
            loginOutDialog.dismiss();
        }
        loginOutDialog = null;
        if (shownAlert != null && shownAlert.isShowing()) {
            shownAlert.dismiss();
        }
    }

    public void showDia() {
        //把加载圈进行显示
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void dismissDia() {
        //取消加载圈
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    //打开侧滑
    protected boolean enableSliding() {
        return true;
    }


    /**
     * Safe to call from a background thread. The single builder is shared, so each call overwrites
     * the title, message and button of the last. Nothing shows once the screen is closing.
     */
    protected void alertText(final String title, final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isFinishing() || isDestroyed()) return;
                // Builder.show creates a new dialog on every call, but only the latest is kept in
                // shownAlert, so onDestroy dismisses just that one.
                shownAlert = alertDialog.setTitle(title).setMessage(message)
                        .setPositiveButton("确定", null).show();
            }
        });
    }

    protected <T extends Serializable> T getIntentExtra(Class<T> cls) {
        // The extra key is the class's simple name, so a class named OrderBean is read from the
        // extra "OrderBean". The cast is unchecked, and the result is null when the extra is
        // missing.
        return (T) getIntent().getSerializableExtra(cls.getSimpleName());
    }


    /**
     * 注册登录广播
     */
    public void registerLoginBroad() {
        loginBroadcastReceiver = new LoginBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter() {
            {
                addAction("net.fenrito.app.other.login");
            }
        };
        // RECEIVER_NOT_EXPORTED keeps out broadcasts from other apps, so only this app's own sends
        // reach the receiver.
        ContextCompat.registerReceiver(this, loginBroadcastReceiver, intentFilter,
                ContextCompat.RECEIVER_NOT_EXPORTED);
    }


    private class LoginBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            //继续表现登录失败
            kickShow();
        }
    }

    /**
     * Built on the first kick and reused for later ones; dismissed and cleared in onDestroy.
     */
    private KickDialog loginOutDialog;

    public void kickShow() {
        // These four calls run on every broadcast, even when the dialog already exists, so
        // repeated kicks repeat the IM release and re-init.
        IMSendStatueUtils.getInstance().sendEndOrder();
        IMClientManager.getInstance().release();
        IMClientManager.getInstance().initMobileIMSDK();
        StringUtil.logout35();
        if (loginOutDialog == null) {

            // The first callback runs ExitAll and then starts LoginActivity with
            // FLAG_ACTIVITY_CLEAR_TOP; the second callback is empty.
            loginOutDialog = new KickDialog(BaseFragmentActivity.this, () -> {
                UAActivityManager.ExitAll();

                Intent intent = new Intent(BaseFragmentActivity.this, LoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }, () -> {

            });
            loginOutDialog.setContent("您的账号在另一端登陆");
            loginOutDialog.showDouble(false);
            loginOutDialog.setContentImg(R.mipmap.dialog_logo_error);
            loginOutDialog.setPositText("确定");
        }

        loginOutDialog.show();
    }
}
