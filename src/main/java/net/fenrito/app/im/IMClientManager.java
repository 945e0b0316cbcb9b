/*
 * Keeps one lazily created manager that sets up the IM SDK once. Setup fills the static server
 * settings, turns on debug output and automatic relogin, and initializes the SDK with the
 * application, then creates and registers the connection, message and QoS listeners. The init flag
 * blocks repeat setup until release or resetInitFlag clears it, after which the next call builds
 * fresh listeners. The getters return null before the first initialization.
 */
package net.fenrito.app.im;

import android.util.Log;

import net.fenrito.app.BaseApplication;
import net.x52im.mobileimsdk.android.ClientCoreSDK;
import net.x52im.mobileimsdk.android.conf.ConfigEntity;

/**
 * 客户端消息处理管理类。
 */
public class IMClientManager {
    private boolean init = false;

    private ChatBaseEventImpl baseEventListener = null;
    private ChatMessageEventImpl transDataListener = null;
    private MessageQoSEventImpl messageQoSListener = null;
    private static IMClientManager instance;

    private IMClientManager() {

    }

    public static IMClientManager getInstance() {
        if (instance == null){
            instance = new IMClientManager();
        }
        return instance;
    }

    /**
     * 初始化方法，mobile IM sdk的初始化等工作都在这里。
     */
    public void initMobileIMSDK() {
        Log.d(IMClientManager.class.getSimpleName(), "尝试初始化"+init);

        if (!init) {
            //ip地址
            ConfigEntity.serverIP="im.example";
            //端口号
            ConfigEntity.serverPort=8901;

            ConfigEntity.setSenseMode(ConfigEntity.SenseMode.MODE_5S);
            //调试模式
            ClientCoreSDK.DEBUG = true;

            // 开启掉线自动重连机制
            ClientCoreSDK.autoReLogin = true;

            // sdk初始化
            ClientCoreSDK.getInstance().init(BaseApplication.getInstance());

            // 各种回调时间的侦听器注册
            // 网络连接情况监听事件的实现类对象
            baseEventListener = new ChatBaseEventImpl();
            // 消息监听事件的实现类对象
            transDataListener = new ChatMessageEventImpl();
            // 消息QoS事件的实现类对象
            messageQoSListener = new MessageQoSEventImpl();

            // The listeners get no MainActivity here; callers must attach one through the getters
            // and setMainGUI before any broadcasts are sent.
            ClientCoreSDK.getInstance().setChatBaseEvent(baseEventListener);
            ClientCoreSDK.getInstance().setChatMessageEvent(transDataListener);
            ClientCoreSDK.getInstance().setMessageQoSEvent(messageQoSListener);

            // Set only after registration finishes, so an exception above leaves the flag false
            // and the next call tries again.
            init = true;
        }
    }


    /**
     * 释放由init方法分配的SDK相关的资源。
     */
    public void release() {
        Log.d(IMClientManager.class.getSimpleName(), "尝试释放"+init);
        // 释放由init方法分配的SDK相关的资源
        ClientCoreSDK.getInstance().release();

        // 恢复初始化标志
        resetInitFlag();
    }

    /**
     * 把初始化标志置为false，以便下次可重新调用initMobileIMSDK()。
     */
    public void resetInitFlag() {
        init = false;
    }




    public ChatMessageEventImpl getTransDataListener() {
        return transDataListener;
    }

    public ChatBaseEventImpl getBaseEventListener() {
        return baseEventListener;
    }

    public MessageQoSEventImpl getMessageQoSListener() {
        return messageQoSListener;
    }
}
