package net.fenrito.app.im;

import android.util.Log;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;

import net.fenrito.app.main.MainActivity;
import net.x52im.mobileimsdk.android.event.MessageQoSEvent;
import net.x52im.mobileimsdk.server.protocal.Protocal;

/**
 * QoS callbacks of the IM client: messages the server never acknowledged and acknowledgements of
 * sent messages. Nothing in the app acts on them, so they are only logged.
 */
public class MessageQoSEventImpl implements MessageQoSEvent {
    private static final String TAG = MessageQoSEventImpl.class.getSimpleName();

    private MainActivity mainGUI = null;

    @Override
    public void messagesLost(ArrayList<Protocal> lostMessages) {
        Log.e(TAG, "【DEBUG_UI】收到系统的未实时送达事件通知，当前共有" + lostMessages.size() + "个包QoS保证机制结束，判定为【无法实时送达】！"
                + JSON.toJSONString(lostMessages));
    }

    @Override
    public void messagesBeReceived(String theFingerPrint) {
        if (theFingerPrint != null) {
            Log.d(TAG, "【DEBUG_UI】收到对方已收到消息事件的通知，fp=" + theFingerPrint);
        }
    }

    public MessageQoSEventImpl setMainGUI(MainActivity mainGUI) {
        this.mainGUI = mainGUI;
        return this;
    }
}
