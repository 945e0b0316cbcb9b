/*
 * Shares a web page to a single WeChat chat through the WeChat SDK. shareWeb stops with a toast
 * when WeChat is missing, otherwise registers the app id, wraps the url in a web-page object
 * inside a media message with title, description and optional thumbnail, and sends it. thumbBytes
 * runs only when a bitmap is given.
 */
package net.fenrito.app.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;

/**
 * Shares a web page to a WeChat chat.
 */
public class WXShareUtil {

    // 微信缩略图上限 32KB
    private static final int THUMB_MAX_BYTES = 32 * 1024;

    /**
     * Sends the page (url, title, description, optional thumbnail) to WeChat's chat picker. Tells
     * the user when WeChat is not installed.
     */
    public static void shareWeb(Context context, String appId, String url, String title, String description, Bitmap thumb) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, appId);
        if (!api.isWXAppInstalled()) {
            UAToast.showToast(context, "您还未安装微信客户端");
            return;
        }
        api.registerApp(appId);
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage message = new WXMediaMessage(webpage);
        message.title = title;
        message.description = description;
        if (thumb != null) {
            message.thumbData = thumbBytes(thumb);
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds gives each request its own transaction id.
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = message;
        req.scene = SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }

    /**
     * Re-encodes as JPEG at quality 90, 80, …, 20 until the result fits 32 KB; after the pass at
     * 20 the quality drops to 10 and the loop ends, so the last result may still be larger than
     * the limit.
     */
    private static byte[] thumbBytes(Bitmap bitmap) {
        int quality = 90;
        byte[] bytes;
        do {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            bytes = out.toByteArray();
            quality -= 10;
        } while (bytes.length > THUMB_MAX_BYTES && quality > 10);
        return bytes;
    }
}
