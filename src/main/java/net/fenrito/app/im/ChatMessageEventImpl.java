/*
 * Handles message and error callbacks from the IM SDK. Each received message is rebroadcast with
 * its display type and text to the order receiver through MainActivity, once one is set. Error 301
 * rebuilds the login info: the user id, the current time and an RSA private-key encryption of both
 * are stored as the SDK's current login info.
 */
package net.fenrito.app.im;

import android.content.Context;
import android.content.Intent;
import android.util.Base64;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;

import java.io.InputStream;
import java.security.PrivateKey;

import javax.crypto.Cipher;

import net.fenrito.app.BaseApplication;
import net.fenrito.app.main.MainActivity;
import net.fenrito.app.utils.RSAUtils;
import net.fenrito.app.utils.SharePreferenceUtil;
import net.x52im.mobileimsdk.android.ClientCoreSDK;
import net.x52im.mobileimsdk.android.event.ChatMessageEvent;
import net.x52im.mobileimsdk.server.protocal.c.PLoginInfo;

public class ChatMessageEventImpl implements ChatMessageEvent {
    private static final String TAG = ChatMessageEventImpl.class.getSimpleName();
    private MainActivity mainGUI = null;


    @Override
    public void onRecieveMessage(String sourceUid, String time, String text, int displayContentType) {
        Log.d(TAG, "【DEBUG_UI】" + sourceUid + "[typeu=" + displayContentType + "]收到来自用户" + time + "的消息:" + text);
        Intent intent = new Intent("net.fenrito.WorkBenchFragment.OrderBroadcastReceiver");
        intent.putExtra("type", displayContentType);
        intent.putExtra("data_content_bean", text);
        if (mainGUI != null) {
            mainGUI.sendBroadcast(intent);
        }
    }

    public ChatMessageEventImpl setMainGUI(MainActivity mainGUI) {
        this.mainGUI = mainGUI;
        return this;
    }

    @Override
    public void onErrorResponse(int errorCode, String errorMsg) {
        Log.d(TAG, "【DEBUG_UI】收到服务端错误消息，errorCode=" + errorCode + ", errorMsg=" + errorMsg);
        // Only 301 is handled here; every other code is just logged.
        if (errorCode == 301) {
            // 返回此错误码，表示服务端会话已失效，需要重新设置登陆信息。

            Log.d(TAG, "服务端会话已失效，自动登陆/重连将启动! (" + errorCode + ")");

            // The same timestamp goes into both the signed string and the extra field, so the two
            // always match.
            String loginTime = String.valueOf(System.currentTimeMillis());
            // The id is D followed by the stored login_id, or D0 when none is stored; for id 42
            // and time T the signed text is D42,T and extra is 1.1,T.
            final String loginUserId = "D"+ SharePreferenceUtil.getInt(BaseApplication.getInstance(),"login_id",0);
            final String signKey = sign(BaseApplication.getInstance(),loginUserId+","+loginTime);
            // This object is used only for the log line below.
            JSONObject obj = new JSONObject();
            obj.put("userId", loginUserId);
            Log.d(TAG,"---登录信息---"+obj.toJSONString());
            final String extra = "1.1"+","+loginTime;
            ClientCoreSDK.getInstance().setCurrentLoginInfo(new PLoginInfo(loginUserId, signKey, extra));

        } else {
            Log.e(TAG, "Server反馈错误码：" + errorCode + ",errorMsg=" + errorMsg);
        }

    }

    public String sign(Context context, String str) {
        // getBytes uses the platform default charset, and the key is read from assets on every
        // call; any failure returns an empty string, which then becomes the sign key.
        byte[] dataBytes = str.getBytes();
        String sign = "";
        try {
            //取RSA私钥
            PrivateKey priKey;
            try (InputStream inputStream = context.getAssets().open("rsa_private_key1.pem")) {
                priKey = RSAUtils.loadPrivateKey(inputStream);
            }
            //签名机制RSA
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            //选择私钥进行签名
            cipher.init(Cipher.ENCRYPT_MODE, priKey);
            byte[] encryptedData = cipher.doFinal(dataBytes);
            //进行签名并将签名转换为字符串
            sign = Base64.encodeToString(encryptedData, Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            sign = "";
        }
        return sign;
    }


}
