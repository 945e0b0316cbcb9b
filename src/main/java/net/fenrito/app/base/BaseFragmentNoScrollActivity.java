/*
 * Abstract activity base with a title-less window kept awake, a loading dialog, and a header bar
 * whose back arrow and right text call doLeft and doRight; unlike BaseFragmentActivity, it builds
 * no sliding root. onCreate runs initData, initMap, initView and initListener in that order and
 * then registers a receiver for the login action. A broadcast on that action reaches kickShow,
 * which resets the IM client, logs out and shows one reused kick dialog. onDestroy unregisters the
 * receiver and dismisses the dialogs.
 */
package net.fenrito.app.base;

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

import net.fenrito.app.R;
import net.fenrito.app.im.IMClientManager;
import net.fenrito.app.login.LoginActivity;
import net.fenrito.app.utils.IMSendStatueUtils;
import net.fenrito.app.utils.StringUtil;
import net.fenrito.app.utils.UAActivityManager;
import net.fenrito.app.view.dialog.KickDialog;
import net.fenrito.app.view.dialog.LoadingDialog;

public abstract class BaseFragmentNoScrollActivity extends AppCompatActivity implements View.OnClickListener {


    /**
     * Each stays null when the layout lacks the matching id, which is why setTitle, setTextRight
     * and initView check for null.
     */
    TextView text_right, title_content;
    ImageView arrow_left;
    /**
     * Set in onCreate and nulled in onDestroy, so the null checks in showDia and dismissDia make
     * late calls do nothing.
     */
    public LoadingDialog loadingDialog;
    private LoginBroadcastReceiver loginBroadcastReceiver;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Has to precede setContentView, because window features cannot be requested once content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);  // 没有标题
        setContentView(getLayoutId());

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        loadingDialog = new LoadingDialog(this, "加载中...", R.drawable.ic_dialog_loading);
        UAActivityManager.push(this);

        //初始化控件
        initData();
        initMap(savedInstanceState);
        initView();
        initListener();
        // Done after all hooks, so kickShow cannot run before the screen is set up.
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
        // Clicks on these two views go to onClick, which maps their ids to doLeft and doRight.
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
        // Skips the Activity implementation; only the header text is set, and only when
        // title_content was found.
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
        // Ids other than the two header views fall to default and are ignored unless a subclass
        // overrides onClick.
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

        // Reverses onCreate: clears the screen-on flag, dismisses and drops the loading dialog,
        // and unregisters the login receiver.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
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

    //打开侧滑
    protected boolean enableSliding() {
        return true;
    }


    /**
     * 注册登录广播
     */
    public void registerLoginBroad() {
        // The instance is kept in a field so onDestroy can unregister the same receiver.
        loginBroadcastReceiver = new LoginBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter() {
            {
                addAction("net.fenrito.app.other.login");
            }
        };
        // Not exported, so only broadcasts sent from within this app are delivered.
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
     * Created lazily by the first kick, reused afterwards and cleared in onDestroy.
     */
    private KickDialog kickDialog;

    public void kickShow() {
        // The IM stop, release, re-init and logout happen on each kick, whether or not the dialog
        // already exists.
        IMSendStatueUtils.getInstance().sendEndOrder();
        IMClientManager.getInstance().release();
        IMClientManager.getInstance().initMobileIMSDK();
        StringUtil.logout35();
        if (kickDialog == null) {

            // On confirm, ExitAll runs and LoginActivity starts with FLAG_ACTIVITY_CLEAR_TOP; the
            // second callback does nothing.
            kickDialog = new KickDialog(BaseFragmentNoScrollActivity.this, () -> {
                UAActivityManager.ExitAll();

                Intent intent = new Intent(BaseFragmentNoScrollActivity.this, LoginActivity.class);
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
