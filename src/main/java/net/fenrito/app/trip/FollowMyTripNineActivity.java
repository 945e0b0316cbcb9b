/*
 * Drives the driver's screen for one carpool trip: it loads the trip by id, lists its passengers,
 * draws a driving route on an AMap map and moves the trip forward through server calls tied to its
 * status. getCarpooling is the hub: each action (arrive at start, start the trip, cancel or board
 * a passenger, change a seat count) posts JSON holding the trip id and the logged-in driver id,
 * and on success calls getCarpooling again to rebuild the screen. The status in stats and the
 * passenger list in list, both set by getCarpooling, decide what the bottom button, the navigation
 * button and the map route do.
 */
package net.fenrito.app.trip;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CustomMapStyleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Poi;
import com.amap.api.navi.AmapNaviPage;
import com.amap.api.navi.AmapNaviParams;
import com.amap.api.navi.AmapNaviType;
import com.amap.api.navi.AmapPageType;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.fenrito.app.BaseApplication;
import net.fenrito.app.R;
import net.fenrito.app.base.BaseFragmentActivity;
import net.fenrito.app.http.Request;
import net.fenrito.app.trip.adapter.FollowMyTripNineAdapter;
import net.fenrito.app.trip.bean.CarpoolingBaseBean;
import net.fenrito.app.trip.bean.CarpoolingBean;
import net.fenrito.app.trip.bean.PriceDetailBean;
import net.fenrito.app.utils.IMSendStatueUtils;
import net.fenrito.app.utils.SharePreferenceUtil;
import net.fenrito.app.utils.StringUtil;
import net.fenrito.app.utils.UAToast;
import net.fenrito.app.view.dialog.AutolNineDialog;
import net.fenrito.app.view.dialog.NormalDialog;
import net.fenrito.app.view.route.DrivingRouteOverLay;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements the AMap route-search and location listeners plus four adapter callbacks, so both
 * list rows and map results call back into this activity.
 */
public class FollowMyTripNineActivity extends BaseFragmentActivity implements RouteSearch.OnRouteSearchListener, AMap.OnMyLocationChangeListener
        , FollowMyTripNineAdapter.OnCancelListener, FollowMyTripNineAdapter.OnPassengerListener, FollowMyTripNineAdapter.OnChangePassengerListener
        , FollowMyTripNineAdapter.OnMarkListener {
    /**
     * Taken from aMap in initMap and used there to hide the zoom controls and set where the map
     * logo sits.
     */
    private UiSettings mUiSettings;
    TextView titleContent;
    TextView textRight;
    private View line;
    private TextView mainButtonTextView;
    ImageView headImgLeft;
    private DrivingRouteOverLay drivingRouteOverlay;
    private MapView mapView;
    private TextView orderOriginTextView,orderDestinationTextView;
    private AMap aMap;
    private TextView nav_tv;
    private FollowMyTripNineAdapter adapter;
    /**
     * Passenger orders of the trip, replaced wholesale by the server's form list on each
     * successful getCarpooling and handed to the adapter via setData. Row positions reported by
     * the adapter index into it, and the nav button reads element 0, so those paths need at least
     * one entry.
     */
    private List<CarpoolingBean.DataBean.FormList> list = new ArrayList<>();
    private AutolNineDialog Qrdialog;
    /**
     * Raw custom map style bytes read from the assets in getExtra; a buffer whose read never
     * started stays null, and initMap passes both to CustomMapStyleOptions.
     */
    private byte[] buffer1 = null;
    private byte[] buffer2 = null;
    /**
     * Kept as fields so the finally block in getExtra can close whichever stream was opened.
     */
    private InputStream is1 = null;
    private InputStream is2 = null;
    private TextView scan_btn;
    private RouteSearch mRouteSearch;
    /**
     * Last trip status returned by getCarpooling. It starts at 0, which matches no branch in
     * onClick, so the bottom and nav buttons do nothing until the first load succeeds.
     */
    private int stats = 0;
    /**
     * Trip id from the launching intent; sent as "id" in every request and passed on to the QR
     * dialog and the fee activity.
     */
    private String order_id = "";
    private NormalDialog userDialog;

    private ImageView levelState;
    /**
     * Expansion state of the list: true pairs with adapter.addItemNum(list.size()) and the
     * level_close icon, false with addItemNum(1) and level_open.
     */
    private boolean level = false;//true缩放 false不缩放
    private NormalDialog finishDialog;
    private NormalDialog errorDialog;
    private NormalDialog passagerDialog;
    /**
     * Seat-count choices for the picker, rebuilt on each load as "1" up to the trip's seating
     * count; a count of 3 gives "1", "2", "3".
     */
    private List<String> passagers;//拼车人数集合
    String appraiseflag;

    private AddPassagerReceiver addPassagerReceiver;
    /**
     * Set to 1 by AddPassagerReceiver and reset to 0 by the next successful getCarpooling, which
     * then expands the list.
     */
    private int add_passager = 0;//0非乘客请求 1 乘客请求
    private NormalDialog dialog;
    protected PopupWindow popWindow;

    @Override
    protected boolean enableSliding() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_follow_my_trip_nine;
    }

    /**
     * Reads the trip id and appraisal flag from the intent, then loads the map style bytes;
     * getStringExtra yields null for an absent extra.
     */
    @Override
    public void initData() {
        super.initData();
        Intent intent = getIntent();
        order_id = intent.getStringExtra("order_id");
        appraiseflag = intent.getStringExtra("appraiseflag");
        getExtra();//获取地图样式数据
    }

    /**
     * Binds views, wires the adapter callbacks back to this activity, registers the add-passenger
     * receiver and starts the first load. The receiver registered here is the one onDestroy
     * unregisters.
     */
    @Override
    public void initView() {
        super.initView();
        setTextRight(R.string.cancel_order);
        headImgLeft = findViewById(R.id.head_img_left);
        titleContent = findViewById(R.id.title_content);
        textRight = findViewById(R.id.text_right);
        // The right-hand title text is set to cancel-order but hidden; no other code in this class
        // changes its visibility.
        textRight.setVisibility(View.INVISIBLE);
        mainButtonTextView = findViewById(R.id.bottom_btn);
        ListView userNumLayout = findViewById(R.id.user_num_layout);
        orderOriginTextView = findViewById(R.id.start_tv);
        orderDestinationTextView = findViewById(R.id.end_tv);
        adapter = new FollowMyTripNineAdapter(FollowMyTripNineActivity.this);
        adapter.OnCancelListener(this);
        adapter.OnPassengerListener(this);
        adapter.OnChangePassengerListener(this);
        adapter.OnMarkListener(this);
        userNumLayout.setAdapter(adapter);
        scan_btn = findViewById(R.id.scan_btn);
        line = findViewById(R.id.line20);
        levelState = findViewById(R.id.level_state);
        nav_tv = findViewById(R.id.nav_tv);
        // The scan and bottom buttons stay hidden until getCarpooling learns the status and shows
        // the ones that apply.
        scan_btn.setVisibility(View.GONE);
        mainButtonTextView.setVisibility(View.GONE);
        passagers = new ArrayList<>();
        // Each broadcast with this action triggers a full reload with the list expanded.
        addPassagerReceiver = new AddPassagerReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("net.tcdc.addpassager");
        registerReceiver(addPassagerReceiver, filter);
        SharePreferenceUtil.putInt(BaseApplication.getInstance(), "order_type", 2);
        // The progress dialog opened here is closed by dismissDia in both callbacks of
        // getCarpooling.
        showDia();
        getCarpooling();
    }


    /**
     * The MapView must receive onCreate with the saved state before its map is used; the lifecycle
     * overrides below forward onResume, onPause, onSaveInstanceState and onDestroy to it the same
     * way.
     */
    @SuppressLint("UseParseMethodProhibitedError")
    @Override
    public void initMap(Bundle savedInstanceState) {
        super.initMap(savedInstanceState);
        mapView = (MapView) findViewById(R.id.map);
        mapView.onCreate(savedInstanceState);
        // aMap is fetched only on the first call, so mUiSettings is also set only once.
        if (aMap == null) {
            aMap = mapView.getMap();
            mUiSettings = aMap.getUiSettings();
        }
        aMap.setMapLanguage("zh_cn");
        aMap.setMapType(1);
        // The location marker uses the car icon with a fully transparent accuracy circle and zero
        // stroke, updated every 5000 ms in follow mode so the camera tracks the device.
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.yellow_car));
        myLocationStyle.strokeColor(Color.argb(0, 0, 0, 0));
        myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));
        myLocationStyle.strokeWidth(0);
        myLocationStyle.anchor(0.5f, 0.5f);//0.5,0.5中心,地图资源文件不同的图标锚点偏移量不同
        myLocationStyle.interval(5 * 1000);
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_FOLLOW);//设置定位蓝点的Style
        aMap.setMyLocationStyle(myLocationStyle);//设置定位蓝点的Style
        aMap.setMyLocationEnabled(true);
        aMap.moveCamera(CameraUpdateFactory.zoomTo(17f));
        // The style uses whatever getExtra loaded into buffer1 and buffer2; if that read failed
        // before allocating them, both are null here.
        CustomMapStyleOptions styleOptions = new CustomMapStyleOptions()
                .setEnable(true)//控制个性化地图的开启和关闭功能。默认为false，关闭状态，true，开启状态
                .setStyleData(buffer1)//style.data 样式数据
                .setStyleExtraData(buffer2);//style_extra.data 样式数据
        aMap.setCustomMapStyle(styleOptions);

        aMap.setOnMyLocationChangeListener(this);
        mUiSettings.setZoomControlsEnabled(false);
        mUiSettings.setLogoPosition(0);
        mUiSettings.setLogoBottomMargin(-100);//去除高德地图logo
        // RouteSearch creation is wrapped so that an exception from the constructor is only
        // logged; mRouteSearch then stays null.
        try {
            mRouteSearch = new RouteSearch(this);
            mRouteSearch.setRouteSearchListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses the four coordinate strings as decimal degrees and starts an asynchronous drive-route
     * query whose result arrives in onDriveRouteSearched. A null or non-numeric string throws from
     * Double.parseDouble before any request is sent.
     */
    public void searchRouteResult(int stats, String lat, String ln, String lats, String lng) {
        final LatLonPoint mStartPoint = new LatLonPoint(Double.parseDouble(lat), Double.parseDouble(ln));
        final LatLonPoint mEndPoint = new LatLonPoint(Double.parseDouble(lats), Double.parseDouble(lng));
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(mStartPoint, mEndPoint);
        RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, 2, null,
                null, "");
        mRouteSearch.calculateDriveRouteAsyn(query);//进行驾车路线规划请求
    }

    @SuppressLint("RestrictedApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    /**
     * Forwards the resume to mapView, as the map view needs each lifecycle step relayed by its
     * host.
     */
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
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }


    /**
     * Releases the dialog references, closes the fare popup if it is open and unregisters the
     * receiver from initView, so later broadcasts cannot start a reload on a destroyed activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        userDialog = null;
        passagerDialog = null;
        Qrdialog = null;
        dialog = null;
        finishDialog = null;
        errorDialog = null;
        if (popWindow != null && popWindow.isShowing()) {
            popWindow.dismiss();
        }
        popWindow = null;
        if (addPassagerReceiver != null) {
            unregisterReceiver(addPassagerReceiver);
        }
    }

    /**
     * Handles the bound clicks; navigation and the bottom button both branch on stats from the
     * last load.
     */
    @OnClick({R.id.head_img_left, R.id.bottom_btn, R.id.scan_btn,
            R.id.level_state, R.id.nav_tv})
    @Override
    public void onClick(View view) {
        if (R.id.head_img_left == view.getId()) {//返回
            finish();
        } else if (R.id.scan_btn == view.getId()) {//二维码
            showQRDialog(order_id);
        } else if (R.id.level_state == view.getId()) {
            // Toggles expansion by passing either the full count or 1 to the adapter; with 3
            // passengers and level false, a tap calls addItemNum(3) and the next tap
            // addItemNum(1).
            if (!level) {
                adapter.addItemNum(list.size());
                levelState.setImageResource(R.mipmap.level_close);
            } else {
                adapter.addItemNum(1);
                levelState.setImageResource(R.mipmap.level_open);
            }
            level = !level;
        } else if (R.id.nav_tv == view.getId()) {
            // Statuses 3 and 4 navigate from the first passenger's origin to its destination; 2
            // and 12 navigate from the position held by BaseApplication to that passenger's
            // departure point and do nothing while no position is known.
            if (stats == 4 || stats == 3) {
                route(FollowMyTripNineActivity.this, list.get(0).getOrigin(), list.get(0).getDestination(), list.get(0).getDepLatitude(), list.get(0).getDepLongitude(), list.get(0).getDestLatitude(), list.get(0).getDestLongitude());
            } else if (stats == 2 || stats == 12) {
                if (BaseApplication.getInstance().getLatLng() != null)
                    route(FollowMyTripNineActivity.this, "", "", BaseApplication.getInstance().getLatLng().latitude + "", BaseApplication.getInstance().getLatLng().longitude + "", list.get(0).getDepLatitude(), list.get(0).getDepLongitude());
            }
        } else if (R.id.bottom_btn == view.getId()) {//主按钮 按订单状态操作
            // When isFastClick returns false the tap is dropped; the same guard fronts
            // onChangePassengerClick.
            if (!StringUtil.isFastClick()) {
                return;
            }
            // Status 3 starts the trip and status 2 reports arrival at the start, each under a
            // progress dialog closed by the request callback; status 4 asks for confirmation
            // first, and any other status, 12 included, does nothing.
            if (stats == 3) {
                showDia();
                getCarpoolBeganTravel();
            } else if (stats == 2) {
                showDia();
                getCarpoolArriveOrigin();
            } else if (stats == 4) {//到达目的地
                finishDialog();
            }
        }


    }

    /**
     * A new QR dialog is made per tap and kept in Qrdialog so getCarpooling can close it when the
     * next load returns.
     */
    private void showQRDialog(String id) {
        Qrdialog = new AutolNineDialog(FollowMyTripNineActivity.this);
        Qrdialog.setId(id);
        Qrdialog.show();
    }


    /**
     * 拉起高德地图导航
     */
    public static void route(Context context, String startName, String endName, String startLatitude, String startLongitude, String endLatitude, String endLongitude) {
        // Opens the AMap navigation page in driver mode with its built-in voice, from start to end
        // with no waypoint. Coordinates arrive as strings and must parse as doubles; empty names
        // are passed through unchanged.
        LatLng slatlon = new LatLng(Double.parseDouble(startLatitude), Double.parseDouble(startLongitude));
        LatLng latlon = new LatLng(Double.parseDouble(endLatitude), Double.parseDouble(endLongitude));
        Poi start = new Poi(startName, slatlon, "");
        Poi end = new Poi(endName, latlon, "");
        AmapNaviParams params = new AmapNaviParams(start, null, end, AmapNaviType.DRIVER, AmapPageType.NAVI);
        params.setUseInnerVoice(true);
        AmapNaviPage.getInstance().showRouteActivity(context, params, null);
    }

    /**
     * Reads the two style assets into buffer1 and buffer2, sizing each buffer from available(). An
     * IOException on either open or read is logged and ends the loading, so a buffer not yet
     * allocated stays null; the finally block closes both streams if they were opened.
     */
    private void getExtra() {
        try {
            is1 = getAssets().open("style.data");
            buffer1 = new byte[is1.available()];
            int code1 = is1.read(buffer1);
            // read returns the number of bytes read, or -1 at end of stream; only a non-negative
            // count is logged.
            if (code1 > -1) {
                Log.d(FollowMyTripNineActivity.class.getSimpleName(), "成功code1" + code1);
            }
            is2 = getAssets().open("style_extra.data");
            buffer2 = new byte[is2.available()];
            int code2 = is2.read(buffer2);
            if (code2 > -1) {
                Log.d(FollowMyTripNineActivity.class.getSimpleName(), "成功code2" + code2);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (is1 != null) {
                    is1.close();
                }
                if (is2 != null)
                    is2.close();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * Draws the first returned driving path. The previous overlay is removed first so repeated
     * reloads do not stack old routes. 1000 is the AMap success code; any other code is shown as a
     * toast, a success with a null result or null paths shows a no-data toast, and an empty path
     * list leaves the map without a route.
     */
    @Override
    public void onDriveRouteSearched(DriveRouteResult driveRouteResult, int errorCode) {
        if (drivingRouteOverlay != null) {
            drivingRouteOverlay.removeFromMap();
        }
        if (errorCode == 1000) {
            if (driveRouteResult != null && driveRouteResult.getPaths() != null) {
                if (driveRouteResult.getPaths().size() > 0) {
                    final DrivePath drivePath = driveRouteResult.getPaths()
                            .get(0);
                    drivingRouteOverlay = new DrivingRouteOverLay(FollowMyTripNineActivity.this,
                            aMap, drivePath,
                            driveRouteResult.getStartPos(),
                            driveRouteResult.getTargetPos()
                    ,null);
                    drivingRouteOverlay.setNodeIconVisibility(false);//设置节点marker是否显示
                    drivingRouteOverlay.setIsColorfulline(true);//是否用颜色展示交通拥堵情况，默认true
                    drivingRouteOverlay.removeFromMap();
                    drivingRouteOverlay.addToMap();
                    // Moves the camera to fit the route, replacing the zoom level 17 set in
                    // initMap.
                    drivingRouteOverlay.zoomToSpan();
                } else if (driveRouteResult.getPaths() == null) {
                    UAToast.showToast(FollowMyTripNineActivity.this, "没有相关数据");
                }
            } else {
                UAToast.showToast(FollowMyTripNineActivity.this, "没有相关数据");
            }
        } else {
            UAToast.showToast(FollowMyTripNineActivity.this, errorCode);
        }
    }


    /**
     * Only driving routes are requested in this class, so the bus, ride and walk callbacks the
     * listener requires stay empty.
     */
    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {

    }

    @Override
    public void onRideRouteSearched(RideRouteResult rideRouteResult, int i) {

    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int i) {

    }

    @Override
    public void onMyLocationChange(Location location) {
        //定位回调监听
    }

    /**
     * A cancel tap on a row opens a confirmation dialog for that row's passenger.
     */
    @Override
    public void onCancelClick(int position) {
        userDialog(position);
    }

    @Override
    public void onPassengerClick(int position) {
        passagerDialog(position);
    }

    /**
     * Seat-count changes pass the fast-click guard before the picker opens.
     */
    @Override
    public void onChangePassengerClick(int position) {
        if (!StringUtil.isFastClick()) {
            return;
        }
        selectPassager(position);
    }

    /**
     * 获取订单详情
     */
    public void getCarpooling() {
        // Fetches the trip detail and rebuilds the whole screen from it; each successful action
        // below except arrival at the destination ends by calling this again.
        Gson gson = new Gson();
        Map<String, String> map = new HashMap<>();
        map.put("id", order_id);
        // conducteur_id is the logged-in id from preferences sent as a string, so a missing id is
        // sent as "0".
        map.put("conducteur_id", SharePreferenceUtil.getInt(BaseApplication.getInstance(), "login_id", 0) + "");
        String route = gson.toJson(map);
        Request.getCallJava().getCarpool(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), route)).enqueue(new Callback<CarpoolingBean>() {
            @Override
            public void onResponse(Call<CarpoolingBean> call, Response<CarpoolingBean> response) {
                dismissDia();
                // Any reload, including one from the add-passenger broadcast, also closes an open
                // QR dialog.
                if (Qrdialog != null && Qrdialog.isShowing()) {//弹框
                    Qrdialog.dismiss();
                }
                // A null body, as Retrofit gives for a non-2xx reply, shows the HTTP status
                // message and leaves the screen unchanged.
                if (response.body() == null) {
                    UAToast.showToast(FollowMyTripNineActivity.this, response.message());
                    return;
                }
                if (response.body().getCode() == 200) {
                    setTitle(response.body().getData().getStatus_name());
                    stats = response.body().getData().getStatus();
                    // The adapter receives this same list object, so positions it reports index
                    // into list.
                    list = response.body().getData().getFormlist();
                    adapter.setData(list);
                    adapter.notifyDataSetChanged();
                    if (add_passager == 1) {//增加乘客请求
                        add_passager = 0;
                        level = true;
                        adapter.addItemNum(list.size());
                        levelState.setImageResource(R.mipmap.level_close);
                    }
                    // Builds the on_the_way preference as id,user_id pairs joined by %; orders 11
                    // and 12 with user ids 7 and 8 give "11,7%12,8", and an empty list stores "".
                    StringBuilder on_the_way = new StringBuilder();//乘客订单信息
                    for (int i = 0; i < list.size(); i++) {
                        if (i != list.size() - 1) {
                            on_the_way.append(list.get(i).getId()).append(",").append(list.get(i).getUser_id()).append("%");
                        } else {
                            on_the_way.append(list.get(i).getId()).append(",").append(list.get(i).getUser_id());
                        }
                    }
                    SharePreferenceUtil.putString(BaseApplication.getInstance(), "on_the_way", on_the_way.toString());
                    orderOriginTextView.setText(response.body().getData().getOrigin());
                    orderDestinationTextView.setText(response.body().getData().getDestination());
                    // Cleared before refilling so repeated loads do not append duplicate seat
                    // options.
                    passagers.clear();
                    for (int i = 1; i <= response.body().getData().getSeating_count(); i++) {
                        passagers.add(i + "");
                    }
                    // Each status sets the scan, bottom and nav buttons and requests a route: 2
                    // and 12 from the device position to the departure point, 3 from the device
                    // position to the destination. Status 12 shows a gray, unclickable button; 9
                    // and 5 hide all three buttons, and 5 also clears on_the_way and shows the
                    // cancelled dialog. Any other status leaves the buttons as they were.
                    if (stats == 2) {
                        scan_btn.setVisibility(View.VISIBLE);
                        mainButtonTextView.setVisibility(View.VISIBLE);
                        mainButtonTextView.setClickable(true);
                        mainButtonTextView.setBackgroundResource(R.drawable.button_orange);
                        mainButtonTextView.setText("到达起点");
                        nav_tv.setText("导航至起点");
                        if (BaseApplication.getInstance().getLatLng() != null)
                            searchRouteResult(stats, BaseApplication.getInstance().getLatLng().latitude + "", BaseApplication.getInstance().getLatLng().longitude + "", response.body().getData().getDepLatitude(), response.body().getData().getDepLongitude());
                    } else if (stats == 12) {//开始接乘客
                        scan_btn.setVisibility(View.GONE);
                        mainButtonTextView.setVisibility(View.VISIBLE);
                        mainButtonTextView.setClickable(false);
                        mainButtonTextView.setBackgroundResource(R.drawable.button_gray);
                        mainButtonTextView.setText("等待乘客上车");
                        nav_tv.setText("导航至起点");
                        if (BaseApplication.getInstance().getLatLng() != null)
                            searchRouteResult(stats, BaseApplication.getInstance().getLatLng().latitude + "", BaseApplication.getInstance().getLatLng().longitude + "", response.body().getData().getDepLatitude(), response.body().getData().getDepLongitude());
                    } else if (stats == 3) {
                        scan_btn.setVisibility(View.GONE);
                        mainButtonTextView.setVisibility(View.VISIBLE);
                        mainButtonTextView.setClickable(true);
                        mainButtonTextView.setBackgroundResource(R.drawable.button_orange);
                        mainButtonTextView.setText("开始行程");
                        nav_tv.setText("导航至终点");
                        if (BaseApplication.getInstance().getLatLng() != null)
                            searchRouteResult(stats, BaseApplication.getInstance().getLatLng().latitude + "", BaseApplication.getInstance().getLatLng().longitude + "", response.body().getData().getDestLatitude(), response.body().getData().getDestLongitude());
                    } else if (stats == 4) {
                        scan_btn.setVisibility(View.GONE);
                        mainButtonTextView.setVisibility(View.VISIBLE);
                        mainButtonTextView.setClickable(true);
                        mainButtonTextView.setBackgroundResource(R.drawable.button_orange);
                        mainButtonTextView.setText("到达目的地");
                        nav_tv.setText("导航至终点");
                        // Status 4 routes from the departure point to the destination using the
                        // server's coordinates, so it needs no device position.
                        searchRouteResult(stats, response.body().getData().getDepLatitude(), response.body().getData().getDepLongitude(), response.body().getData().getDestLatitude(), response.body().getData().getDestLongitude());
                    } else if (stats == 9) {
                        nav_tv.setVisibility(View.GONE);
                        scan_btn.setVisibility(View.GONE);
                        mainButtonTextView.setVisibility(View.GONE);
                    } else if (stats == 5) {//已取消
                        SharePreferenceUtil.putString(BaseApplication.getInstance(), "on_the_way", "");
                        nav_tv.setVisibility(View.GONE);
                        scan_btn.setVisibility(View.GONE);
                        mainButtonTextView.setVisibility(View.GONE);
                        showCancel();
                    }
                    // The expand toggle and its divider appear only with two or more passengers;
                    // the icon follows level, so the expanded state survives reloads.
                    if (list.size() < 2) {//小过2条不控制等级显示
                        levelState.setVisibility(View.GONE);
                        line.setVisibility(View.GONE);
                    } else {
                        levelState.setVisibility(View.VISIBLE);
                        levelState.setImageResource(level ? R.mipmap.level_close : R.mipmap.level_open);
                        line.setVisibility(View.VISIBLE);
                    }

                } else {
                    UAToast.showToast(FollowMyTripNineActivity.this, response.body().getMsg());
                }
            }

            @Override
            public void onFailure(Call<CarpoolingBean> call, Throwable t) {
                dismissDia();
                UAToast.showToast(FollowMyTripNineActivity.this, t.getMessage());
            }
        });
    }

    /**
     * 开始行程
     */
    public void getCarpoolBeganTravel() {
        // Reports the trip start; on success each passenger gets a sendArriveOrigin message
        // addressed as U<user_id>,<order id> (user 7 with order 11 gives "U7,11") and the screen
        // reloads.
        Gson gson = new Gson();
        Map<String, String> map = new HashMap<>();
        map.put("id", order_id);
        map.put("conducteur_id", SharePreferenceUtil.getInt(BaseApplication.getInstance(), "login_id", 0) + "");
        String route = gson.toJson(map);
        Request.getCallJava().getCarpoolBeganTravel(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), route)).enqueue(new Callback<CarpoolingBaseBean>() {
            @Override
            public void onResponse(Call<CarpoolingBaseBean> call, Response<CarpoolingBaseBean> response) {
                dismissDia();
                if (response.body() == null) {
                    UAToast.showToast(FollowMyTripNineActivity.this, response.message());
                    return;
                }
                if (response.body().getCode() == 200) {
                    for (int i = 0; i < list.size(); i++) {
                        IMSendStatueUtils.getInstance().sendArriveOrigin("U" + list.get(i).getUser_id() + "," + list.get(i).getId());
                    }
                    getCarpooling();
                } else {
                    UAToast.showToast(FollowMyTripNineActivity.this, response.body().getMsg());
                }
            }

            @Override
            public void onFailure(Call<CarpoolingBaseBean> call, Throwable t) {
                // A failed request shows the error both as a toast and in errorDialog, whose
                // confirm action reloads the trip.
                dismissDia();
                UAToast.showToast(FollowMyTripNineActivity.this, t.getMessage());
                showError(t.getMessage());
            }
        });
    }

    /**
     * 错误弹框
     */
    private void showError(String content) {
        // errorDialog is built once and reused; only its text changes per call.
        if (errorDialog == null) {
            errorDialog = new NormalDialog(this, () -> getCarpooling());
            errorDialog.setContentImg(R.mipmap.dialog_logo_error);
            errorDialog.setPositText("确认");
        }
        errorDialog.setContent(content);
        errorDialog.show();
    }

    /**
     * 到达目的地
     */
    public void getCarpoolArriveDestination() {
        // Reports arrival at the destination; on success every passenger gets
        // sendArriveDestination and the fee confirmation screen opens with the same trip id and
        // appraisal flag, while this activity finishes instead of reloading.
        Gson gson = new Gson();
        Map<String, String> map = new HashMap<>();
        map.put("id", order_id);
        map.put("conducteur_id", SharePreferenceUtil.getInt(BaseApplication.getInstance(), "login_id", 0) + "");
        String route = gson.toJson(map);
        Request.getCallJava().getCarpoolArriveDestination(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), route)).enqueue(new Callback<CarpoolingBaseBean>() {
            @Override
            public void onResponse(Call<CarpoolingBaseBean> call, Response<CarpoolingBaseBean> response) {
                dismissDia();
                if (response.body() == null) {
                    UAToast.showToast(FollowMyTripNineActivity.this, response.message());
                    return;
                }
                if (response.body().getCode() == 200) {
                    for (int i = 0; i < list.size(); i++) {
                        IMSendStatueUtils.getInstance().sendArriveDestination("U" + list.get(i).getUser_id() + "," + list.get(i).getId());
                    }
                    startActivity(new Intent(FollowMyTripNineActivity.this, AffirmFeeNineActivity.class).putExtra("order_id", order_id).putExtra("appraiseflag", appraiseflag));
                    finish();
                } else {
                    UAToast.showToast(FollowMyTripNineActivity.this, response.body().getMsg());
                }
            }

            @Override
            public void onFailure(Call<CarpoolingBaseBean> call, Throwable t) {
                dismissDia();
                UAToast.showToast(FollowMyTripNineActivity.this, t.getMessage());
            }
        });
    }

    /**
     * 到达起点
     */
    public void getCarpoolArriveOrigin() {
        // Reports arrival at the departure point, then messages each passenger and reloads, which
        // moves the screen to the status the server returns next.
        Gson gson = new Gson();
        Map<String, String> map = new HashMap<>();
        map.put("id", order_id);
        map.put("conducteur_id", SharePreferenceUtil.getInt(BaseApplication.getInstance(), "login_id", 0) + "");
        String route = gson.toJson(map);
        Request.getCallJava().getCarpoolArriveOrigin(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), route)).enqueue(new Callback<CarpoolingBaseBean>() {
            @Override
            public void onResponse(Call<CarpoolingBaseBean> call, Response<CarpoolingBaseBean> response) {
                dismissDia();
                if (response.body() == null) {
                    UAToast.showToast(FollowMyTripNineActivity.this, response.message());
                    return;
                }
                if (response.body().getCode() == 200) {
                    for (int i = 0; i < list.size(); i++) {
                        IMSendStatueUtils.getInstance().sendArriveOrigin("U" + list.get(i).getUser_id() + "," + list.get(i).getId());
                    }
                    getCarpooling();
                } else {
                    UAToast.showToast(FollowMyTripNineActivity.this, response.body().getMsg());
                }
            }

            @Override
            public void onFailure(Call<CarpoolingBaseBean> call, Throwable t) {
                dismissDia();
                UAToast.showToast(FollowMyTripNineActivity.this, t.getMessage());
            }
        });
    }

    /**
     * 取消乘客
     */
    public void getCarpoolCancelUserCarpool(String id, String user_id) {
        // Cancels one passenger: "id" carries the trip and "order_id" that passenger's order. On
        // success the passenger gets sendDriverCancel and the list reloads.
        Gson gson = new Gson();
        Map<String, String> map = new HashMap<>();
        map.put("id", order_id);
        map.put("order_id", id);
        map.put("conducteur_id", SharePreferenceUtil.getInt(BaseApplication.getInstance(), "login_id", 0) + "");
        String route = gson.toJson(map);
        Request.getCallJava().getCarpoolCancelUserCarpool(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), route)).enqueue(new Callback<CarpoolingBaseBean>() {
            @Override
            public void onResponse(Call<CarpoolingBaseBean> call, Response<CarpoolingBaseBean> response) {
                dismissDia();
                if (response.body() == null) {
                    UAToast.showToast(FollowMyTripNineActivity.this, response.message());
                    return;
                }
                if (response.body().getCode() == 200) {
                    IMSendStatueUtils.getInstance().sendDriverCancel("U" + user_id + "," + id);
                    UAToast.showToast(FollowMyTripNineActivity.this, response.body().getMsg());
                    getCarpooling();//刷新乘客列表
                } else {
                    UAToast.showToast(FollowMyTripNineActivity.this, response.body().getMsg());
                }
            }

            @Override
            public void onFailure(Call<CarpoolingBaseBean> call, Throwable t) {
                dismissDia();
                UAToast.showToast(FollowMyTripNineActivity.this, t.getMessage());
            }
        });
    }

    private void userDialog(int position) {
        // 每次新建，确保确认时取消的是当前点击的乘客
        userDialog = new NormalDialog(this, () -> {
            // The progress dialog opened here is closed by the request callback, and the field is
            // cleared so the used dialog is not kept.
            showDia();
            getCarpoolCancelUserCarpool(list.get(position).getId(), list.get(position).getUser_id());
            userDialog = null;
        });
        userDialog.setContent("是否确认取消该乘客?");
        userDialog.showDouble(true);
        userDialog.setContentImg(R.mipmap.dialog_logo_error);
        userDialog.setPositText("确定");
        userDialog.show();
    }

    /**
     * 修改座位数
     */
    public void getCarpoolModifyCarpoolNumber(String order_id, String number) {
        // The parameter order_id shadows the field: it is the passenger's order, while
        // this.order_id is the trip; "population" carries the chosen seat count as a string.
        Gson gson = new Gson();
        Map<String, String> map = new HashMap<>();
        map.put("order_id", order_id);
        map.put("id", this.order_id);
        map.put("population", number);
        map.put("conducteur_id", SharePreferenceUtil.getInt(BaseApplication.getInstance(), "login_id", 0) + "");
        String route = gson.toJson(map);
        Request.getCallJava().getCarpoolModifyCarpoolNumber(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), route)).enqueue(new Callback<CarpoolingBaseBean>() {
            @Override
            public void onResponse(Call<CarpoolingBaseBean> call, Response<CarpoolingBaseBean> response) {
                dismissDia();
                if (response.body() == null) {
                    UAToast.showToast(FollowMyTripNineActivity.this, response.message());
                    return;
                }
                if (response.body().getCode() == 200) {
                    UAToast.showToast(FollowMyTripNineActivity.this, response.body().getMsg());
                    getCarpooling();
                } else {
                    UAToast.showToast(FollowMyTripNineActivity.this, response.body().getMsg());
                }
            }

            @Override
            public void onFailure(Call<CarpoolingBaseBean> call, Throwable t) {
                dismissDia();
                UAToast.showToast(FollowMyTripNineActivity.this, t.getMessage());
            }
        });
    }

    /**
     * 更改乘客是否上车
     */
    private void getCarpoolUpdatePassengerHave(String id, String user_id) {
        // Marks one passenger as aboard, with "id" set to the trip and "order_id" to that
        // passenger's order. On success the list reloads and the passenger gets sendGetCar.
        Gson gson = new Gson();
        Map<String, String> map = new HashMap<>();
        map.put("id", order_id);
        map.put("order_id", id);
        map.put("conducteur_id", SharePreferenceUtil.getInt(BaseApplication.getInstance(), "login_id", 0) + "");
        String route = gson.toJson(map);
        Request.getCallJava().getCarpoolPassengersAboard(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), route)).enqueue(new Callback<CarpoolingBaseBean>() {
            @Override
            public void onResponse(Call<CarpoolingBaseBean> call, Response<CarpoolingBaseBean> response) {
                dismissDia();
                if (response.body() == null) {
                    UAToast.showToast(FollowMyTripNineActivity.this, response.message());
                    return;
                }
                if (response.body().getCode() == 200) {
                    getCarpooling();//刷新乘客列表
                    IMSendStatueUtils.getInstance().sendGetCar("U" + user_id + "," + id);
                    UAToast.showToast(FollowMyTripNineActivity.this, response.body().getMsg());
                } else {
                    UAToast.showToast(FollowMyTripNineActivity.this, response.body().getMsg());
                }
            }

            @Override
            public void onFailure(Call<CarpoolingBaseBean> call, Throwable t) {
                dismissDia();
                UAToast.showToast(FollowMyTripNineActivity.this, t.getMessage());
            }
        });
    }

    private void passagerDialog(int position) {
        // 每次新建，确保确认的是当前点击的乘客
        passagerDialog = new NormalDialog(this, () -> {
            showDia();
            getCarpoolUpdatePassengerHave(list.get(position).getId(), list.get(position).getUser_id());
            passagerDialog = null;
        });
        passagerDialog.setContent("是否确认该乘客上车?");
        passagerDialog.showDouble(true);
        passagerDialog.setContentImg(R.mipmap.dialog_logo_error);
        passagerDialog.setPositText("确定");
        passagerDialog.show();
    }

    /**
     * 选择拼车人数
     */
    private void selectPassager(int position) {
        // The picker reports the chosen index in options1, which maps back into passagers; picking
        // the second entry of "1", "2", "3" sends "2" as that passenger's new count.
        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, (options1, option2, options3, v) -> {
            showDia();
            getCarpoolModifyCarpoolNumber(list.get(position).getId(), passagers.get(options1));
        }).build();
        pvOptions.setPicker(passagers);
        pvOptions.show();
    }

    /**
     * Opens the fare detail popup for a passenger whose rates text is non-empty; null or empty
     * rates do nothing.
     */
    @Override
    public void onMarkClick(int position) {
        if (!TextUtils.isEmpty(list.get(position).getRates())){
            // Every backslash is stripped before fastjson parses the text, so {\"k\":1} becomes
            // {"k":1}; the regex \\\\ matches one literal backslash.
            PriceDetailBean bean = JSONObject.parseObject(list.get(position).getRates().replaceAll("\\\\", ""), PriceDetailBean.class);
            showPopDetail(bean,position);
        }
    }

    /**
     * 给乘客到达终点弹框
     */
    private void finishDialog() {
        // Built once and reused: confirm calls getCarpoolArriveDestination, and the second
        // callback given is dismissDia.
        if (finishDialog == null) {
            finishDialog = new NormalDialog(this, this::getCarpoolArriveDestination, this::dismissDia);
            finishDialog.showDouble(true);
            finishDialog.setContent("确认乘客是否到达终点");
            finishDialog.setContentImg(R.mipmap.dialog_logo_error);
            finishDialog.setPositText("确定");
        }
        finishDialog.show();
    }

    /**
     * 订单已取消弹框
     */
    private void showCancel() {
        // Created once and not cancelable, so its confirm button is the only exit. Confirm
        // broadcasts by appraiseflag ("1" sends type 5 to the workbench receiver action, "0" sends
        // state "4" to the trip list action) and then finishes; any other flag only finishes.
        if (dialog == null) {
            dialog = new NormalDialog(this, () -> {
                dialog.dismiss();
                if ("1".equals(appraiseflag)) {
                    Intent intent = new Intent("net.fenrito.WorkBenchFragment.OrderBroadcastReceiver");
                    intent.putExtra("type", 5);
                    sendBroadcast(intent);
                } else if ("0".equals(appraiseflag)) {
                    Intent intent = new Intent("net.fenrito.app.trip.MyTripActivity");
                    intent.putExtra("state", "4");
                    sendBroadcast(intent);
                }
                finish();
            });
            dialog.setContent("取消已订单");
            dialog.setCancelable(false);
            dialog.setContentImg(R.mipmap.dialog_logo_error);
            dialog.setPositText("确认");
        }
        dialog.show();
    }

    /**
     * 刷新页面广播
     */
    private class AddPassagerReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any non-null intent marks the reload as passenger-triggered and fetches the trip
            // again.
            if (intent != null) {
                add_passager = 1;
                getCarpooling();
            }
        }
    }

    /**
     * description：详情弹出详情框
     */
    private void showPopDetail(PriceDetailBean body, int position) {
        // Builds the fare breakdown popup from the parsed rates: starting price, one row per
        // mileage band and per time band, an optional long-distance row and the passenger's
        // formula text. The show is posted before the views are filled, but filling finishes
        // within this call, so the popup is complete when it appears.
        View view = View.inflate(this, R.layout.popup_window_over_detail_nine, null);
        popWindow = new PopupWindow(view);
        TextView tv_starting_money = view.findViewById(R.id.tv_starting_money);//起步价信息显示
        TextView tv_starting_mileage = view.findViewById(R.id.tv_starting_mileage);
        TextView tv_starting_duration = view.findViewById(R.id.tv_starting_duration);
        TextView tv_formulas = view.findViewById(R.id.tv_formulas);
        ImageView iv_close = view.findViewById(R.id.iv_close);
        LinearLayout ll_Kilometre = view.findViewById(R.id.ll_Kilometre);
        TextView tv_Kilometre = view.findViewById(R.id.tv_Kilometre);
        LinearLayout ll_money = view.findViewById(R.id.ll_money);
        TextView tv_yt = view.findViewById(R.id.tv_yt);
        LinearLayout lc_layout = view.findViewById(R.id.lc_layout);//里程计费持续加载
        LinearLayout sc_layout = view.findViewById(R.id.sc_layout);//时长计费持续加载
        int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        int width1 = metrics.widthPixels;
        // The popup width is 80% of the screen width in pixels, truncated; a 1080 px screen gives
        // 864.
        int width = (int) (width1 * 0.8);
        popWindow.setWidth(width);//设置宽度
        popWindow.setHeight(height);//设置高度
        // Outside touches are off, so tapping outside does not close it; the close icon dismisses
        // it.
        popWindow.setFocusable(true);
        popWindow.setOutsideTouchable(false);//点击空白处popwindow 消失事件
        //设置颜色透明，如果是full包裹的，设置为空颜色
        popWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        showPwFromBottom();

        // Units are appended as text after each value; a starting mileage of 3 shows as "3公里".
        String eventsMileage = body.getStartMoney().getMileage() + "公里";
        String eventsMoney = body.getStartMoney().getMoney() + "元";
        String eventsTokinaga = body.getStartMoney().getTokinaga() + "分";
        tv_starting_mileage.setText(eventsMileage);
        tv_starting_money.setText(eventsMoney);
        tv_starting_duration.setText(eventsTokinaga);


        //持续里程费用
        for (PriceDetailBean.MileageBean bean : body.getMileage()) {
            // One inflated row per mileage band is appended to lc_layout; a new popup is built per
            // click, so rows do not pile up across openings.
            View view1 = View.inflate(this, R.layout.item_trip_display_mileage, null);
            @SuppressLint("CutPasteId") TextView tv_mileage_time = view1.findViewById(R.id.tv_mileage_time);
            @SuppressLint("CutPasteId") TextView tv_mileage_money = view1.findViewById(R.id.tv_mileage_money);
            @SuppressLint("CutPasteId") TextView tv_mileage_mileage = view1.findViewById(R.id.tv_mileage_mileage);

            String eventsMileageMoney = bean.getMoney() + "元";
            String eventsMileageMileage = bean.getMileage() + "公里";
            String eventsMileageTime = bean.getDay() + bean.getStartTime() + " - " + bean.getEndTime();
            tv_mileage_money.setText(eventsMileageMoney);
            tv_mileage_mileage.setText(eventsMileageMileage);
            tv_mileage_time.setText(eventsMileageTime);
            lc_layout.addView(view1);
        }
        //持续时长费用
        for (PriceDetailBean.TokinagaBean bean : body.getTokinaga()) {
            // Time bands are appended the same way to sc_layout, with minutes shown after each
            // duration.
            View view1 = View.inflate(this, R.layout.item_trip_display_tokinaga, null);
            @SuppressLint("CutPasteId") TextView tv_duration_time = view1.findViewById(R.id.tv_duration_time);
            @SuppressLint("CutPasteId") TextView tv_duration_money = view1.findViewById(R.id.tv_duration_money);
            @SuppressLint("CutPasteId") TextView tv_duration_duration = view1.findViewById(R.id.tv_duration_duration);
            String eventsTImeTime = bean.getDay() + bean.getStartTime() + " - " + bean.getEndTime();
            String eventsTImeMoney = bean.getMoney() + "元";
            String eventsTImeDuration = bean.getTokinaga() + "分";
            tv_duration_time.setText(eventsTImeTime);
            tv_duration_money.setText(eventsTImeMoney);
            tv_duration_duration.setText(eventsTImeDuration);
            sc_layout.addView(view1);
        }

        //长途计费
        if (body.getKilometre().size() > 0) {
            // Only the first kilometre entry is shown; an empty list hides both long-distance
            // rows.
            ll_Kilometre.setVisibility(View.VISIBLE);
            ll_money.setVisibility(View.VISIBLE);
            String eventsRate = body.getKilometre().get(0).getLongfee() + "元";
            String eventsLongKilometers = body.getKilometre().get(0).getLongKilometers() + "公里";
            tv_yt.setText(eventsRate);
            tv_Kilometre.setText(eventsLongKilometers);
        } else {
            ll_Kilometre.setVisibility(View.GONE);
            ll_money.setVisibility(View.GONE);
        }

        tv_formulas.setText(list.get(position).getIsSharingCarFormulas());

        // Dismissal resets the window alpha to 1, the same value showPwFromBottom sets.
        popWindow.setOnDismissListener(() -> blurredBackground(1f));//恢复背景透明度
        iv_close.setOnClickListener(view13 -> {
            popWindow.dismiss();
        });
    }

    /***以下2个方法实现居中弹出，背景不透明******/
    protected void showPwFromBottom() {
        // Does nothing until showPopDetail has created popWindow.
        if (popWindow == null) {
            return;
        }
        blurredBackground(1f);
        popWindow.setAnimationStyle(R.style.recharge_pay_dialog);
        // showAtLocation is posted to the decor view's queue, so it runs after the current call
        // returns.
        getWindow().getDecorView().post(() -> popWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0));
    }

    /**
     * Sets the alpha of the whole activity window; both callers here pass 1f, so the background
     * stays fully opaque.
     */
    protected void blurredBackground(float f) {
        WindowManager.LayoutParams lp;
        lp = getWindow().getAttributes();
        lp.alpha = f;
        getWindow().setAttributes(lp);
    }

}
