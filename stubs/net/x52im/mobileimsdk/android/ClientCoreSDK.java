// Stand-in for the MobileIMSDK client (an IM server connection; not served by any registry): the
// client talks to the stand-in server (stubs/standin, ImHub) over loopback HTTP - login, send and
// logout are POSTs, a thread polls for pushed messages every ~300 ms while logged in, and events
// reach the app's listeners on the main thread.
package net.x52im.mobileimsdk.android;

import android.content.Context;

import net.x52im.mobileimsdk.android.core.LocalSocketProvider;
import net.x52im.mobileimsdk.android.event.ChatBaseEvent;
import net.x52im.mobileimsdk.android.event.ChatMessageEvent;
import net.x52im.mobileimsdk.android.event.MessageQoSEvent;
import net.x52im.mobileimsdk.server.protocal.c.PLoginInfo;

/** The client's state: initialised or not, the listeners, and the login info (re-used to log in again). */
public class ClientCoreSDK {
    public static boolean DEBUG = true;
    /** Log in again by itself after the link to the server is lost. */
    public static boolean autoReLogin = true;

    private static ClientCoreSDK instance;

    private volatile boolean initialed = false;
    private Context context;
    private volatile ChatBaseEvent chatBaseEvent;
    private volatile ChatMessageEvent chatMessageEvent;
    private volatile MessageQoSEvent messageQoSEvent;
    private volatile PLoginInfo currentLoginInfo;

    public static synchronized ClientCoreSDK getInstance() {
        if (instance == null) {
            instance = new ClientCoreSDK();
        }
        return instance;
    }

    public void init(Context context) {
        if (!initialed) {
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            initialed = true;
        }
    }

    /** Closes the link and forgets the login and the listeners; init may be called again. */
    public void release() {
        LocalSocketProvider.getInstance().closeLocalSocket();
        currentLoginInfo = null;
        chatBaseEvent = null;
        chatMessageEvent = null;
        messageQoSEvent = null;
        initialed = false;
    }

    public boolean isInitialed() {
        return initialed;
    }

    public Context getContext() {
        return context;
    }

    public void setCurrentLoginInfo(PLoginInfo currentLoginInfo) {
        this.currentLoginInfo = currentLoginInfo;
    }

    public PLoginInfo getCurrentLoginInfo() {
        return currentLoginInfo;
    }

    public void setChatBaseEvent(ChatBaseEvent chatBaseEvent) {
        this.chatBaseEvent = chatBaseEvent;
    }

    public ChatBaseEvent getChatBaseEvent() {
        return chatBaseEvent;
    }

    public void setChatMessageEvent(ChatMessageEvent chatMessageEvent) {
        this.chatMessageEvent = chatMessageEvent;
    }

    public ChatMessageEvent getChatMessageEvent() {
        return chatMessageEvent;
    }

    public void setMessageQoSEvent(MessageQoSEvent messageQoSEvent) {
        this.messageQoSEvent = messageQoSEvent;
    }

    public MessageQoSEvent getMessageQoSEvent() {
        return messageQoSEvent;
    }
}
