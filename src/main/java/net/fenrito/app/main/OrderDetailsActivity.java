/*
 * Shows one order's details to a driver and lets them either grab it or start the trip. initData
 * reads the order bean, the non-taxi flag and registers a cancel receiver; initView binds views
 * and calls initDatas, which fills the text, sets the bottom button label and draws either a
 * driving route or a pickup marker. Because initView dereferences preRushBean, initData has to run
 * first, and setMarket and the route overlay need aMap from initMap. A continuous location client
 * keeps text_distance showing the driver's distance to pickup, and the label of bottomBtn decides
 * whether a click sends a grab message over IM or confirms and starts the trip through the API.
 */
package net.fenrito.app.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.hjq.toast.ToastUtils;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import net.fenrito.app.BaseApplication;
import net.fenrito.app.R;
import net.fenrito.app.base.BaseFragmentActivity;
import net.fenrito.app.constant.OrderClassificationEnum;
import net.fenrito.app.http.APIInterface;
import net.fenrito.app.http.BaseObserver;
import net.fenrito.app.main.bean.BeganBean;
import net.fenrito.app.main.bean.OrderDetailsBean;
import net.fenrito.app.trip.OnTheWayActivity;
import net.fenrito.app.utils.IMSendStatueUtils;
import net.fenrito.app.utils.MediaUtil;
import net.fenrito.app.utils.SharePreferenceUtil;
import net.fenrito.app.utils.StringUtil;
import net.fenrito.app.utils.UAToast;
import net.fenrito.app.view.dialog.NormalDialog;
import net.fenrito.app.view.dialog.QianDanBargainingDialog;
import net.fenrito.app.view.route.DrivingRouteOverLay2;

import org.json.JSONObject;

/**
 * 详情订单
 */
public class OrderDetailsActivity extends BaseFragmentActivity implements RouteSearch.OnRouteSearchListener, LocationSource {
    /**
     * Its text doubles as the screen's mode: "立即抢单" means grab mode, any other label means
     * start-trip mode, and both the phone icon visibility and the click handler branch on it.
     */
    private TextView bottomBtn;
    TextView btn_return;
    private AMap aMap;
    private MapView mapView;
    private DrivingRouteOverLay2 drivingRouteOverlay;
    private RouteSearch mRouteSearch;
    private Marker mGPSMarker;//定位标记
    /**
     * Order passed in the intent; nearly every method reads it without a null check, so the screen
     * needs this extra to be present.
     */
    private OrderDetailsBean preRushBean;
    TextView text_business_name;
    TextView text_time;
    TextView text_alldistance;
    /**
     * Only used as the classification fallback in BeganTravel when preRushBean is null.
     */
    private String order_type = "";
    TextView text_origin;
    TextView text_Destination;
    /**
     * mDistance is pickup-to-destination, mDistance2 is driver-to-pickup; both are formatted
     * strings in 公里 or 米.
     */
    String mDistance, mDistance2;
    /**
     * Latest successful location fix; set only by locationListener.
     */
    LatLng nowlatLng;
    private NormalDialog startOrderDialog;//开始订单弹窗
    TextView text_distance;
    TextView text_day;
    /**
     * Kept so onDestroy can unregister exactly the receiver registered in initData.
     */
    private CancelReceiver cancelReceiver;
    private MediaUtil mediaUtil;

    private View view2;
    // 是否为非出租车（1 为是）
    private int is_texi =0;

    /**
     * Created lazily on the first bargain click and reused, so its callback always captures this
     * activity and the same preRushBean.
     */
    public QianDanBargainingDialog qianDanBargainingDialog;

    // 15 秒倒计时，每秒刷新 text_time
    private final CountDownTimer countDownTimer = new CountDownTimer(15000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            text_time.setText(millisUntilFinished / 1000 + "s");
        }

        @Override
        public void onFinish() {
            cancel();
        }
    };

    public String address = "";

    @Override
    public void initData() {
        super.initData();
        Intent intent = getIntent();
        order_type = intent.getStringExtra("classification");
        preRushBean = (OrderDetailsBean) intent.getSerializableExtra("preRushBean");
        // Read with default 0, so a missing preference counts as a taxi driver and the service
        // type name is left unchanged.
        is_texi =SharePreferenceUtil.getInt(BaseApplication.getInstance(), "login_user_is_NoTaxi", 0);

        // Registered here and unregistered in onDestroy; a broadcast on this action with type 1, 2
        // or 3 closes the screen.
        cancelReceiver = new CancelReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("net.tcdc.cancel");
        registerReceiver(cancelReceiver, filter);
    }

    @Override
    public void initView() {
        super.initView();
        bottomBtn = findViewById(R.id.bottom_btn);
        text_business_name = findViewById(R.id.text_business_name);
        text_time = findViewById(R.id.text_time);
        text_distance = findViewById(R.id.text_distance);
        text_alldistance = findViewById(R.id.text_alldistance);
        text_origin = findViewById(R.id.text_origin);
        text_Destination = findViewById(R.id.text_Destination);

        btn_return = findViewById(R.id.btn_return);
        btn_return.setOnClickListener(this);

        text_day = findViewById(R.id.text_day);
        ImageView phone = findViewById(R.id.phone_iv);
        view2 = findViewById(R.id.view2);
        mediaUtil = MediaUtil.getInstance();
        // initDatas sets the bottom button label, so it must run before the phone visibility check
        // and click handler below read that label.
        initLocation();
        initDatas();
        // The passenger's phone icon is hidden until the order is the driver's own, that is, in
        // start-trip mode.
        if ("立即抢单".equals(bottomBtn.getText().toString())) {
            phone.setVisibility(View.GONE);
        } else {
            phone.setVisibility(View.VISIBLE);
        }
        bottomBtn.setOnClickListener(v -> {
            if ("立即抢单".equals(bottomBtn.getText().toString())) {
                // Bargain orders let the driver enter their own price; other orders send the
                // bean's fixed price straight away.
                if (preRushBean.isBargain()) {
                    if (qianDanBargainingDialog == null) {
                        qianDanBargainingDialog = new QianDanBargainingDialog(this, editText -> {
                            // Empty input, "0" and "." are rejected with a toast and the dialog
                            // stays open; anything else is parsed as a double.
                            String money = Objects.requireNonNull(editText.getText()).toString().trim();
                            if (TextUtils.isEmpty(money)) {
                                UAToast.showToast(this, "请输入正确金额");
                                return;
                            } else if (money.equals("0") || money.equals(".")) {
                                UAToast.showToast(this, "请输入正确金额");
                                return;
                            }
                            Map<String, Object> map = new HashMap<>();
                            // Driver and city ids come from preferences with default 0, and the
                            // JSON built from this map is the whole grab request sent over IM.
                            map.put("cityId", SharePreferenceUtil.getInt(BaseApplication.getInstance(), "login_user_city_id", 0));
                            map.put("driverId", SharePreferenceUtil.getInt(BaseApplication.getInstance(), "login_id", 0));
                            map.put("orderCallId", preRushBean.getOrderId());
                            map.put("userId", preRushBean.getUserID());
                            map.put("money", Double.parseDouble(money));
                            JSONObject obj = new JSONObject(map);
                            IMSendStatueUtils.getInstance().sendGrabbingOrders(obj.toString());
                            ToastUtils.show("抢单信息已发出，请等待");
                            editText.setText("");
                            qianDanBargainingDialog.dismiss();
                            // The screen closes right after sending; the grab result is not
                            // awaited here.
                            finish();
                        });
                    }
                    qianDanBargainingDialog.show();
                } else {
                    Map<String, Object> map = new HashMap<>();
                    map.put("cityId", SharePreferenceUtil.getInt(BaseApplication.getInstance(), "login_user_city_id", 0));
                    map.put("driverId", SharePreferenceUtil.getInt(BaseApplication.getInstance(), "login_id", 0));
                    map.put("orderCallId", preRushBean.getOrderId());
                    map.put("userId", preRushBean.getUserID());
                    // An empty price sends integer 0, and a price that parses to zero also sends
                    // integer 0 instead of 0.0; for example "12.5" sends 12.5 and "0.00" sends 0.
                    if (!TextUtils.isEmpty(preRushBean.getMoney())) {
                        if (Double.parseDouble(preRushBean.getMoney()) == 0) {
                            map.put("money", 0);
                        } else {
                            map.put("money", Double.parseDouble(preRushBean.getMoney()));
                        }
                    } else {
                        map.put("money", 0);
                    }
                    JSONObject obj = new JSONObject(map);
                    IMSendStatueUtils.getInstance().sendGrabbingOrders(obj.toString());
                    ToastUtils.show("抢单信息已发出，请等待");
                    finish();
                }
            } else {
                // Any label other than the grab label means the order is already the driver's, so
                // the click asks to start the trip.
                startDialog();
            }
        });
        phone.setOnClickListener(v -> {
            // ACTION_DIAL only opens the dialer with the number filled in; the user still places
            // the call.
            Intent dialIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + preRushBean.getPassagePhone()));
            startActivity(dialIntent);
        });
    }

    /**
     * Fills the labels from preRushBean and chooses the map content: a route when a destination
     * latitude exists, otherwise just a marker at pickup.
     */
    private void initDatas() {
        String requestServiceType = preRushBean.getRequestServiceType();
        String text;
        // For non-taxi drivers 快车 in the service type is shown as 非出租, e.g. "快车" plus
        // classification "实时" becomes "非出租实时单".
        if (is_texi==1 && requestServiceType.contains("快车")){
            requestServiceType =requestServiceType.replace("快车", "非出租");
        }
        text = requestServiceType + preRushBean.getClassification() + "单";
        text_business_name.setText(text);
        // view2 stays laid out but invisible when there is no destination, so the layout does not
        // shift.
        if (!TextUtils.isEmpty(preRushBean.getDestination())) {
            text_Destination.setText(preRushBean.getDestination());
            view2.setVisibility(View.VISIBLE);
        } else {
            text_Destination.setText("");
            view2.setVisibility(View.INVISIBLE);
        }
        text_origin.setText(preRushBean.getOrigin());
        // Both "立即抢单" and "抢" from the bean map to the same grab label; every other status becomes
        // "开始行程".
        if ("立即抢单".equals(preRushBean.getStatus_bt()) || "抢".equals(preRushBean.getStatus_bt())) {
            bottomBtn.setText("立即抢单");
        } else {
            bottomBtn.setText("开始行程");
        }
        // Both timestamps are in milliseconds and divided by 1000 before formatting; a day of 05
        // and time 14:30 give "05日14:30". DepartTime wins when present, else START_TIME is used.
        if (TextUtils.isEmpty(preRushBean.getDepartTime())) {
            String day = StringUtil.timeStamp2Date(preRushBean.getSTART_TIME() / 1000 + "", "dd") + "日"
                    + StringUtil.timeStamp2Date(preRushBean.getSTART_TIME() / 1000 + "", "HH:mm");
            text_day.setText(day);
        } else {
            String day = StringUtil.timeStamp2Date(Long.parseLong(preRushBean.getDepartTime()) / 1000 + "", "dd") + "日"
                    + StringUtil.timeStamp2Date(Long.parseLong(preRushBean.getDepartTime()) / 1000 + "", "HH:mm");
            text_day.setText(day);
        }
        // Without pickup coordinates nothing is drawn and the total distance label keeps its
        // layout text.
        if (preRushBean.getRequestLat() != null && preRushBean.getRequestLng() != null) {
            LatLng pickupLatLng = new LatLng(Double.parseDouble(preRushBean.getRequestLat()), Double.parseDouble(preRushBean.getRequestLng()));
            // The destination check looks only at latitude, yet the else branch also parses the
            // longitude.
            if (TextUtils.isEmpty(preRushBean.getDestLatitude())) {
                text_alldistance.setText("");
                setMarket(new LatLng(Double.parseDouble(preRushBean.getRequestLat()), Double.parseDouble(preRushBean.getRequestLng())));
            } else {
                // Arguments go longitude first, matching searchRouteResult's parameter order; the
                // route itself is drawn later in onDriveRouteSearched.
                searchRouteResult(preRushBean.getRequestLng(), preRushBean.getRequestLat(), preRushBean.getDestLongitude(), preRushBean.getDestLatitude());
                LatLng destLatLng = new LatLng(Double.parseDouble(preRushBean.getDestLatitude()), Double.parseDouble(preRushBean.getDestLongitude()));
                double distance = getDistance(destLatLng, pickupLatLng);
                // getDistance returns kilometres: 3.14159 rounds half-up to "3.14公里", while 0.8567
                // truncates to "856米".
                if (distance >= 1) {
                    //大于1公里
                    BigDecimal b = BigDecimal.valueOf(distance);
                    double dis = b.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                    mDistance = dis + "公里";
                } else {
                    mDistance = (int) (distance * 1000) + "米";
                }
                text_alldistance.setText(mDistance);
            }
        }
    }

    /**
     * mapView.onCreate must get the saved state before getMap; the null check keeps setUpMap from
     * running twice for one aMap.
     */
    @Override
    public void initMap(Bundle savedInstanceState) {
        super.initMap(savedInstanceState);
        mapView = findViewById(R.id.map);
        mapView.onCreate(savedInstanceState);
        if (aMap == null) {
            aMap = mapView.getMap();
            setUpMap();
        }
    }

    private void setUpMap() {
        UiSettings mUiSettings = aMap.getUiSettings();
        mUiSettings.setZoomControlsEnabled(false);
        // A negative bottom margin pushes the map logo below the visible area.
        mUiSettings.setLogoBottomMargin(-100);
        aMap.setMapLanguage(AMap.CHINESE);
        aMap.setMapType(AMap.MAP_TYPE_NORMAL);
        // Only registers this activity as the map's location source; the fixes shown on screen
        // come from locationClient, not from this hookup.
        aMap.setLocationSource(this);// 设置定位监听
        // If RouteSearch construction throws, mRouteSearch stays null and searchRouteResult
        // silently does nothing.
        try {
            mRouteSearch = new RouteSearch(this);
            mRouteSearch.setRouteSearchListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onDestroy() {
        // Tears down both location clients, the media helper, the map and the cancel receiver;
        // aMap and mapView are dereferenced here without checks, so initMap must have run.
        super.onDestroy();
        if (null != mlocationClient) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
            mlocationClient = null;
        }
        locationListener = null;
        mediaUtil.Release();
        mediaUtil = null;
        if (locationClient != null) {
            locationClient.onDestroy();
            locationClient = null;
        }
        aMap.setMyLocationEnabled(false);
        aMap = null;
        mapView.onDestroy();
        mapView = null;
        // The null check only guards against initData never having run; registration in initData
        // always sets this field.
        if (cancelReceiver != null) {
            unregisterReceiver(cancelReceiver);
        }
    }

    @Override
    protected boolean enableSliding() {
        return false;
    }

    @OnClick({R.id.head_img_left, R.id.btn_return})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_img_left:
                finish();
                break;
            case R.id.btn_return:
                finish();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int paramInt,
                             KeyEvent paramKeyEvent) {
        // Back closes the screen explicitly, then the key is still handed to the base class.
        if (paramInt == KeyEvent.KEYCODE_BACK) {
            finish();
        }

        return super.onKeyDown(paramInt, paramKeyEvent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_order_details;
    }


    /*
     * 获取当前位置
     * */
    private AMapLocationClient mlocationClient;
    /**
     * Each successful fix updates nowlatLng and the driver-to-pickup label; fixes with an error
     * code are ignored without logging, only a null location is logged.
     */
    AMapLocationListener locationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            if (aMapLocation != null) {
                if (aMapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
                    nowlatLng = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
                    // Without pickup coordinates the position is still stored, but no distance is
                    // shown.
                    if (preRushBean.getRequestLat() == null || preRushBean.getRequestLng() == null) {
                        return;
                    }
                    LatLng endlatlng = new LatLng(Double.parseDouble(preRushBean.getRequestLat()), Double.parseDouble(preRushBean.getRequestLng()));
                    double distance = getDistance(endlatlng, nowlatLng);
                    // Same formatting as the total distance: 1.005 km rounds half-up to "1.01公里",
                    // 0.25 km gives "250米".
                    if (distance >= 1) {
                        //大于1公里
                        BigDecimal b = BigDecimal.valueOf(distance);
                        double dis = b.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                        mDistance2 = dis + "公里";
                    } else {
                        mDistance2 = (int) (distance * 1000) + "米";
                    }
                    text_distance.setText(mDistance2);
                }
            } else {
                Log.e(OrderDetailsActivity.class.getSimpleName(), "定位失败，loc is null");
            }
        }
    };
    private AMapLocationClient locationClient = null;

    /*
     *
     * 初始化定位
     * */
    private void initLocation() {
        // Any exception leaves locationClient possibly null and the distance label never updates;
        // startLocation is reached only after the listener is attached.
        try {
            locationClient = new AMapLocationClient(this);
            locationClient.setLocationOption(getDefaultOption());
            locationClient.setLocationListener(locationListener);
            startLocation();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void startLocation() {
        locationClient.startLocation(); // 启动定位
    }

    /**
     * <b>Summary</b>: 默认的定位参数
     */
    private AMapLocationClientOption getDefaultOption() {
        // Continuous high-accuracy fixes every 5000 ms with GPS preferred and no reverse-geocoded
        // address, which is all the distance label needs.
        AMapLocationClientOption mOption = new AMapLocationClientOption();
        mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        mOption.setGpsFirst(true); // 可选，设置是否gps优先
        mOption.setHttpTimeOut(30000); // 可选，设置网络请求超时时间
        mOption.setInterval(5000); // 可选，设置定位间隔
        mOption.setNeedAddress(false); // 可选，设置是否返回逆地理地址信息
        mOption.setOnceLocation(false); // 可选，设置是否单次定位
        mOption.setOnceLocationLatest(false); // 可选，设置是否等待wifi刷新
        // Called on the class rather than on mOption, so the protocol applies to every location
        // client in the process, not just this option object.
        AMapLocationClientOption
                .setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP); // 可选，
        // 设置网络请求的协议
        mOption.setSensorEnable(false); // 可选，设置是否使用传感器
        mOption.setWifiScan(true); // 可选，设置是否开启wifi扫描
        mOption.setLocationCacheEnable(true); // 可选，设置是否使用缓存定位
        mOption.setGeoLanguage(AMapLocationClientOption.GeoLanguage.DEFAULT);// 可选，设置逆地理信息的语言
        return mOption;
    }

    /**
     * Empty, so the map's own location layer never receives positions from this source.
     */
    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {

    }

    /**
     * Only acts on mlocationClient; the locationClient used for the distance label keeps running
     * until onDestroy.
     */
    @Override
    public void deactivate() {
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        mlocationClient = null;
    }

    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {
    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult driveRouteResult, int errorCode) {
        // Removing the previous overlay first keeps repeated route results from stacking lines on
        // the map.
        if (drivingRouteOverlay != null) {
            drivingRouteOverlay.removeFromMap();
        }
        // Only errorCode 1000 draws a route; any other code is passed to a toast as is.
        if (errorCode == 1000) {
            if (driveRouteResult != null && driveRouteResult.getPaths() != null) {
                // Only the first path is drawn; a non-null but empty path list falls through both
                // branches and shows nothing.
                if (driveRouteResult.getPaths().size() > 0) {
                    final DrivePath drivePath = driveRouteResult.getPaths().get(0);
                    // The trailing null is passed as is for the overlay's last argument.
                    drivingRouteOverlay = new DrivingRouteOverLay2(
                            this, aMap, drivePath,
                            driveRouteResult.getStartPos(),
                            driveRouteResult.getTargetPos(), null);
                    drivingRouteOverlay.setNodeIconVisibility(false);
                    drivingRouteOverlay.setIsColorfulline(true);
                    drivingRouteOverlay.addToMap();
                    // Moves the camera so the whole route between start and target fits on screen.
                    drivingRouteOverlay.zoomToSpan();
                } else if (driveRouteResult.getPaths() == null) {
                    UAToast.showToast(this, "没有相关数据");
                }
            } else {
                UAToast.showToast(this, "没有相关数据");
            }
        } else {
            UAToast.showToast(this, errorCode);
        }
    }

    @Override
    public void onRideRouteSearched(RideRouteResult rideRouteResult, int i) {
    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int i) {
    }

    /**
     * 计算两个坐标间的球面距离
     *
     * @param startlatLng 第一个坐标
     * @param endLatLng   第二个坐标
     * @return 两个坐标间的距离（公里）
     */
    public double getDistance(LatLng startlatLng, LatLng endLatLng) {
        // Spherical law of cosines on a 6371 km sphere, so the result is in kilometres and
        // symmetric in its arguments; points one degree of latitude apart on one meridian give
        // about 111.2 km.
        double lon1 = (Math.PI / 180) * startlatLng.longitude;
        double lon2 = (Math.PI / 180) * endLatLng.longitude;

        double lat1 = (Math.PI / 180) * startlatLng.latitude;
        double lat2 = (Math.PI / 180) * endLatLng.latitude;

        double R = 6371;
        return Math.acos(Math.sin(lat1) * Math.sin(lat2) + Math.cos(lat1) * Math.cos(lat2) * Math.cos(lon2 - lon1)) * R;
    }

    /**
     * 开始行程
     */
    private void BeganTravel(String orderId) {
        // Posts the start-trip request with the driver id (default 0) and the application's
        // current coordinates; all follow-up happens only in onSuccess.
        APIInterface.getInstall().BeganTravel(orderId, "" + SharePreferenceUtil.getInt(BaseApplication.getInstance(), "login_id", 0), BaseApplication.getInstance().getLonlat(), new BaseObserver<BeganBean>(this, true) {
            @Override
            protected void onSuccess(BeganBean beganBean) {
                // Enum.valueOf throws if the classification string does not match an
                // OrderClassificationEnum name exactly.
                Intent intent = OnTheWayActivity.createOnTheWayActivityIntent(OrderDetailsActivity.this, OnTheWayActivity.OnTheWayActivityIntentExtraEntity.builder()
                        .orderId(orderId)
                        .classification(OrderClassificationEnum.valueOf(preRushBean == null ? order_type : preRushBean.getClassification()))
                        .flag(0)
                        .appRaiseFlag(1)
                        .build());
                startActivity(intent);
                // The IM message has the form "U" + user id + "," + order id, e.g. "U42,1001".
                IMSendStatueUtils.getInstance().sendArriveOrigin("U" + beganBean.getUser_id() + "," + orderId);
                // Type 39 on this action tells the workbench screen that the order state changed;
                // sent before finish so the screen is closed only after notifying.
                Intent broadcastIntent = new Intent("net.fenrito.WorkBenchFragment.OrderBroadcastReceiver");
                broadcastIntent.putExtra("type", 39);
                sendBroadcast(broadcastIntent);
                finish();
            }

            @Override
            protected void onFailure(String msg, boolean isNetError) {
                // On failure the screen stays open so the driver can retry from the dialog.
                ToastUtils.show(msg + "");
            }
        });
    }

    /**
     * 是否开始行程弹窗
     */
    private void startDialog() {
        // Built once and reused; confirm starts the trip for the bean's order id, cancel only
        // dismisses.
        if (startOrderDialog == null) {
            startOrderDialog = new NormalDialog(this, () -> BeganTravel(preRushBean.getOrderId()), () -> {
                startOrderDialog.dismiss();
            });
            startOrderDialog.setContent("开始行程后无法接收订单推送");
            startOrderDialog.showDouble(true);
            startOrderDialog.setContentImg(R.mipmap.dialog_logo_error);
            startOrderDialog.setPositText("确定");
        }

        startOrderDialog.show();
    }

    /**
     * 开始搜索路径规划方案
     */
    public void searchRouteResult(String longitude, String lantitude, String longitude2, String lantitude2) {
        // LatLonPoint takes latitude first, so the longitude and latitude arguments are swapped
        // into that order here.
        final LatLonPoint mStartPoint = new LatLonPoint(Double.parseDouble(lantitude), Double.parseDouble(longitude));//起点
        final LatLonPoint mEndPoint = new LatLonPoint(Double.parseDouble(lantitude2), Double.parseDouble(longitude2));//终点
        final RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(mStartPoint, mEndPoint);
        // Mode 2 and the empty avoid settings are passed to the SDK as is.
        RouteSearch.DriveRouteQuery mDriveRouteQuery = new RouteSearch.DriveRouteQuery(fromAndTo, 2, null, null, "");
        // Asynchronous; the result comes back on onDriveRouteSearched, and nothing is searched if
        // RouteSearch failed to construct.
        if (mRouteSearch != null) {
            mRouteSearch.calculateDriveRouteAsyn(mDriveRouteQuery);//异步路径规划驾车模式查询
        }
    }

    /**
     * 给地图标上Market
     *
     * @param localLatLng 当前位置到经纬度
     */
    public void setMarket(final LatLng localLatLng) {
        // The marker is created once with a centred anchor and afterwards only moved, so repeated
        // calls never add a second marker.
        if (mGPSMarker == null) {
            //添加定位图标
            MarkerOptions options = new MarkerOptions();
            options.draggable(false);
            options.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(),
                    R.mipmap.position_icon))).anchor(0.5f, 0.5f);
            mGPSMarker = aMap.addMarker(options);
        }
        mGPSMarker.setPosition(localLatLng);
        // Zoom level 16 centres the camera on the given point without animation.
        CameraUpdate cu = CameraUpdateFactory.newLatLngZoom(localLatLng, 16);
        aMap.moveCamera(cu);
        mapView.invalidate();//刷新地图
    }

    /**
     * 适应地图的尺寸
     */
    protected LatLngBounds getLatLngBounds(LatLng A, LatLng B) {
        // Returns the smallest bounds containing both points, suitable for fitting two positions
        // on screen.
        LatLngBounds.Builder b = LatLngBounds.builder();
        b.include(new LatLng(A.latitude, A.longitude));
        b.include(new LatLng(B.latitude, B.longitude));
        return b.build();
    }

    /**
     * Closes the screen for cancel broadcasts: type 1 and 3 show who cancelled, type 2 closes
     * silently.
     */
    private class CancelReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                // A missing extra reads as 0 and, like any other unknown type, leaves the screen
                // open.
                int type = intent.getIntExtra("type", 0);
                if (type == 1) {
                    ToastUtils.show("用户已取消订单");
                    finish();
                } else if (type == 2) {
                    finish();
                } else if (type == 3) {
                    ToastUtils.show("客服已取消订单");
                    finish();
                }
            }
        }
    }
}
