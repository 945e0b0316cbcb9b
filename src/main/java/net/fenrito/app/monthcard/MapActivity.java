/*
 * Shows an AMap map with the device's own position drawn as a car icon, then adds driver data for
 * the logged-in user's city on top. initMap sets up the map, the location layer and a route-search
 * listener, and then calls getAllDrivers. getAllDrivers reads the saved city id and makes one of
 * two requests. For city 355 it fetches driver history and adds one marker per driver that is
 * listening and has no running order. For any other city it fetches heat points and hands them to
 * showMarkers, which draws a heatmap tile overlay. The MapView gets each activity lifecycle call
 * forwarded to it.
 */
package net.fenrito.app.monthcard;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapOptions;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CustomMapStyleOptions;
import com.amap.api.maps.model.HeatmapTileProvider;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.TileOverlayOptions;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import net.fenrito.app.BaseApplication;
import net.fenrito.app.R;
import net.fenrito.app.base.BaseFragmentActivity;
import net.fenrito.app.http.APIInterface;
import net.fenrito.app.http.BaseObserver;
import net.fenrito.app.http.Request;
import net.fenrito.app.main.bean.DriverLogHistoryBean;
import net.fenrito.app.main.bean.ThermodynamicBean;
import net.fenrito.app.utils.SharePreferenceUtil;
import net.fenrito.app.utils.UAToast;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MapActivity extends BaseFragmentActivity implements
        RouteSearch.OnRouteSearchListener,
        AMap.OnMyLocationChangeListener {

    /**
     * Map controller, fetched from mapView the first time initMap runs; every marker, overlay and
     * camera move goes through it, and it is null until then.
     */
    private AMap aMap;

    /**
     * 自定义地图相关变量
     */
    private byte[] styleData = null;
    /**
     * No code here assigns either style array, so setCustomMapStyle in initMap is given null style
     * data for both.
     */
    private byte[] styleExtraData = null;

    /**
     * Must receive onCreate, onResume, onPause and onDestroy from this activity for the map to
     * draw and release its resources.
     */
    private MapView mapView;
    /**
     * 路径规划
     */
    private RouteSearch mRouteSearch;
    /**
     * Obtained together with aMap, so it is non-null whenever aMap is.
     */
    private UiSettings mUiSettings;

    @Override
    public void onClick(View v) {
        // Only the header back image is handled; any other clicked view is ignored.
        if (R.id.head_img_left == v.getId()) {
            finish();
        }
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void initMap(Bundle savedInstanceState) {
        super.initMap(savedInstanceState);
        mapView = findViewById(R.id.map);

        // 这里必须要调用这个方法 让起纳入地图生命周期的管理
        mapView.onCreate(savedInstanceState);

        // The guard keeps an existing controller if initMap runs again; on the first run it sets
        // both aMap and mUiSettings.
        if (aMap == null) {
            aMap = mapView.getMap();
            mUiSettings = aMap.getUiSettings();
        }

        //修改定位显示样式
        aMap.setMapLanguage("zh_cn");//强制统一定义为中文
        aMap.setMapType(AMap.MAP_TYPE_NORMAL);

        MyLocationStyle myLocationStyle;
        myLocationStyle = new MyLocationStyle();//初始化定位蓝点样式类
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.yellow_car));//设置小蓝点的图标
        // Alpha 0 makes the accuracy circle's border and fill invisible, so only the car icon
        // marks the position.
        myLocationStyle.strokeColor(Color.argb(0, 0, 0, 0));//设置圆形的边框颜色
        myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));//设置圆形的填充颜色
        myLocationStyle.strokeWidth(0.0f);//设置圆形的边框粗细
        // Anchoring at (0.5, 0.5) puts the centre of the icon, not its corner, on the located
        // point.
        myLocationStyle.anchor(0.5f, 0.5f);// 设置小蓝点的锚点
        // Interval in milliseconds: 10000 gives one location update every 10 seconds.
        myLocationStyle.interval(10000);
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATE);// 设置定位模式

        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setMyLocationEnabled(true);//显示定位图层并开始定位

        // Starts at zoom level 19 before any location fix has arrived.
        aMap.moveCamera(CameraUpdateFactory.zoomTo(19));
        aMap.setCustomMapStyle(new CustomMapStyleOptions()
                .setEnable(true)
                .setStyleData(styleData)
                .setStyleExtraData(styleExtraData));
        // Fixes are delivered to onMyLocationChange, whose body is empty, so they only move the
        // on-map icon.
        aMap.setOnMyLocationChangeListener(this);
        mUiSettings.setRotateGesturesEnabled(false); //禁止旋转
        mUiSettings.setZoomControlsEnabled(false);
        mUiSettings.setLogoPosition(AMapOptions.LOGO_POSITION_BOTTOM_LEFT);  // logo位置

        // If RouteSearch construction throws, the error is printed and mRouteSearch stays null,
        // but the drivers are still loaded below.
        try {
            mRouteSearch = new RouteSearch(this);
            mRouteSearch.setRouteSearchListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Called last, so aMap and its settings exist when the asynchronous callbacks add markers
        // or overlays.
        getAllDrivers();
    }

    /**
     * Chooses the data source by the saved city id, and both branches run asynchronously. Example:
     * a saved id of 355 loads driver markers; a missing id defaults to 0 and loads the heatmap.
     */
    private void getAllDrivers() {
        Integer cityId = SharePreferenceUtil.getInt(BaseApplication.getInstance(), "login_user_city_id", 0);
        // The literal is an int, so cityId is unboxed and compared by value.
        if (cityId == 355) {
            Request.getImCallJava().getDriverLogHistory(cityId).enqueue(new Callback<DriverLogHistoryBean>() {
                @Override
                public void onResponse(Call<DriverLogHistoryBean> call, Response<DriverLogHistoryBean> response) {
                    // Closes the loading dialog before any check, so it also closes when the body
                    // is null or the code is not 200.
                    dismissDia();
                    DriverLogHistoryBean historyBean = response.body();
                    if (historyBean == null) {
                        return;
                    }
                    // Any code other than 200 is dropped without a message.
                    if (historyBean.getCode() == 200) {

                        List<Object> body = historyBean.getData();

                        if (body != null && !body.isEmpty()) {
                            for (Object object : body) {
                                if (object != null) {
                                    // Serialising and reparsing turns each untyped list element
                                    // into a JSONObject, so its fields can be read by name.
                                    JSONObject historyDriver = JSON.parseObject(JSON.toJSONString(object));

                                    JSONObject driverListening = historyDriver.getJSONObject("driverListening");
                                    JSONObject runningOrder = historyDriver.getJSONObject("runningOrder");
                                    // A driver is drawn only when "driverListening" is present and
                                    // "runningOrder" is absent. A driver with both keys, or with
                                    // neither, is skipped.
                                    if (driverListening != null && runningOrder == null) {
                                        //只显示听单中的司机
                                        JSONObject driverListeningHistory = historyDriver.getJSONObject("driverListeningHistory");

                                        String drivername = historyDriver.getString("drivername");
                                        historyDriver.getString("driverphone");
                                        historyDriver.getString("vehicleNo");

                                        MarkerOptions options = new MarkerOptions();
                                        String type;
                                        if (driverListening != null && runningOrder == null) {
                                            type = "听单中";
                                        } else if (driverListening == null && runningOrder != null) {
                                            type = "忙碌中";
                                        }else{
                                            type = "离线";
                                        }
                                        // With a null driver name no icon is set, so the marker
                                        // uses the map's default icon.
                                        if (drivername != null) {
                                            Bitmap bitmap = Objects.equals(type, "听单中")
                                                    ? BitmapFactory.decodeResource(getResources(), R.drawable.driver)
                                                    : (Objects.equals(type, "忙碌中") ? BitmapFactory.decodeResource(getResources(), R.drawable.driver_busy) : BitmapFactory.decodeResource(getResources(), R.drawable.driver_offline));
                                            int width = 55;
                                            int height = 55;
                                            // Scales the chosen drawable to 55 x 55 pixels
                                            // whatever its source size; false turns off bilinear
                                            // filtering.
                                            Bitmap resizedBitmap = Bitmap.createScaledBitmap(bitmap, width, height, false);
                                            options.icon(BitmapDescriptorFactory.fromBitmap(resizedBitmap));
                                        }
                                        options.draggable(false);
                                        // Any missing position drops the marker. If "location" is
                                        // absent, location.getDouble throws a
                                        // NullPointerException. If only "lat" is absent, getDouble
                                        // returns null and unboxing it in new LatLng throws. Both
                                        // are caught and set options to null.
                                        if (driverListeningHistory != null) {
                                            JSONObject location = driverListeningHistory.getJSONObject("location");
                                            Double lon;
                                            Double lat;
                                            try {
                                                lon = location.getDouble("lon");
                                                lat = location.getDouble("lat");
                                                options.position(new LatLng(lat, lon));
                                            } catch (Exception e) {
                                                options = null;
                                            }
                                        } else {
                                            options = null;
                                        }
                                        if (aMap != null && options != null) {
                                            aMap.addMarker(options);
                                        }
                                    }
                                }
                            }
                        }
                        // Recenters only after the markers are added, and only if a fix exists;
                        // getMyLocation returns null before the first fix.
                        if (aMap != null) {
                            Location myLocation = aMap.getMyLocation();
                            // 尚未定位成功时没有当前位置
                            if (myLocation != null) {
                                aMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(myLocation.getLatitude(), myLocation.getLongitude())));
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<DriverLogHistoryBean> call, Throwable t) {
                    // Shows the error text from the throwable; no marker is added.
                    UAToast.showToast(MapActivity.this, t.getMessage());
                }
            });
        } else {
            // Every city id other than 355 takes this heatmap request.
            APIInterface.getInstall().ThermodynamicChart(cityId, new BaseObserver<ThermodynamicBean>(MapActivity.this, false) {
                @Override
                protected void onSuccess(ThermodynamicBean thermodynamicBean) throws Exception {
                    // showMarkers itself checks for a null or empty list.
                    showMarkers(thermodynamicBean.getData());
                }

                @Override
                protected void onFailure(String msg, boolean isNetWorkError) throws Exception {
                    // The message is used as both the log tag and the log text.
                    Log.e(msg, msg);
                }
            });
        }
    }

    /**
     * Builds a single heatmap layer from the server's points. Coordinates arrive as strings and
     * are parsed with lat first, then lng. An entry where either parse throws is skipped without
     * notice: ("31.2", "121.4") is kept, while ("abc", "121.4") or a null lat is dropped. A null
     * or empty list adds nothing.
     */
    private void showMarkers(List<ThermodynamicBean.DataBean> dataList) {
        if (dataList != null && !dataList.isEmpty()) {
            List<LatLng> latLngList = new ArrayList<>();

            for (int i = 0; i < dataList.size(); i++) {
                ThermodynamicBean.DataBean data = dataList.get(i);
                Double lat;
                Double lon;
                try {
                    lat = Double.parseDouble(data.getLat());
                    lon = Double.parseDouble(data.getLng());
                    latLngList.add(new LatLng(lat, lon));
                } catch (Exception e) {

                }
            }
            // 构建 热力图 HeatmapTileProvider
            HeatmapTileProvider.Builder builder = new HeatmapTileProvider.Builder();
            builder.data(latLngList);
            HeatmapTileProvider heatmapTileProvider = builder.build();
            // 构建热力图 TileOverlay
            TileOverlayOptions tileOverlayOptions = new TileOverlayOptions();
            tileOverlayOptions.tileProvider(heatmapTileProvider);
            // Each call adds a new overlay, and no earlier overlay is removed.
            aMap.addTileOverlay(tileOverlayOptions);
        }
    }

    @Override
    public void initView() {
        super.initView();

        ImageView headLeftImage = findViewById(R.id.head_img_left);
        TextView titleContent = findViewById(R.id.title_content);
        // Fixed screen title; the same text is used whichever branch loads data.
        titleContent.setText("热力图");
        headLeftImage.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Lets the map release its native resources when the activity is destroyed.
        mapView.onDestroy();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_map;
    }

    /**
     * These four route callbacks are required by OnRouteSearchListener; no route search is started
     * here, and their bodies are empty.
     */
    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {

    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult driveRouteResult, int i) {

    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int i) {

    }

    @Override
    public void onRideRouteSearched(RideRouteResult rideRouteResult, int i) {

    }

    /**
     * Required by OnMyLocationChangeListener, which is registered in initMap; fixes are not used
     * beyond the map's own icon.
     */
    @Override
    public void onMyLocationChange(Location location) {
    }
}
