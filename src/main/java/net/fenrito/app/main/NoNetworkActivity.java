/*
 * Shown while the device is offline. It registers a listener with the NetworkChange singleton, and
 * on each state report it routes the user to MainActivity or LoginActivity using the stored login
 * and attestation values, then finishes. A connected report is acted on only after a ping shows
 * the internet can be reached. The listener is removed in onDestroy.
 */
package net.fenrito.app.main;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import net.fenrito.app.BaseApplication;
import net.fenrito.app.R;
import net.fenrito.app.base.BaseActivity;
import net.fenrito.app.login.LoginActivity;
import net.fenrito.app.receiver.NetworkChange;
import net.fenrito.app.utils.SharePreferenceUtil;

/**
 * @Describe 无网络界面
 */
public class NoNetworkActivity extends BaseActivity implements View.OnClickListener {
    TextView tv_nonetwork;

    /**
     * @Describe 检测是否有网络
     */
    public boolean isNetworkOnline() {
        // Runs a system ping with three packets and blocks the calling thread until it exits. Exit
        // value 0 means reachable. Any other exit value or any exception returns false. The
        // process is destroyed in finally on every path.
        Runtime runtime = Runtime.getRuntime();
        Process ipProcess = null;
        try {
            ipProcess = runtime.exec("ping -c 3 www.baidu.com");
            int exitValue = ipProcess.waitFor();
            if (exitValue == 0) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (ipProcess != null) {
                ipProcess.destroy();
            }
        }
        return false;

    }

    @Override
    public void initView() {
        tv_nonetwork = findViewById(R.id.tv_nonetwork);
        tv_nonetwork.setText("当前无网络,请稍后重试");
        NetworkChange.getInstance().setOnNetWorkChange(home_onChange);
    }

    @Override
    public void initListener() {
        super.initListener();
    }

    /**
     * Both branches use the same routing: logged in with attestation value 2 goes to MainActivity,
     * and every other case goes to LoginActivity. In the connected branch, a failed ping leaves
     * this screen open until the next state report.
     */
    private final NetworkChange.OnNetWorkChange home_onChange = (connectedState, disconnectedState, mobileState, ethernetState, currentState) -> {
        if (currentState == disconnectedState) {
            if (SharePreferenceUtil.getBoolean(BaseApplication.getInstance(), "login_statue", false)) {
                //判断用户是否已实名
                //是否认证通过
                if (SharePreferenceUtil.getInt(BaseApplication.getInstance(), "login_user_is_attestation", 0) == 2) {
                    startActivity(new Intent(this, MainActivity.class));
                } else {
                    startActivity(new Intent(this, LoginActivity.class));
                }
            } else {
                startActivity(new Intent(this, LoginActivity.class));
            }
            finish();
        } else if (currentState == connectedState) {
            if (NoNetworkActivity.this.isNetworkOnline()) {
                if (SharePreferenceUtil.getBoolean(BaseApplication.getInstance(), "login_statue", false)) {
                    //判断用户是否已实名
                    //是否认证通过
                    if (SharePreferenceUtil.getInt(BaseApplication.getInstance(), "login_user_is_attestation", 0) == 2) {
                        startActivity(new Intent(this, MainActivity.class));
                    } else {
                        startActivity(new Intent(this, LoginActivity.class));
                    }
                } else {
                    startActivity(new Intent(this, LoginActivity.class));
                }
                finish();
            }
        }

    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops the NetworkChange singleton from holding this listener, and through
        // it this activity, after it is destroyed.
        NetworkChange.getInstance().delOnNetWorkChange(home_onChange);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_order_empty;
    }

}
