package net.fenrito.app.entitys;

/**
 * Gathers shared constants, which are implicitly public static final: string keys and broadcast
 * action names, plus int codes for message kinds, order states and service types that callers
 * compare against. The ints share no namespace, and some values recur, so any new code should be
 * checked against the existing ones before use.
 */
public interface OrderReceiverType {

    /**
     * The action string is spelled like a class name but is only a plain string; a sender and a
     * receiver match only if both use this exact value.
     */
    String IM状态监听广播 = "net.fenrito.app.fragment.WorkbebchFragment";
    int IM控制登录 = 1314;
    //实时模式
    String 实时模式 = "cb_pai";
    //优先模式
    String 优先模式 = "cb_first";
    //预约模式
    String 预约模式 = "cb_qiang";
    //播报
    String 语音自动播报 = "cb_voice";
    //跨城一口价
    String 跨城一口价 = "pool_price";
    //跨城预估价格
    String 跨城预估价格 = "pool_estimate";
    //跨城抢单成功
    int 跨城抢单成功 = 777;

    String 显示首页按钮模式 = "is_designated";

    String 汽车座位 = "login_seating";
    String 登录主键 = "login_id";
    String 登录信息 = "login_user_info";

    /**
     * Has the same value, 7, as 的士, so the two cannot both be case labels in one switch; that is a
     * compile-time error.
     */
    int 播放顺风车有人上车提示 = 7;
    int 需刷新主界面订单 = 6;
    String 另一端登录 = "net.fenrito.app.other.login";
    /**
     * Negative codes from -200 down to -310 make up one group; adding a code inside this range
     * risks a clash.
     */
    int 进单通知= -200;
    int 预约单进单通知= -204;
    int 抢单信息已过期=-205;
    int 抢单失败信息提示=-209;
    int 拼车单进人通知=-210;
    int 拼车单付款通知=-310;

    /**
     * Codes from 9990 to 9999 make up another group, with 9993 and 9995 unused.
     */
    int 拼车单用户取消=9991;
    int 需更新位置信息提示=-206;
    int USERCANCEL =9998;
    int USERCANCEL1 =9994;
    int 小程序位置 = 9997;
    int 乘客已上车 = 10001;
    int 到达起点 = 10000;
    int SNATCHORDER = 9996;
    int CONFIRMFEE = 10003;
    int APPRASISE = 10004;
    int CHATMESSAGE = 666;
    /**
     * 65536 is 2^16, and 65537 and 65538 follow it further down.
     */
    int 退出登录 = 65536;
    int SENDMESSAGE = 4;
    int 到达目的地 = 10002;
    //订单类型
    String 订单类型 = "order_type";
    int 哈罗 = -220;
    int 哈罗听单 = -230;
    int 司机端取消 = 9999;
    int 待开始行程取消用户 = 9990;
    int 待开始行程取消客服 = 9992;
    int 扫码上车= -3;
    //扫码上车
    int 城际扫码上车 = 6666;
    int 二维码失效 = 7777;
    int 代付收款 = 8888;
    int 六五五三八 = 65538;
    int 六五五三七 = 65537;
    int 的士 = 7;
    //普通类型快车、专车
    int 快车 = 1;
    int 专车 = 2;
    int 代驾 = 10;
    int 城际 = 4;
    //基础信息
    String 微信名字 = "login_user_wx_name";
    String 微信id = "login_user_wx_id";
    String 支付宝openid = "alipay_user_open_id";
    String 支付宝userid = "alipay_user_user_id";
    //登录身份
    String 登录身份 = "login_user_flag";
    //是否登录
    String 是否登录 = "login_statue";
    String 司机名称 = "login_user_driver_name";
    String 登录公司id = "login_user_company_id";
    String 登录城市id = "login_user_city_id";
    String 司机手机 = "login_user_driver_phone";
    String 司机头像 = "login_user_driver_grandet";
    String 登录城际 = "login_car_type";
    //是否只接受城际订单
    String 只是城际 = "login_cheng_ji";
    String 订单图标显示 = "login_user_is_NoTaxi";
    String 司机已认证 = "login_user_is_attestation";
    //百度自动分享订单状态
    String 百度位置 = "baidu_order_status";
    //订单状态广播
    String 订单信息广播 = "net.fenrito.WorkBenchFragment.OrderBroadcastReceiver";
    //行程记录广播
    String 行程记录广播 = "net.fenrito.app.trip.MyTripActivity";
    //听单广播
    int 发IM听单 = 200;
    int 开始听单打点 = 201;
    int 抢单 = 207;
    int 结束听单 = 39;
    int 发IM结束听单 = 202;
    int 行程打点 = 203;

    //显示登录时间和刷新首页展示信息
    int 刷新首页展示信息 = 30000;
    int 刷新为出行开始行程预约单列表 = 101;
    //行程中标识状态
    String 行程中 = "on_the_way";
    //控制打点时机
    String 控制打点时机 = "upload_point";

    //订单已完成
    int 订单已完成 = 12;
    int 订单已取消 = 5;
    /**
     * Has the same simple name as the entity class; Java resolves it by context, so as an
     * expression it means this string and as a type it means the class.
     */
    String AMapTrackParameter = "amap_track_parameter";

}
