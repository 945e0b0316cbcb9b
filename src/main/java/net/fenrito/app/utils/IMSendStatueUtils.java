package net.fenrito.app.utils;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.amap.api.maps.model.LatLng;

import net.fenrito.app.BaseApplication;
import net.x52im.mobileimsdk.android.core.LocalDataSender;

/**
 * The driver's status messages over IM. Each send returns the IM code, 0 when it went out.
 * Messages for the dispatch server go to user "0"; passenger notices go to the passenger "U<id>"
 * named in their argument "U<userId>,<orderId>" and carry the order id.
 */
public class IMSendStatueUtils {

    private static final String TAG = IMSendStatueUtils.class.getSimpleName();
    // 服务端(调度)的IM用户
    private static final String SERVER = "0";

    // 发给服务端: typeu from entitys.OrderReceiverType
    private static final int SENDMESSAGE = 4;
    private static final int START_ORDER = 200;      // 发IM听单
    private static final int LISTEN_POINT = 201;     // 开始听单打点
    private static final int END_ORDER = 202;        // 发IM结束听单
    private static final int TRIP_POINT = 203;       // 行程打点
    private static final int GRABBING = 207;         // 抢单
    private static final int RANDOM = 1314;          // IM控制登录
    // 发给乘客
    private static final int POOL_GRAB = 777;        // 跨城抢单成功
    private static final int APPLET_LOCATION = 9997; // 小程序位置
    private static final int DRIVER_CANCEL = 9999;   // 司机端取消
    private static final int ARRIVE_ORIGIN = 10000;  // 到达起点
    private static final int GET_CAR = 10001;        // 乘客已上车
    private static final int ARRIVE_DESTINATION = 10002; // 到达目的地
    private static final int CONFIRM_FEE = 10003;    // 确认费用
    private static final int APPRAISE = 10004;       // 评价/支付完成

    private static IMSendStatueUtils instance;

    private IMSendStatueUtils() {
    }

    public static synchronized IMSendStatueUtils getInstance() {
        if (instance == null) {
            instance = new IMSendStatueUtils();
        }
        return instance;
    }

    private int send(String content, String to, int typeu) {
        try {
            int code = LocalDataSender.getInstance().sendCommonData(content, to, typeu);
            if (code != 0) {
                Log.w(TAG, "IM消息发送失败 typeu=" + typeu + " code=" + code);
            }
            return code;
        } catch (Exception e) {
            Log.e(TAG, "IM消息发送失败 typeu=" + typeu, e);
            return -1;
        }
    }

    /**
     * "U<userId>,<orderId>": the order id goes to passenger U<userId>.
     */
    private int sendToPassenger(String userAndOrder, int typeu) {
        if (userAndOrder == null) {
            return -1;
        }
        int comma = userAndOrder.indexOf(',');
        if (comma < 0) {
            return send("", userAndOrder, typeu);
        }
        return send(userAndOrder.substring(comma + 1), userAndOrder.substring(0, comma), typeu);
    }

    private static int driverId() {
        return SharePreferenceUtil.getInt(BaseApplication.getInstance(), "login_id", 0);
    }

    /**
     * 开始听单: json holds the listening settings and position.
     */
    public int sendStartOrder(String json) {
        return send(json, SERVER, START_ORDER);
    }

    /**
     * 结束听单: content is the driver id.
     */
    public int sendEndOrder() {
        return send(String.valueOf(driverId()), SERVER, END_ORDER);
    }

    /**
     * 听单中的位置: {driverId, cityId, lat, lng, bearing, speed}.
     */
    public int send201() {
        JSONObject position = position();
        if (position == null) {
            return -1;
        }
        return send(position.toJSONString(), SERVER, LISTEN_POINT);
    }

    /**
     * 行程中的位置: as send201 plus "orders", the running trips ("orderId,userId%orderId,userId").
     */
    public int send203() {
        JSONObject position = position();
        if (position == null) {
            return -1;
        }
        position.put("orders", SharePreferenceUtil.getString(BaseApplication.getInstance(), "on_the_way", ""));
        return send(position.toJSONString(), SERVER, TRIP_POINT);
    }

    private JSONObject position() {
        BaseApplication app = BaseApplication.getInstance();
        LatLng latLng = app.latLng;
        if (latLng == null) {
            return null;
        }
        JSONObject json = new JSONObject();
        json.put("driverId", driverId());
        json.put("cityId", SharePreferenceUtil.getInt(app, "login_user_city_id", 0));
        json.put("lat", latLng.latitude);
        json.put("lng", latLng.longitude);
        AMapLocation location = app.aMapLocation;
        json.put("bearing", location == null ? 0f : location.getBearing());
        json.put("speed", location == null ? 0f : location.getSpeed());
        return json;
    }

    /**
     * 小程序位置: "<orderId>,<lng>,<lat>,<bearing>-U<userId>"; the part before "-U" goes to
     * passenger U<userId>.
     */
    public int sendAppletLocation(String text) {
        int split = text.lastIndexOf("-U");
        if (split < 0) {
            return -1;
        }
        return send(text.substring(0, split), text.substring(split + 1), APPLET_LOCATION);
    }

    /**
     * 抢单: json {cityId, driverId, orderCallId, userId, money}.
     */
    public int sendGrabbingOrders(String json) {
        return send(json, SERVER, GRABBING);
    }

    /**
     * Sends this session's random value to the driver's own IM user: every session of the driver
     * receives it as 1314, and a session holding another value knows it was logged in elsewhere.
     * Throws when it could not be sent.
     */
    public void sendRandom(String random, int userId) throws Exception {
        int code = send(random, "D" + userId, RANDOM);
        if (code != 0) {
            throw new Exception("IM发送失败,错误码:" + code);
        }
    }

    /**
     * 回执: sends the received payload back to the server unchanged.
     */
    public int sendSendMessage(String content) {
        return send(content, SERVER, SENDMESSAGE);
    }

    public int sendArriveOrigin(String userAndOrder) {
        return sendToPassenger(userAndOrder, ARRIVE_ORIGIN);
    }

    public int sendGetCar(String userAndOrder) {
        return sendToPassenger(userAndOrder, GET_CAR);
    }

    public int sendArriveDestination(String userAndOrder) {
        return sendToPassenger(userAndOrder, ARRIVE_DESTINATION);
    }

    public int sendConfirmee(String userAndOrder) {
        return sendToPassenger(userAndOrder, CONFIRM_FEE);
    }

    public int sendApprasise(String userAndOrder) {
        return sendToPassenger(userAndOrder, APPRAISE);
    }

    public int sendDriverCancel(String userAndOrder) {
        return sendToPassenger(userAndOrder, DRIVER_CANCEL);
    }

    public int sendPoolGrab(String userAndOrder) {
        return sendToPassenger(userAndOrder, POOL_GRAB);
    }
}
