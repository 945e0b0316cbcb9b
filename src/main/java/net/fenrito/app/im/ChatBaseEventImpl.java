/*
 * Turns connection events from the IM SDK into app broadcasts sent through MainActivity, but only
 * once setMainGUI has supplied one. A successful login stores the socket's local address in
 * BaseApplication.SocketKey, and onKickout compares the current address with it to ignore kickouts
 * that arrive for an older socket. A login result is also passed once to an optional observer,
 * which is then dropped.
 */
package net.fenrito.app.im;

import android.content.Intent;
import android.util.Log;

import com.alibaba.fastjson.JSON;

import java.util.Observer;

import net.fenrito.app.BaseApplication;
import net.fenrito.app.main.MainActivity;
import net.x52im.mobileimsdk.android.core.LocalSocketProvider;
import net.x52im.mobileimsdk.android.event.ChatBaseEvent;
import net.x52im.mobileimsdk.android.utils.TCPUtils;
import net.x52im.mobileimsdk.server.protocal.s.PKickoutInfo;

public class ChatBaseEventImpl implements ChatBaseEvent {
    private static final String TAG = ChatBaseEventImpl.class.getSimpleName();

    private MainActivity mainGUI = null;

    /**
     * 用于简单方式实现自动登录、掉线后重连功能的观察者(不需要可留空)
     */
    private Observer loginOkForLaunchObserver = null;

    @Override
    public void onLoginResponse(int code) {
        // Cleared on every login result, success or failure.
        BaseApplication.isLogining = false;
        if (code == 0) {
            // SocketKey is updated only when the local socket is ready; otherwise it keeps its
            // previous value.
            if (LocalSocketProvider.getInstance().isLocalSocketReady()) {
                String addr = TCPUtils.getSocketAdressInfo(LocalSocketProvider.getInstance().getLocalSocket().localAddress());
                Log.d(TAG, "当前活跃的Address为" + addr);
                BaseApplication.SocketKey = addr;
            }

            Log.d(TAG, "【DEBUG_UI】IM服务器登录/重连成功！");
            Intent intent = new Intent("net.fenrito.app.fragment.WorkbebchFragment");
            // State -2 marks a successful login or reconnect; -1, used below and in onLinkClose,
            // marks a failure or closed link.
            intent.putExtra("state", "-2");
            if (mainGUI != null) {
                mainGUI.sendBroadcast(intent);
            }
        } else {


            Intent intent = new Intent("net.fenrito.app.fragment.WorkbebchFragment");
            intent.putExtra("state", "-1");
            intent.putExtra("reason", "IM服务器登录/连接失败");
            if (mainGUI != null) {
                mainGUI.sendBroadcast(intent);
            }
            Log.d(TAG, "【DEBUG_UI】IM服务器登录/连接失败，错误代码：" + code);
        }


        if (loginOkForLaunchObserver != null) {
            // The observer receives the login code as its argument, with no Observable source.
            loginOkForLaunchObserver.update(null, code);
            // 观察者是一次性的，通知后即置null
            loginOkForLaunchObserver = null;
        }
    }

    @Override
    public void onLinkClose(int code) {
        Log.e(TAG, "【DEBUG_UI】与IM服务器的网络连接出错关闭了，error：" + code);
        Intent intent = new Intent("net.fenrito.app.fragment.WorkbebchFragment");
        intent.putExtra("state", "-1");
        if (mainGUI != null) {
            mainGUI.sendBroadcast(intent);
            // This assignment sits inside the null check, so it happens only while a MainActivity
            // is attached.
            BaseApplication.ctrl_state_im = -1;
        }
    }

    @Override
    public void onKickout(PKickoutInfo pki) {

        // When the socket is not ready, the address check is skipped and the kickout is handled.
        if (LocalSocketProvider.getInstance().isLocalSocketReady()) {
            String addr = TCPUtils.getSocketAdressInfo(LocalSocketProvider.getInstance().getLocalSocket().localAddress());
            Log.d(TAG, "当前活跃的Address为" + addr);
            if (!addr.equals(BaseApplication.SocketKey)) {
                Log.e(TAG, "收到了来自旧Socket的踢出信息,将被忽略");
                return;
            }
        }
        Log.e(TAG, "【DEBUG_UI】收到了服务器的踢出响应:" + JSON.toJSONString(pki));
        pki.getCode();
        // A kickout code of -1 is only logged; any other code broadcasts the login action.
        if (pki.getCode() != -1) {
            Intent intent = new Intent("net.fenrito.app.other.login");
            if (mainGUI != null) {
                mainGUI.sendBroadcast(intent);
            }
        }
    }

    /**
     * 设置本登陆成功后的观察者，仅用于简单方式实现自动登录、掉线后重连功能的观察者。
     *
     * @param loginOkForLaunchObserver 观察者对象
     */
    public void setLoginOkForLaunchObserver(Observer loginOkForLaunchObserver) {
        this.loginOkForLaunchObserver = loginOkForLaunchObserver;
    }

    /**
     * Returns this so the call can be chained.
     */
    public ChatBaseEventImpl setMainGUI(MainActivity mainGUI) {
        this.mainGUI = mainGUI;
        return this;
    }
}
