package net.fenrito.app.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import net.fenrito.app.R;
import net.fenrito.app.im.IMClientManager;
import net.fenrito.app.login.LoginActivity;
import net.fenrito.app.utils.IMSendStatueUtils;
import net.fenrito.app.utils.StringUtil;
import net.fenrito.app.utils.UAActivityManager;
import net.fenrito.app.view.dialog.KickDialog;
import net.fenrito.app.view.dialog.LoadingDialog;

/**
 * Base of the login, main and offline screens: same as BaseFragmentNoScrollActivity (layout,
 * loading dialog, activity stack entry, optional title bar and the login-kick broadcast) without
 * the map hook and the title setters.
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {

    TextView text_right, title_content;
    ImageView arrow_left;
    public LoadingDialog loadingDialog;
    private LoginBroadcastReceiver loginBroadcastReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);  // 没有标题
        setContentView(getLayoutId());

        loadingDialog = new LoadingDialog(this, "加载中...", R.drawable.ic_dialog_loading);
        // Paired with pop in onDestroy.
        UAActivityManager.push(this);

        initData();
        initView();
        initListener();
        registerLoginBroad();
    }

    /**
     * 布局id
     */
    public abstract int getLayoutId();

    /**
     * 初始化控件. The title bar is optional; every use of its views is null-checked.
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

    //点击事件监听
    public void initListener() {
    }

    /**
     * Subclasses overriding onClick must still handle the back arrow themselves or call super.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.head_img_left) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        UAActivityManager.pop(this);
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog = null;
        unregisterReceiver(loginBroadcastReceiver);
        if (kickDialog != null && kickDialog.isShowing()) {
            kickDialog.dismiss();
        }
        kickDialog = null;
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

    /**
     * 注册登录广播
     */
    public void registerLoginBroad() {
        loginBroadcastReceiver = new LoginBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter("net.fenrito.app.other.login");
        ContextCompat.registerReceiver(this, loginBroadcastReceiver, intentFilter,
                ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    private class LoginBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            kickShow();
        }
    }

    private KickDialog kickDialog;

    /**
     * The account was logged in elsewhere: the IM session is reset, the local login is dropped and
     * a dialog leads back to the login screen.
     */
    public void kickShow() {
        IMSendStatueUtils.getInstance().sendEndOrder();
        IMClientManager.getInstance().release();
        IMClientManager.getInstance().initMobileIMSDK();
        StringUtil.logout35();
        if (kickDialog == null) {
            kickDialog = new KickDialog(BaseActivity.this, () -> {
                UAActivityManager.ExitAll();

                Intent intent = new Intent(BaseActivity.this, LoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }, () -> {

            });
            kickDialog.setContent("您的账号在另一端登陆");
            kickDialog.showDouble(false);
            kickDialog.setContentImg(R.mipmap.dialog_logo_error);
            kickDialog.setPositText("确定");
        }
        kickDialog.show();
    }
}
