/*
 * Draws the queue areas passed from LineUpActivity on an AMap map and shows the driver's live
 * position as a car icon. initData reads the polygons and title from the intent, and initView
 * loads two style assets into buffer1 and buffer2. initMap creates the map and runs setUpMap,
 * which applies that style, enables the location layer and adds one green polygon per ring.
 * Enabling the layer makes the map call activate, which starts a location client whose fixes go to
 * the map listener, with the first fix centering the camera; deactivate stops it. MapView
 * lifecycle calls are forwarded from the activity's own callbacks.
 */
package net.fenrito.app.main;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CustomMapStyleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.PolygonOptions;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import net.fenrito.app.R;
import net.fenrito.app.base.BaseFragmentActivity;
import net.fenrito.app.trip.OnTheWayActivity;

/**
 * 排队的绘制地图
 **/
public class LineUpMapActivity extends BaseFragmentActivity implements LocationSource {

    /**
     * Set once in initMap; the null check there keeps setUpMap from adding the style and polygons
     * twice.
     */
    private AMap aMap;
    private MapView mapView;

    /**
     * Bytes of the assets "style.data" and "style_extra.data", filled by getExtra and handed to
     * the custom map style in setUpMap, so getExtra must run before setUpMap for the style to take
     * effect.
     */
    private byte[] buffer1 = null;
    private byte[] buffer2 = null;

    // 经纬度数据类型
    private List<List<LatLng>> polygons;

    // title标题
    private String title_name;

    @Override
    public int getLayoutId() {
        return R.layout.activity_line_up_map;
    }

    @Override
    public void initData() {
        super.initData();
        // Callers must supply "map_scope", since setUpMap iterates this list with no null check.
        polygons = (List<List<LatLng>>) getIntent().getSerializableExtra("map_scope");
        title_name = getIntent().getStringExtra("title_name");
    }

    @Override
    public void initView() {
        super.initView();
        getExtra();
        setTitle(title_name);
    }

    @Override
    public void initMap(Bundle savedInstanceState) {
        super.initMap(savedInstanceState);
        mapView = findViewById(R.id.map);
        mapView.onCreate(savedInstanceState);// 此方法必须重写
        if (aMap == null) {
            aMap = mapView.getMap();
            setUpMap();
        }
    }

    /**
     * 设置一些amap的属性
     */
    private void setUpMap() {
        UiSettings uiSettings = aMap.getUiSettings();
        uiSettings.setZoomControlsEnabled(false);
        uiSettings.setLogoPosition(0);

        uiSettings.setLogoBottomMargin(-100);
        aMap.setMapLanguage("zh_cn");
        // 设置地图的类型
        aMap.setMapType(AMap.MAP_TYPE_NORMAL);
        aMap.setCustomMapStyle(new CustomMapStyleOptions()
                .setEnable(true)
                .setStyleData(buffer1)
                .setStyleExtraData(buffer2));

        // Makes the map call this activity's activate and deactivate when its location layer is
        // switched on or off.
        aMap.setLocationSource(this);
        // 自定义系统定位蓝点
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        // 设置图标
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.yellow_car));
        // 设置“圆圈”的边框颜色
        myLocationStyle.strokeColor(Color.argb(0, 0, 0, 0));
        // 设置圆圈的填充颜色
        myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));
        // 设置默认精度定位圆圈的边框粗细
        myLocationStyle.strokeWidth(0);
        // 设置图标的锚点为中心
        myLocationStyle.anchor(0.5f, 0.5f);
        // 设置定位的间隔时间
        myLocationStyle.interval(5000);
        // 设置定位的类型
        myLocationStyle.myLocationType(6);
        // The circle colors have alpha 0 and the stroke width is 0, so only the car icon marks the
        // position, with no accuracy circle.
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位

        // Each inner list becomes one polygon; a fill alpha of 50 out of 255 gives a translucent
        // green over the map with a solid green edge.
        for (List<LatLng> rectOptions : polygons) {
            PolygonOptions polygonOptions = new PolygonOptions().addAll(rectOptions)
                    .fillColor(Color.argb(50, 0, 255, 0))
                    .strokeColor(Color.GREEN)
                    .strokeWidth(5);
            aMap.addPolygon(polygonOptions);
        }
    }

    /**
     * Reads both style assets whole. The inner catch handles open or read failures and the finally
     * closes each stream that was opened; the outer catch handles errors thrown by close itself.
     */
    private void getExtra() {
        InputStream inputStream = null;
        InputStream inputStream_extra = null;
        try {
            try {
                inputStream = this.getAssets().open("style.data");
                // The buffer is sized from available() and filled by a single read; code1 is the
                // byte count read, or -1 at end of stream.
                int code1 = inputStream.read(buffer1 = new byte[inputStream.available()]);
                if (code1 > -1){
                    Log.d(OnTheWayActivity.class.getSimpleName(),"成功code1"+code1);
                }
                inputStream_extra = this.getAssets().open("style_extra.data");
                int code2 = inputStream_extra.read(buffer2 = new byte[inputStream_extra.available()]);
                if (code2 > -1){
                    Log.d(OnTheWayActivity.class.getSimpleName(),"成功code2"+code2);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }finally {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (inputStream_extra != null) {
                    inputStream_extra.close();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onResume() {
        super.onResume();
        // MapView needs each activity lifecycle call forwarded to it to keep the map running and
        // release it.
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
        super.onDestroy();
        mapView.onDestroy();
    }

    /**
     * Set by activate and cleared by deactivate; every fix from the client is passed to it.
     */
    private LocationSource.OnLocationChangedListener mListener;
    /**
     * Created lazily in activate; the null check there keeps a second activate from starting
     * another client while one is running.
     */
    private AMapLocationClient mlocationClient;

    /**
     * 是否为首次定位
     */
    private boolean first = true;

    @Override
    public void activate(LocationSource.OnLocationChangedListener listener) {
        // Called when the location layer is enabled. The listener is kept so each fix can be
        // forwarded to the map.
        mListener = listener;
        if (mlocationClient == null) {
            //初始化定位
            try {
                // If creation throws, activate returns without a client, so no fixes arrive until
                // the layer is activated again.
                mlocationClient = new AMapLocationClient(this);
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            //初始化定位参数
            AMapLocationClientOption aMapLocationClientOption = getDefaultOption();
            //设置定位回调监听，首次定位时移动视角
            mlocationClient.setLocationListener((location) -> {
                LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
                // Only the first fix moves the camera (zoom 16); every fix updates the dot.
                if (first) {
                    aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16));
                    first = false;
                }
                mListener.onLocationChanged(location);
            });
            //设置为高精度定位模式
            aMapLocationClientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            mlocationClient.setLocationOption(aMapLocationClientOption);
            //启动定位
            mlocationClient.startLocation();
        }
    }

    /**
     * 默认的定位参数
     */
    private AMapLocationClientOption getDefaultOption() {
        // Continuous high-accuracy fixes every 5000 ms with GPS first, a 30000 ms network timeout,
        // cached fixes allowed and no address lookup.
        AMapLocationClientOption mOption = new AMapLocationClientOption();
        mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);//设置定位模式为高精度
        mOption.setGpsFirst(true);//设置gps优先
        mOption.setHttpTimeOut(30000);//设置网络请求超时时间
        mOption.setInterval(5000);//设置定位间隔
        mOption.setNeedAddress(false);//不返回逆地理地址信息
        mOption.setOnceLocation(false);//非单次定位
        mOption.setOnceLocationLatest(false);//不等待wifi刷新
        // The protocol is set through a static call on the option class rather than on mOption.
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);//设置网络请求的协议
        mOption.setSensorEnable(false);//不使用传感器
        mOption.setWifiScan(true); //开启wifi扫描
        mOption.setLocationCacheEnable(true); //使用缓存定位
        mOption.setGeoLanguage(AMapLocationClientOption.GeoLanguage.DEFAULT);//设置逆地理信息的语言
        return mOption;
    }

    /**
     * 方法必须重写
     */
    @Override
    public void deactivate() {
        // The client is stopped, destroyed and nulled so that the next activate builds a fresh
        // one.
        mListener = null;
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        mlocationClient = null;
    }
}
