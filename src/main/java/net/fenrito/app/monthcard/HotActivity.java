/*
 * Shows a map of the drivers in the logged-in user's city, each as a marker whose icon shows
 * whether it is listening for orders, busy or offline. initMap configures the map and the car-icon
 * location layer, then calls getAllDrivers to load the driver list. A successful reply triggers
 * showMarkers, which loads status history for the city and matches the two lists by id to place
 * the markers. The driver list is a field shared by both requests and is cleared in onDestroy. Map
 * lifecycle calls are forwarded to the MapView once initMap has created it.
 */
package net.fenrito.app.monthcard;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CustomMapStyleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;
import java.util.Objects;

import net.fenrito.app.BaseApplication;
import net.fenrito.app.R;
import net.fenrito.app.base.BaseFragmentActivity;
import net.fenrito.app.http.Request;
import net.fenrito.app.main.bean.DriverLogHistoryBean;
import net.fenrito.app.main.bean.TjdjBean;
import net.fenrito.app.utils.SharePreferenceUtil;
import net.fenrito.app.utils.UAToast;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HotActivity extends BaseFragmentActivity implements
        RouteSearch.OnRouteSearchListener ,AMap.OnMyLocationChangeListener {

    /**
     * Created in initMap and null until then, which is why the lifecycle methods check it first.
     */
    private MapView mapView;
    /**
     * Taken from mapView once; the null check in initMap keeps a later call from replacing it.
     */
    private AMap aMap;
    private UiSettings mUiSettings;
    private RouteSearch mRouteSearch;
    private byte[] buffer1 = null;
    private byte[] buffer2 = null;
    /**
     * Drivers from tjDjDrives; null until the first accepted reply and again after onDestroy.
     */
    private List<TjdjBean.DataBean> drivers = null;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_img_left:
                finish();
                break;
        }
    }

    @Override
    public void initData() {
        super.initData();

    }

    @Override
    public void initMap(Bundle savedInstanceState) {
        super.initMap(savedInstanceState);
        mapView = (MapView) findViewById(R.id.map);
        mapView.onCreate(savedInstanceState);
        if (aMap == null) {
            aMap = mapView.getMap();
            mUiSettings = aMap.getUiSettings();
        }
        aMap.setMapLanguage("zh_cn");
        //设置为普通地图模式
        aMap.setMapType(AMap.MAP_TYPE_NORMAL);
        // The location layer draws the current position as the yellow car icon with no visible
        // accuracy circle: the stroke and fill have alpha 0 and the stroke width is zero.
        MyLocationStyle style = new MyLocationStyle();
        style.myLocationIcon(BitmapDescriptorFactory
                .fromResource(R.mipmap.yellow_car));// 设置小蓝点的图标
        style.strokeColor(Color.argb(0, 0, 0, 0));// 设置圆形的边框颜色
        style.radiusFillColor(Color.argb(0, 0, 0, 0));// 设置圆形的填充颜色
        style.strokeWidth(0f);// 设置圆形的边框粗细
        style.anchor(0.5f, 0.5f);
        style.interval(10000); //10秒执行一次
        // 定位一次，且将视角移动到地图中心点
        style.myLocationType(1);
        aMap.setMyLocationStyle(style);
        aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
        // Starts at zoom level 19; showMarkers later only recentres the camera, so this zoom is
        // kept.
        aMap.moveCamera(CameraUpdateFactory.zoomTo(19));
        aMap.setCustomMapStyle(new CustomMapStyleOptions()
                .setEnable(true)
                .setStyleData(buffer1)
                .setStyleExtraData(buffer2));
        // Location changes arrive in onMyLocationChange, which has an empty body.
        aMap.setOnMyLocationChangeListener(this);
        mUiSettings.setRotateGesturesEnabled(false);
        mUiSettings.setZoomControlsEnabled(false);
        mUiSettings.setLogoPosition(0);

        try {
            // The route search is created inside try/catch, so a failure there does not stop
            // getAllDrivers below from running.
            mRouteSearch = new RouteSearch(this);
            mRouteSearch.setRouteSearchListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        //获取到所有的司机
        getAllDrivers();
    }

    /**
     * Requests every driver. Only a reply with code 200 and a non-null body replaces the list and
     * goes on to showMarkers; any other reply leaves the map without markers.
     */
    private void getAllDrivers() {
        Request.getFuseCallJava().tjDjDrives()
                .enqueue(new Callback<TjdjBean>() {
                    @Override
                    public void onResponse(Call<TjdjBean> call, Response<TjdjBean> response) {
                        // The loading dialog is dismissed on any reply, including replies whose
                        // code is not 200.
                        dismissDia();
                        TjdjBean tjdjBean = response.body();
                        if (tjdjBean != null && tjdjBean.getCode() == 200 && tjdjBean.getBody() != null) {
                            drivers = tjdjBean.getBody();
                            showMarkers();
                        }
                    }

                    @Override
                    public void onFailure(Call<TjdjBean> call, Throwable t) {
                        // A network failure only shows the throwable's message; no retry is made.
                        UAToast.showToast(HotActivity.this, t.getMessage());
                    }
                });
    }

    private void showMarkers() {
        // City id saved at login, or 0 when none is stored.
        Integer cityId = SharePreferenceUtil.getInt(BaseApplication.getInstance(), "login_user_city_id", 0);
        Request.getImCallJava().getDriverLogHistory(cityId).enqueue(new Callback<DriverLogHistoryBean>() {
            @Override
            public void onResponse(Call<DriverLogHistoryBean> call, Response<DriverLogHistoryBean> response) {
                dismissDia();
                DriverLogHistoryBean historyBean = response.body();
                if (historyBean == null) {
                    return;
                }
                // A reply with any code other than 200 changes nothing, not even the camera.
                if (historyBean.getCode() == 200) {
                    //获取到了听单中或忙碌中的司机

                    if (null == drivers) {
                        // When the driver list is not loaded yet, it is fetched again, and that
                        // request leads back into showMarkers if it succeeds. This pass still
                        // places no markers, because drivers stays null below.
                        getAllDrivers();
                    }
                    List<Object> data = historyBean.getData();
                    if (null != drivers && !drivers.isEmpty() && null != data && !data.isEmpty()) {
                        MarkerOptions markerOptions = null;
                        String driverName;
                        // Every driver is compared with every history entry, so n drivers and m
                        // entries mean n×m JSON conversions. A driver that matches several entries
                        // gets one marker for each.
                        for (TjdjBean.DataBean driver : drivers) {
                            for (Object d : data) {
                                if (null == d) {
                                    continue;
                                }
                                // Each entry arrives as an untyped object, so it is serialised and
                                // parsed again to read its fields by name.
                                JSONObject historyDriver = JSON.parseObject(JSON.toJSONString(d));
                                // The history id is read as a BigDecimal and cut to a whole-number
                                // string so it can be compared with the driver id as text; for
                                // example, 123.0 becomes "123" and matches driver id 123.
                                if (Objects.equals(String.valueOf(driver.getId()), ((BigDecimal)historyDriver.get("id")).setScale(0, RoundingMode.DOWN).toString())) {
                                    //司机id一致
                                    JSONObject driverListening = historyDriver.getJSONObject("driverListening");
                                    JSONObject runningOrder = historyDriver.getJSONObject("runningOrder");
                                    JSONObject driverListeningHistory = historyDriver.getJSONObject("driverListeningHistory");
                                    driverName = historyDriver.getString("drivername");
                                    historyDriver.getString("driverphone");
                                    historyDriver.getString("vehicleNo");
                                    markerOptions = new MarkerOptions();
                                    String title;
                                    // Listening with no running order means 听单中, a running order
                                    // without listening means 忙碌中, and both present or both absent
                                    // count as 离线.
                                    if (driverListening != null && runningOrder == null) {
                                        title = "听单中";
                                    } else if (driverListening == null && runningOrder != null) {
                                        title = "忙碌中";
                                    } else {
                                        title = "离线";
                                    }
                                    // A driver with no name gets no title, snippet or custom icon,
                                    // but the marker can still be placed.
                                    if (driverName != null) {
                                        markerOptions.title(driverName).snippet("当前状态：" + title);
                                        Bitmap icon;
                                        if (Objects.equals(title, "听单中")) {
                                            icon = BitmapFactory.decodeResource(HotActivity.this.getResources(), R.drawable.driver);
                                        } else if (Objects.equals(title, "忙碌中")) {
                                            icon = BitmapFactory.decodeResource(HotActivity.this.getResources(), R.drawable.driver_busy);
                                        } else {
                                            icon = BitmapFactory.decodeResource(HotActivity.this.getResources(), R.drawable.driver_offline);
                                        }
                                        int width = 55;
                                        int height = 55;
                                        // Every icon is scaled to 55×55 pixels whatever its source
                                        // size, with filtering off.
                                        icon = Bitmap.createScaledBitmap(icon, width, height, false);
                                        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(icon));
                                    }
                                    markerOptions.draggable(false);
                                    // Only the location in the listening history places a marker.
                                    // A driver with no such history gets no marker, and a missing
                                    // location object or a missing coordinate makes the try below
                                    // throw, which also drops the marker.
                                    if (driverListeningHistory != null) {
                                        //以听单时的经纬度为首选
                                        JSONObject driverListeningHistoryLocation = driverListeningHistory.getJSONObject("location");
                                        Double lon;
                                        Double lat;
                                        try {
                                            lon = driverListeningHistoryLocation.getDouble("lon");
                                            lat = driverListeningHistoryLocation.getDouble("lat");
                                            // LatLng takes latitude first, the reverse of the
                                            // order in which the two fields are read above.
                                            markerOptions.position(new LatLng(lat, lon));
                                        } catch (Exception e) {
                                            markerOptions = null;
                                        }
                                    } else {
                                        markerOptions = null;
                                    }
                                    // Markers are added each time showMarkers runs, and earlier
                                    // ones are not removed.
                                    if (aMap != null && markerOptions != null) {
                                        aMap.addMarker(markerOptions);
                                    }
                                }
                            }
                        }
                    }
                    // After the markers are placed, the camera centres on the current fix when the
                    // location layer has one.
                    if (aMap != null && aMap.getMyLocation() != null) {
                        aMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(aMap.getMyLocation().getLatitude(), aMap.getMyLocation().getLongitude())));// 移动镜头到当前的视角。
                    }
                }
            }

            @Override
            public void onFailure(Call<DriverLogHistoryBean> call, Throwable t) {
                UAToast.showToast(HotActivity.this, t.getMessage());
            }
        });
    }

    @Override
    public void initView() {
        super.initView();
        ImageView imgLeft = findViewById(R.id.head_img_left);
        TextView tvContent = findViewById(R.id.title_content);
        tvContent.setText("热力图");
        imgLeft.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // initMap may not have run yet, so lifecycle calls reach the MapView only once it exists.
        if (mapView != null) {
            mapView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mapView != null) {
            mapView.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mapView != null) {
            mapView.onDestroy();
        }
        // Drops the driver list together with the MapView.
        this.drivers = null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_hot;
    }

    /**
     * All four route search callbacks have empty bodies, so route results are not used.
     */
    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {

    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult driveRouteResult, int i) {

    }

    @Override
    public void onRideRouteSearched(RideRouteResult rideRouteResult, int i) {

    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int i) {

    }

    @Override
    public void onMyLocationChange(Location location) {
    }

}
