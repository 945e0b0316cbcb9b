/*
 * Sets up process-wide services when the app process starts: console and CSV disk logging, the
 * greenDAO database, a network-change receiver, a foreground/background listener that starts or
 * stops the floating-ball service, and the X5 web core. While the "show" preference is false,
 * initDatas also starts the IM SDK and logs into IM after a 5-second delay, and initLocation
 * starts continuous AMap location. Each successful fix may be stored through pointDao. While the
 * user is logged in, a fix also updates the shared latLng/address/city fields and sends IM status
 * messages. Once 100 points are pending, they are posted to the AMap track service and marked
 * uploaded on success. State is shared through static fields (mApp, pointDao, isLogining), so
 * getInstance only works after onCreate has assigned mApp.
 */
package net.fenrito.app;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Environment;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import androidx.multidex.MultiDex;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.CoordinateConverter;
import com.amap.api.location.DPoint;
import com.amap.api.maps.model.LatLng;
import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.CsvFormatStrategy;
import com.orhanobut.logger.DiskLogAdapter;
import com.orhanobut.logger.DiskLogStrategy;
import com.orhanobut.logger.Logger;
import com.orhanobut.logger.PrettyFormatStrategy;
import com.tencent.bugly.Bugly;
import com.tencent.smtt.sdk.QbSdk;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.security.PrivateKey;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import javax.crypto.Cipher;

import net.fenrito.app.dao.DaoMaster;
import net.fenrito.app.dao.DaoSession;
import net.fenrito.app.dao.PointDao;
import net.fenrito.app.entitys.AMapTrackParameter;
import net.fenrito.app.im.IMClientManager;
import net.fenrito.app.receiver.NetworkChange;
import net.fenrito.app.service.StartFloatBallService;
import net.fenrito.app.trip.OnTheWayActivity;
import net.fenrito.app.trip.bean.PointInfo;
import net.fenrito.app.utils.IMSendStatueUtils;
import net.fenrito.app.utils.LogWriteHandler;
import net.fenrito.app.utils.MyLocationManager;
import net.fenrito.app.utils.ObjectUtils;
import net.fenrito.app.utils.RSAUtils;
import net.fenrito.app.utils.RefreshModel;
import net.fenrito.app.utils.SaveLogUtils;
import net.fenrito.app.utils.SharePreferenceUtil;
import net.fenrito.app.utils.bridge.BridgeFactory;
import net.fenrito.app.utils.bridge.BridgeLifeCycleSetKeeper;
import net.fenrito.app.view.AppFrontBackHelper;
import net.x52im.mobileimsdk.android.ClientCoreSDK;
import net.x52im.mobileimsdk.android.core.LocalDataSender;
import net.x52im.mobileimsdk.server.protocal.c.PLoginInfo;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import update.UpdateAppUtils;

public class BaseApplication extends Application {

    public static final String TAG = BaseApplication.class.getSimpleName();
    //DAO 操作类
    public static PointDao pointDao;
    //本地定位信息最大存储数量
    public static final Integer MAX_POINT_SAVE_LOCAL = 100;
    /**
     * Location interval in milliseconds handed to setInterval in initLocation, so a fix arrives
     * about every 7 seconds.
     */
    public static final Integer LOCATE_CYCLE = 7000;
    /**
     * Holds the latest listener result, including null results and results with a non-zero error
     * code.
     */
    public AMapLocation aMapLocation;
    /**
     * Assigned in onCreate before initDatas runs; getInstance returns null until then, and both
     * initDatas and initLocation read preferences through it.
     */
    public static BaseApplication mApp;
    private AMapLocationClient aMapLocationClient;
    private SQLiteDatabase db;
    private DaoSession mDaoSession;
    /**
     * 500 * 1024 = 512000 bytes, passed to LogWriteHandler in onCreate together with
     * LOGGER_FILE_PATH.
     */
    private final static int MAX_BYTES = 500 * 1024;// 日志文件在sdcard中最大容量(500k)
    /**
     * Directory under the external storage root; the same path is also used in the logging
     * HandlerThread's name.
     */
    private final String LOGGER_FILE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath()+ File.separatorChar +"net.fenrito.app" + File.separatorChar + "logger";
    /**
     * Cached position used by getLatLng. It is set by the AMap listener while logged in, or by
     * converting a system fix in getLatLng; once it is non-null, getLatLng returns it without
     * refreshing.
     */
    public LatLng latLng;
    /**
     * POI name of the last successful fix received while logged in; empty until then.
     */
    public String address = "";

    private final Boolean isAmapEnable = true;
    /**
     * Threshold for the disk adapter only: warn, error and assert entries reach the CSV file, and
     * the console adapter has no such filter here.
     */
    private final static Integer FILE_LOG_LEVEL = Log.WARN;//文件日志等级
    public volatile static String SocketKey;
    private String rondom = "111";
    /**
     * City of the last successful fix received while logged in; empty until then.
     */
    public String city  = "";

    /**
     * Returns the instance assigned in onCreate, or null if called before that.
     */
    public static BaseApplication getInstance() {
        return mApp;
    }

    // 初始化腾讯x5 浏览器
    private void initX5WebView() {

        // Only logs whether the X5 view core loaded; onCoreInitFinished does nothing.
        com.tencent.smtt.sdk.QbSdk.PreInitCallback cb = new com.tencent.smtt.sdk.QbSdk.PreInitCallback() {
            @Override
            public void onViewInitFinished(boolean arg0) {
                // x5內核初始化完成的回调，为true表示x5内核加载成功，否则表示x5内核加载失败，会自动切换到系统内核。
                if (arg0) {
                    Log.e("腾讯X5", " onViewInitFinished 加载 成功 " + arg0);
                } else {
                    Log.e("腾讯X5", " onViewInitFinished 加载 失败！！！使用原生安卓webview " + arg0);
                }

            }

            @Override
            public void onCoreInitFinished() {

            }
        };
        //sdk内核初始化,cb为上面的回调监听
        com.tencent.smtt.sdk.QbSdk.initX5Environment(getApplicationContext(), cb);
    }


    /**
     * Loggers are registered first so later steps can log. mApp is assigned before initDatas
     * because initDatas reads preferences through getInstance(). pointDao is assigned after
     * initDatas, so code started from initDatas must not depend on it immediately.
     */
    public void onCreate() {
        super.onCreate();
        // 初始化日志记录 开始
        // 设置控制台日志记录
        PrettyFormatStrategy prettyFormatStrategy = PrettyFormatStrategy.newBuilder()
                .methodCount(3) // (Optional) How many method line to show. Default 2
                .tag("") // (Optional) Global tag for every log. Default PRETTY_LOGGER
                .build();

        // 添加控制台日志记录
        Logger.addLogAdapter(new AndroidLogAdapter(prettyFormatStrategy));
        // 设置文件日志记录
        HandlerThread ht = new HandlerThread("AndroidFileLogger." + LOGGER_FILE_PATH);
        // The thread must be started before getLooper, which returns null for a thread that is not
        // alive. The thread is never quit and lives as long as the process.
        ht.start();


        // Disk log writes are posted to this handler, so they run on ht rather than on the thread
        // that logged.
        LogWriteHandler handler = new LogWriteHandler(ht.getLooper(), LOGGER_FILE_PATH, MAX_BYTES);
        CsvFormatStrategy csvFormatStrategy = CsvFormatStrategy.newBuilder()
                .tag("")
                .logStrategy(new DiskLogStrategy(handler))
                .build();

        // 添加文件日志记录
        Logger.addLogAdapter(new DiskLogAdapter(csvFormatStrategy) {
            @Override
            public boolean isLoggable(int priority, String tag) {
                // Example: Log.WARN is 5, so warn (5), error (6) and assert (7) entries are
                // written to disk, while debug (3) and info (4) are not.
                return priority >= FILE_LOG_LEVEL;
            }
        });
        mApp = this;
        MultiDex.install(this);

        // Any exception from initDatas (preference read, log saving, IM setup) is only printed, so
        // onCreate still opens the database and registers the receivers.
        try {
            initDatas();
        } catch (Exception  e) {
            e.printStackTrace();
        }
        // Static DAO used by the location listener and by upload; both read it through this field.
        pointDao = PointDao.getInstance(this);
        ToastUtils.init(this);
        setDatabase();
        //注册网络变更广播
        IntentFilter intentFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
        // This same NetworkChange singleton is passed to unregisterReceiver in onDestory, so both
        // calls must use the identical instance.
        registerReceiver(NetworkChange.getInstance(), intentFilter);
        //注册 app前后台监听广播接收器
        AppFrontBackHelper helper = new AppFrontBackHelper();
        helper.register(this, new AppFrontBackHelper.OnAppStatusListener() {
            @Override
            public void onFront() {
                //App切换到前台时处理
                // 关闭悬浮球
                if (SharePreferenceUtil.getBoolean(getApplicationContext(), "float_ball", false)) {
                    // Coming to the foreground clears float_flag only when float_ball is on, but
                    // the floating-ball service is stopped regardless of that preference.
                    float_flag = false;
                }
                hideFloatBall();

            }

            // The ball is shown only when both login_statue and float_ball are true; every other
            // combination stops the service.
            @Override
            public void onBack() {
                //App切换到后台或锁屏是处理
                if (SharePreferenceUtil.getBoolean(BaseApplication.this, "login_statue", false)) {
                    // 开启悬浮球
                    if (SharePreferenceUtil.getBoolean(getApplicationContext(), "float_ball", false)) {
                        float_flag = true;
                        showFloatBall();
                    } else {
                        hideFloatBall();
                    }

                } else {
                    hideFloatBall();
                }

            }
        });
        // Runs on every start, unlike initX5Web, which runs only when initLocation gets past its
        // "show" check.
        initX5WebView();

    }

    /**
     * Set true when the ball is shown in the background, and set false on returning to the
     * foreground while float_ball is on.
     */
    public boolean float_flag = false;
    /**
     * Returns at once while "show" is true, and true is also the default when the key is unset.
     * Log saving, IM setup and the delayed login therefore only start once "show" has been stored
     * as false.
     */
    public void initDatas () throws Exception {
        if (SharePreferenceUtil.getBoolean(getInstance(), "show", true)) {
            return;
        }

        SaveLogUtils.getInstance(getInstance()).init(getInstance());
        initData();
    }


    /**
     * Lazy: the system location is consulted only while latLng is null. A null location or a
     * failed conversion leaves it null and shows a toast, so callers must handle a null return.
     */
    public LatLng getLatLng() {
        if(latLng == null) {
            Location location = new MyLocationManager().getLocation(mApp);
            if(location!=null){
                CoordinateConverter converter  = new CoordinateConverter(mApp);
                // The source is marked as GPS so the converter turns the raw system reading into
                // AMap's coordinate system.
                converter.from(CoordinateConverter.CoordType.GPS);
                // sourceLatLng待转换坐标
                try {
                    converter.coord(new DPoint(location.getLatitude(),location.getLongitude()));
                    DPoint dPoint = converter.convert();
                    latLng = new LatLng(dPoint.getLatitude(),dPoint.getLongitude());
                }catch (Exception ex){
                    Log.e(TAG,"坐标转换失败",ex);
                }
            }
        }
        if(latLng == null) {
            ToastUtils.show("无法获取定位信息,请开启定位并检查定位权限");
        }
        return latLng;
    }

    /**
     * Longitude comes first, then latitude: lat 39.9 and lon 116.4 give "116.4,39.9". With no
     * position it returns just "," rather than null.
     */
    public String getLonlat(){
        LatLng latLng =  getLatLng();
        if(latLng ==null) return ",";
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(latLng.longitude);
        stringBuilder.append(",");
        stringBuilder.append(latLng.latitude);
        return stringBuilder.toString();
    }

    /**
     * Set true by the first doLoginImpl call and never reset in this class, so later calls return
     * immediately unless other code sets it back to false.
     */
    public  static  boolean isLogining = false;
    public static int ctrl_state_im = 0;

    /**
     * 执行登陆
     */
    public void doLoginImpl() {
        if (isLogining) return;
        isLogining = true;
        // The same millisecond value is placed both in the signed text and in the third login
        // field.
        String tm = String.valueOf(System.currentTimeMillis());
        Integer userId = SharePreferenceUtil.getInt(BaseApplication.this, "login_id", 0);
        // Signed text is "D" + userId + "," + tm; for example, user 42 with tm 123456 gives
        // "D42,123456". If signing fails, sign is "" and the login is still sent.
        String sign = sign(BaseApplication.this, "D" + String.valueOf(userId) + "," + tm);
        JSONObject params = new JSONObject();
        params.put("userId", userId);
        // Logged at warn level so it also reaches the disk log.
        Logger.t(BaseApplication.class.getSimpleName()).w("IM执行登录%s", params.toJSONString());
        PLoginInfo pl = new PLoginInfo("D" + userId, sign, "1.1," + tm);
        // The login info is registered with the SDK before the asynchronous send starts.
        ClientCoreSDK.getInstance().setCurrentLoginInfo(pl);
        new LocalDataSender.SendLoginDataAsync(pl) {
            // Only logs the result; it neither resets isLogining nor retries.
            protected void fireAfterSendLogin(int code) {
                if (code == 0) {
                    Log.i(TAG, "登陆/连接信息已成功发出！");
                } else {
                    Log.i(TAG, "IM连接失败请稍后重试");
                }
            }
        }.execute();
    }


    /**
     * Reads the PEM key from assets on every call, encrypts the bytes of data with
     * RSA/ECB/PKCS1Padding, and returns Base64 with no line breaks. PKCS#1 padding limits input to
     * key bytes minus 11, for example 245 bytes for a 2048-bit key. Any failure (missing asset,
     * bad key, input too long) is logged and "" is returned.
     */
    public String sign(Context context, String data) {
        String sign = "";
        try {
            byte[] dataBytes = data.getBytes();//编码
            PrivateKey privateKey;
            // try-with-resources closes the asset stream even when key parsing throws.
            try (InputStream inputStream = context.getAssets().open("rsa_private_key1.pem")) {
                privateKey = RSAUtils.loadPrivateKey(inputStream);
            }
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, privateKey);
            byte[] encryptedData = cipher.doFinal(dataBytes);
            sign = android.util.Base64.encodeToString(encryptedData, Base64.NO_WRAP);
        } catch (Exception e) {
            Log.e(TAG, "签名失败", e);
        }
        return sign;
    }


    /**
     * 关闭悬浮球
     */
    private void hideFloatBall() {
        // stopService on a service that is not running just returns false, so this is called
        // freely from every branch.
        Intent intent = new Intent(this, StartFloatBallService.class);
        stopService(intent);
    }

    /**
     * 打开悬浮球
     */
    private void showFloatBall() {
        Intent intent = new Intent(this, StartFloatBallService.class);
        // 26以上,后台限制begin-service不让用,用startForegroundService
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            // A service started this way must call startForeground shortly afterwards, or the
            // system stops it with an error.
            startForegroundService(intent);
        } else {
            startService(intent);
        }

    }

    public void onTerminate() {
        super.onTerminate();
        // Only caller of onDestory in this class.
        onDestory();
    }



    private void initData() {
        // The IM SDK is initialised here, before the delayed thread below can call doLoginImpl.
        IMClientManager.getInstance().initMobileIMSDK();
        UpdateAppUtils.init(getApplicationContext());
        BridgeFactory.getInstance();
        BridgeLifeCycleSetKeeper.getInstance().initOnApplicationCreate();
        /**
         * 初始化建链
         */
        new Thread(()->{
            try {
                // The 5-second wait runs on a new thread so onCreate is not blocked. login_statue
                // is read after the wait, so a login stored during those seconds is honoured.
                Thread.sleep(5000);
            }catch (Exception e){e.printStackTrace();}



            if (SharePreferenceUtil.getBoolean(getApplicationContext(), "login_statue", false)) {
                doLoginImpl();
            }
        }).start();

    }

    /**
     * Guarded by the same "show" check as initDatas. Each call creates a new AMapLocationClient
     * and replaces the reference that stopLocation uses.
     */
    public void  initLocation() throws Exception {
        if (SharePreferenceUtil.getBoolean(getInstance(), "show", true)) {
            return;
        }
        initX5Web();
        Bugly.init(getApplicationContext(), "YOUR_BUGLY_APP_ID", true);

        if (isAmapEnable) {

            aMapLocationClient = new AMapLocationClient(this);
            AMapLocationClientOption option = new AMapLocationClientOption();
            // High-accuracy mode with GPS preferred, a 30-second network timeout, continuous fixes
            // every LOCATE_CYCLE ms, and reverse geocoding turned on so getPoiName and getCity are
            // filled in callbacks.
            option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            option.setGpsFirst(true);
            option.setHttpTimeOut(30 * 1000);
            option.setInterval(LOCATE_CYCLE);
            option.setNeedAddress(true);
            option.setOnceLocation(false);
            option.setOnceLocationLatest(false);
            // This setter is static, so it applies to every AMapLocationClient in the process, not
            // only this option object.
            AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);
            option.setSensorEnable(false);
            option.setWifiScan(true);
            option.setLocationCacheEnable(true);
            option.setGeoLanguage(AMapLocationClientOption.GeoLanguage.DEFAULT);
            aMapLocationClient.setLocationOption(option);
            option.setMockEnable(true);

            // Runs for every fix. An error code of 0 means success; any other result, or a null
            // result, is only logged.
            aMapLocationClient.setLocationListener(aMapLocation -> {
                // 定位回调方法
                this.aMapLocation = aMapLocation;
                // A point is saved locally only when track parameters are stored and upload_point
                // is 0, whatever the login state. Everything after that requires login_statue to
                // be true.
                if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
                    // 定位数据保存本地
                    if (!ObjectUtils.isEmpty(SharePreferenceUtil.getObject(getInstance(), "amap_track_parameter", AMapTrackParameter.class))
                            && SharePreferenceUtil.getInt(getInstance(), "upload_point", 0) == 0) {
                        // 高德地图的生成的地址保存本地
                        pointDao.addPointInfo(PointInfo.fromAMapLocation(aMapLocation));
                    }
                    // 如果已经登录    则需要判断是否是否需要自动上传地点到IM
                    if (SharePreferenceUtil.getBoolean(getInstance(), "login_statue", false)) {
                        // These shared fields change only on successful fixes while logged in;
                        // getLatLng then returns this position.
                        address = aMapLocation.getPoiName();
                        latLng = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
                        city = aMapLocation.getCity();

                        RefreshModel.getInstance().getLoction().postValue(address);//更新定位信息
                        // 给IM发送打点信息
                        String orderNo = SharePreferenceUtil.getString(getInstance(), "on_the_way", "");

                        // 如果行程当前的行程号不为空 证明当前已接单 发送203
                        if (!TextUtils.isEmpty(orderNo)) {
                            // For order_type 1, on_the_way must contain a comma. Part 0 goes first
                            // and part 1 goes after "-U": "A1,B2" at lon 116.4, lat 39.9, bearing
                            // 90.0 gives "A1,116.4,39.9,90.0-UB2". Without a comma the split
                            // throws, and the catch below logs it after send203 has already gone
                            // out.
                            try {
                                IMSendStatueUtils.getInstance().send203();
                                if(SharePreferenceUtil.getInt(getInstance(), "order_type", 0) == 1) {
                                    IMSendStatueUtils.getInstance().sendAppletLocation(
                                            orderNo.split(",")[0] + "," +
                                                    aMapLocation.getLongitude() + "," +
                                                    aMapLocation.getLatitude() + "," +
                                                    aMapLocation.getBearing()+"-U"+ orderNo.split(",")[1]);//小程序代驾
                                }
                            } catch (Exception e) {
                                Log.e(TAG, String.format("尝试发送203消息至IM失败,失败原因为%s",e.getMessage()),e);
                            }
                        } else {
                            // 如果不存在订单号  证明不是在接单中  则 先判断gps是否连接  GPS不连接 的话 提示用户
                            if (getGpsStatus(this)) {
                                //如果未接单发送201 上传位置
                                try {
                                    // With no order, 201 is sent only while the GPS provider is
                                    // enabled. When GPS is off, a toast is shown and a broadcast
                                    // with extra type 39 goes to the workbench receiver instead.
                                    IMSendStatueUtils.getInstance().send201();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                //提示用户开启GPS
                                ToastUtils.show("定位失败，请检查定位信号或者开启定位权限");
                                /**
                                 * 发送广播 通知工作台页面
                                 */
                                sendBroadcast(new OrderBroadcastIntent(this,
                                        "net.fenrito.WorkBenchFragment.OrderBroadcastReceiver"));

                            }

                        }
                        //未上传的打点信息达到 MAX_POINT_SAVE_LOCAL 个时 一次上传 MAX_POINT_SAVE_LOCAL 个位置
                        if (null != pointDao && pointDao.getUnUploadPointCount() >= MAX_POINT_SAVE_LOCAL) {
                            // Taken only once at least 100 points are pending, and 100 are
                            // requested. For example, with 130 pending, 100 go now and the other
                            // 30 wait until the count reaches 100 again.
                            List<PointInfo> list = pointDao.getUnUploadPoints(MAX_POINT_SAVE_LOCAL);
                            AMapTrackParameter aMapTrackParameter = SharePreferenceUtil.getObject(getInstance(), "amap_track_parameter", AMapTrackParameter.class);
                            if (!ObjectUtils.isEmpty(aMapTrackParameter)) {
                                // The callback is empty; on success upload itself marks the batch
                                // as uploaded.
                                upload(aMapTrackParameter, list, s -> {
                                });
                            }
                        }

                    }
                } else {
                    //定位错误
                    Log.e("BaseApplication", getToday() + "    GPS定位失败，loc is null");

                }
            });

            // Starts continuous location; fixes keep arriving until stopLocation is called.
            aMapLocationClient.startLocation();
        }

    }





    /**
     * 判断GPS是否开启
     *
     * @param context 上下文
     * @return true 表示开启
     */
    public static boolean getGpsStatus(Context context) {
        // Checks only that the GPS provider is switched on, not that a satellite fix is available.
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // 通过GPS卫星定位，定位级别可以精确到街（通过24颗卫星定位，在室外和空旷的地方定位准确、速度快）
        return lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * 停止定位
     */
    private void stopLocation() {
        // The client is null when initLocation never ran or returned at its "show" check.
        if (aMapLocationClient != null) {
            aMapLocationClient.stopLocation();
        }
    }

    /**
     * 获取当前日期
     */
    public static String getToday() {
        // A new formatter on each call, so it can be used from the network and location callback
        // threads; it uses the default locale and time zone.
        return   new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis()));
    }



    /**
     * 应用销毁 的 工作
     */
    private void onDestory() {
        //给IM发送结束行程
        IMSendStatueUtils.getInstance().sendEndOrder();
        /**
         * 取消在初始化时候添加的生命周期回调
         */
        BridgeLifeCycleSetKeeper.getInstance().clearOnApplicationQuit();
        /**
         * 清除Bridge缓存
         */
        BridgeFactory.destroy();
        //应用 销毁的时候 需要关闭定位监听
        stopLocation();
        // 关闭网络监听的广播接收器
        unregisterReceiver(NetworkChange.getInstance());
        /**
         * 关闭悬浮窗口
         */
        hideFloatBall();

    }

    public String getRondom() {
        return rondom;
    }

    public void setRondom(String rondom) {
        this.rondom = rondom;
    }

    /**
     * 上传 高德轨迹
     * @param aMapTrackParameter 轨迹参数
     * @param list  list 轨迹信息
     * @param uploadCallBack 上传回调函数
     */
    public static void upload(AMapTrackParameter aMapTrackParameter,List<PointInfo> list,UploadCallBack uploadCallBack){
        // Returns without invoking the callback when either the list or the parameters are empty.
        if (ObjectUtils.isEmpty(list) || ObjectUtils.isEmpty(aMapTrackParameter)) {
            return;
        }
        Logger.w("开始上传定位点至高德地图,参数为%s,共上传点数目为%d",aMapTrackParameter.toString(),list.size());
        // 拿到最后一个点的标识
        long update_time = list.get(list.size()-1).getId();
        //上传地点
        OkHttpClient client = new OkHttpClient();
        // The last point's id (not a timestamp) is kept as update_time and passed to
        // updatePointToUploadByTimeStamp on success. The points field is the Gson JSON array of
        // the PointInfo objects.
        FormBody requestBody = new FormBody.Builder()
                .add("key", aMapTrackParameter.getKey())
                .add("sid", aMapTrackParameter.getServiceId())
                .add("tid", aMapTrackParameter.getTerminalId())
                .add("trid", aMapTrackParameter.getTraceId())
                .add("points",new Gson().toJson(list))
                .build();
        Request request = new Request.Builder()  // 创建Request 对象。
                .url("https://tsapi.amap.com/v1/track/point/upload")
                .post(requestBody)
                .build();
        // Both callbacks run on an OkHttp worker thread, not the main thread, and the callback may
        // be null.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                // Reached on connection or I/O failure; nothing is marked uploaded, so the same
                // points stay pending.
                Log.e(OnTheWayActivity.class.getSimpleName(), String.valueOf(e.getMessage()));
                Log.e(OnTheWayActivity.class.getSimpleName(), "高德" + getToday() + "上传打点上传失败");
                ToastUtils.show("上传定位信息失败,请检查网络");
                // 如果失败执行函数不为空
                if(!ObjectUtils.isEmpty(uploadCallBack)) uploadCallBack.callBack(false);
            }
            @Override
            public void onResponse(Call call, final Response response) {
                // isSuccessful reads only the status code, which is already known, so checking it
                // after close works. Any 2xx status counts as success because the body is never
                // read.
                response.close();
                if (!response.isSuccessful()) {
                    if(!ObjectUtils.isEmpty(uploadCallBack)) uploadCallBack.callBack(false);
                    return;
                }
                //标识此批打点信息已经上传成功
                pointDao.updatePointToUploadByTimeStamp(update_time);
                if(!ObjectUtils.isEmpty(uploadCallBack)) uploadCallBack.callBack(true);
            }
        });
    }


    /**
     * 回调函数
     */
    public interface UploadCallBack{
        /**
         *
         * @param success 是否成功
         */
        void callBack(Boolean success);
    }


    /**
     * Posts an already formatted point list; both outcomes are ignored and no local point is
     * marked uploaded.
     */
    public void uploadBD(String ak,String serviceId,String poinList){
        OkHttpClient client = new OkHttpClient();
        FormBody requestBody = new FormBody.Builder()
                .add("ak", ak)
                .add("service_id", serviceId)
                .add("point_list", poinList)
                .build();
        Request request = new Request.Builder()  // 创建Request 对象。
                .url("http://yingyan.baidu.com/api/v3/track/addpoints")
                .post(requestBody)
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call,  final IOException e) {
            }

            @Override
            public void onResponse(Call call, final Response response) {
                // Closing releases the connection even though the reply is not inspected.
                response.close();
            }
        });
    }
    /**
     * 设置greenDao
     */
    private void setDatabase() {
        // 通过 DaoMaster 的内部类 DevOpenHelper，
        // 你可以得到一个便利的 SQLiteOpenHelper 对象。
        // 可能你已经注意到了，你并不需要去编写「CREATE TABLE」这样的 SQL 语句，
        // 因为 greenDAO 已经帮你做了。
        // 注意：默认的 DaoMaster.DevOpenHelper 会在数据库升级时，删除所有的表，意味着这将导致数据的丢失。
        // 所以，在正式的项目中，你还应该做一层封装，来实现数据库的安全升级。
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(this, "driver.db", null);
        // Opens or creates "driver.db" synchronously on the calling thread, here the main thread
        // during onCreate.
        db = helper.getWritableDatabase();
        // 注意：该数据库连接属于 DaoMaster，所以多个 Session 指的是相同的数据库连接。
        DaoMaster daoMaster = new DaoMaster(db);
        // Sessions created from this DaoMaster share the db connection kept in the field above.
        mDaoSession = daoMaster.newSession();
    }

    public DaoSession getDaoSession() {
        return mDaoSession;
    }

    public SQLiteDatabase getDb() {
        return db;
    }

    /**
     * Unlike initX5WebView, the callbacks are empty and the X5 core may download over mobile data.
     * When both paths run, X5 is initialised twice.
     */
    private void initX5Web(){
        //搜集本地tbs内核信息并上报服务器，服务器返回结果决定使用哪个内核。
        QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {
            //x5內核初始化完成的回调，为true表示x5内核加载成功，否则表示x5内核加载失败，会自动切换到系统内核。
            @Override
            public void onViewInitFinished(boolean arg0) {
            }
            @Override
            public void onCoreInitFinished() {
            }
        };
        //x5内核初始化接口
        QbSdk.setDownloadWithoutWifi(true);
        QbSdk.initX5Environment(getApplicationContext(),  cb);
    }




    public AMapLocation getaMapLocation() {
        return aMapLocation;
    }

    public void setaMapLocation(AMapLocation aMapLocation) {
        this.aMapLocation = aMapLocation;
    }


    /**
     * Value holder for a reply with errcode, errmsg, data and errdetail; equality and hashing
     * cover all four fields, with nulls allowed.
     */
    static class ResponseBody {

        Integer errcode;
        String errmsg;
        String data;
        String errdetail;

        public void setData(String data) {
            this.data = data;
        }

        public void setErrcode(Integer errcode) {
            this.errcode = errcode;
        }

        public void setErrdetail(String errdetail) {
            this.errdetail = errdetail;
        }

        public void setErrmsg(String errmsg) {
            this.errmsg = errmsg;
        }

        public String toString() {
            return "BaseApplication.ResponseBody(errcode=" + this.getErrcode() + ", errmsg=" + this.getErrmsg() + ", data=" + this.getData() + ", errdetail=" + this.getErrdetail() + ")";
        }

        public ResponseBody(Integer errcode, String errmsg, String data, String errdetail) {
            this.errcode = errcode;
            this.errmsg = errmsg;
            this.data = data;
            this.errdetail = errdetail;
        }

        public ResponseBody() {
        }

        public Integer getErrcode() {
            return this.errcode;
        }

        public String getErrmsg() {
            return this.errmsg;
        }

        public String getData() {
            return this.data;
        }

        public String getErrdetail() {
            return this.errdetail;
        }

        /**
         * equals checks both instanceof and other.canEqual(this), so a subclass can refuse
         * equality and the relation stays symmetric.
         */
        protected boolean canEqual(Object other) {
            return other instanceof BaseApplication.ResponseBody;
        }

        /**
         * Compares the four fields one by one; two nulls count as equal, while a null and a
         * non-null value do not.
         */
        public boolean equals(Object o) {
            if (o == this)
                return true;
            if (!(o instanceof BaseApplication.ResponseBody))
                return false;
            BaseApplication.ResponseBody other = (BaseApplication.ResponseBody) o;
            if (!other.canEqual(this))
                return false;
            Integer this$errcode = this.getErrcode();
            Integer other$errcode = other.getErrcode();
            if (this$errcode == null ? other$errcode != null : !this$errcode.equals(other$errcode))
                return false;
            String this$errmsg = this.getErrmsg();
            String other$errmsg = other.getErrmsg();
            if (this$errmsg == null ? other$errmsg != null : !this$errmsg.equals(other$errmsg))
                return false;
            String this$data = this.getData();
            String other$data = other.getData();
            if (this$data == null ? other$data != null : !this$data.equals(other$data))
                return false;
            String this$errdetail = this.getErrdetail();
            String other$errdetail = other.getErrdetail();
            if (this$errdetail == null ? other$errdetail != null : !this$errdetail.equals(other$errdetail))
                return false;
            return true;
        }

        /**
         * Example with all four fields null: 1*59+43 = 102, 102*59+43 = 6061, 6061*59+43 = 357642,
         * 357642*59+43 = 21100921.
         */
        public int hashCode() {
            int result = 1;
            Integer $errcode = this.getErrcode();
            result = result * 59 + ($errcode == null ? 43 : $errcode.hashCode());
            String $errmsg = this.getErrmsg();
            result = result * 59 + ($errmsg == null ? 43 : $errmsg.hashCode());
            String $data = this.getData();
            result = result * 59 + ($data == null ? 43 : $data.hashCode());
            String $errdetail = this.getErrdetail();
            result = result * 59 + ($errdetail == null ? 43 : $errdetail.hashCode());
            return result;
        }
    }

}
