/*
 * Shows a driver's pooled trip: it loads one master order and its passenger sub-orders from the
 * server, lists them, and sets the bottom button, time row and right-hand text from the master
 * status. Passenger taps are dispatched by sub-order status to confirm dialogs, a price entry
 * dialog, a payment QR code or AMap navigation. Each server action shows the loading dialog first,
 * dismisses it in its callback, and on success usually re-fetches through getPoolOrder and sends
 * an IM status message "U<userId>,<orderId>" to the passenger. order_id names the master order in
 * most request bodies, list is refilled only by getPoolOrder and read by position in every adapter
 * callback, and stats keeps the last master status. The map style comes from two asset files read
 * by getExtra before the map is set up.
 */
package net.fenrito.app.pool;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.Location;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.bingoogolapple.qrcode.core.BGAQRCodeUtil;
import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder;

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
import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import net.fenrito.app.BaseApplication;
import net.fenrito.app.R;
import net.fenrito.app.base.BaseFragmentActivity;
import net.fenrito.app.http.APIInterface;
import net.fenrito.app.http.BaseObserver;
import net.fenrito.app.http.Request;
import net.fenrito.app.pool.adapter.OrderPoolTripAdapter;
import net.fenrito.app.pool.bean.OrderPoolTripBean;
import net.fenrito.app.trip.bean.CarpoolingBaseBean;
import net.fenrito.app.trip.bean.ZXingBean;
import net.fenrito.app.utils.IMSendStatueUtils;
import net.fenrito.app.utils.SharePreferenceUtil;
import net.fenrito.app.utils.StringUtil;
import net.fenrito.app.utils.UAToast;
import net.fenrito.app.utils.ZXingUtils;
import net.fenrito.app.view.dialog.NormalDialog;
import net.fenrito.app.view.dialog.PoolZXingDialog;
import net.fenrito.app.view.dialog.QianDanBargainingDialog;
import net.fenrito.app.view.route.DrivingRouteOverLay;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as its own route-search, location and adapter listener; every adapter callback receives a
 * row position that is used directly as an index into list, so list and the adapter's data must
 * stay the same list.
 */
public class OrderPoolTripActivity extends BaseFragmentActivity implements RouteSearch.OnRouteSearchListener, AMap.OnMyLocationChangeListener, OrderPoolTripAdapter.OnCancelListener, OrderPoolTripAdapter.OnPassengerListener, OrderPoolTripAdapter.OnItemClickerListener, OrderPoolTripAdapter.OnVoiceClickListener {

    ImageView head_img_left;
    private ImageView levelState;
    TextView title_content, text_right, bottom_btn;
    private TextView tv_money, tv_time, nav_tv;
    private LinearLayout ll_time;

    /**
     * Master order status from the most recent successful getPoolOrder; onClick reads it to choose
     * between the start-trip and end-trip dialogs, so it is stale until the first refresh returns.
     */
    private int stats;
    private AMap aMap;
    private MapView mapView;
    private DrivingRouteOverLay drivingRouteOverlay;
    private RouteSearch mRouteSearch;
    private UiSettings mUiSettings;

    /**
     * Passenger sub-orders of the master order. getPoolOrder clears and refills this same instance
     * and hands it to the adapter, so positions from adapter callbacks index into it.
     */
    private List<OrderPoolTripBean.DataBean.MxOrder> list = new ArrayList<>();
    private OrderPoolTripAdapter adapter;
    private View line, line22;

    private NormalDialog beginDialog, finishDialog, userDialog, passagerDialog, dialog_failed, overDialog;

    /**
     * Raw custom map style bytes filled by getExtra and passed to setCustomMapStyle in initMap;
     * they stay null if the asset read fails.
     */
    private byte[] buffer1 = null;
    private byte[] buffer2 = null;
    private InputStream is1 = null;// 样式一 文件输入流
    private InputStream is2 = null;// 样式二 文件输入流
    /**
     * Master order id taken from the launching Intent; it is sent as "id" in most request bodies
     * and forwarded to the add-order and passenger screens.
     */
    private String order_id = "";
    private PoolZXingDialog zXingDialog;
    private ZXingReceiver zXingReceiver;
    private QianDanBargainingDialog qianDanBargainingDialog;
    /**
     * true while the passenger list is expanded to all rows, false while it shows only one;
     * getPoolOrder resets it to false.
     */
    private boolean level = false;
    /**
     * Player for a passenger's voice note; at most one exists at a time because onVoiceClick
     * releases the old one before creating another.
     */
    private MediaPlayer mPlayer;

    @Override
    protected boolean enableSliding() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_order_pool_trip;
    }

    @Override
    public void initData() {
        super.initData();
        // A missing extra leaves order_id null, which Gson leaves out of the request maps, so
        // requests then go without an "id" field.
        order_id = getIntent().getStringExtra("order_id");
        // Reads the style assets here so the buffers are already filled when initMap builds the
        // custom map style.
        getExtra();
    }

    @Override
    public void initView() {
        super.initView();
        // The right-hand header text opens OrderPoolAddOrderActivity for this master order (see
        // onClick).
        setTextRight(R.string.add_order);
        head_img_left = findViewById(R.id.head_img_left);
        title_content = findViewById(R.id.title_content);
        text_right = findViewById(R.id.text_right);
        bottom_btn = findViewById(R.id.bottom_btn);
        ll_time = findViewById(R.id.ll_time);
        ListView user_num_layout = findViewById(R.id.user_num_layout);
        adapter = new OrderPoolTripAdapter(this);
        user_num_layout.setAdapter(adapter);
        tv_money = findViewById(R.id.tv_money);
        tv_time = findViewById(R.id.tv_time);
        line = findViewById(R.id.line20);
        line22 = findViewById(R.id.line22);
        levelState = findViewById(R.id.level_state);
        nav_tv = findViewById(R.id.nav_tv);
        // nav_tv and bottom_btn start hidden; getPoolOrder shows bottom_btn only once the master
        // status is known.
        nav_tv.setVisibility(View.GONE);
        bottom_btn.setVisibility(View.GONE);

        // The adapter calls back into this activity for navigation, passenger action, row detail
        // and voice taps.
        adapter.OnCancelListener(this);
        adapter.OnPassengerListener(this);
        adapter.OnItemClickerListener(this);
        adapter.setOnVoiceClickListener(this);


        // Any broadcast with action "net.tcdc.zxing" triggers a refresh through ZXingReceiver; the
        // receiver is unregistered in onDestroy, so the two calls must stay paired.
        zXingReceiver = new ZXingReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("net.tcdc.zxing");
        registerReceiver(zXingReceiver, intentFilter);
        // Stores the value 2 under the "order_type" preference each time the view is set up.
        SharePreferenceUtil.putInt(BaseApplication.getInstance(), "order_type", 2);
    }

    @Override
    public void initMap(Bundle savedInstanceState) {
        super.initMap(savedInstanceState);
        mapView = findViewById(R.id.map);
        mapView.onCreate(savedInstanceState);// 此方法必须重写
        // Only the first call fetches the AMap instance and its UiSettings; later calls reuse
        // them.
        if (aMap == null) {
            aMap = mapView.getMap();
            mUiSettings = aMap.getUiSettings();
        }
        aMap.setMapLanguage("zh_cn");
        aMap.setMapType(AMap.MAP_TYPE_NORMAL);

        // 自定义系统定位小蓝点
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.yellow_car)); // 设置小蓝点的图标
        // The accuracy circle gets fully transparent stroke and fill and zero stroke width, so
        // only the yellow car icon marks the position.
        myLocationStyle.strokeColor(Color.argb(0, 0, 0, 0));
        myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));
        myLocationStyle.strokeWidth(0.0f);
        myLocationStyle.anchor((float) 0.5, (float) 0.5); // 设置小蓝点的锚点
        // Requests a location update every 5000 ms; updates are delivered to onMyLocationChange.
        myLocationStyle.interval(5000);
        myLocationStyle.myLocationType(2);
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位
        aMap.moveCamera(CameraUpdateFactory.zoomTo(17));
        // Uses buffer1 and buffer2 from getExtra; if either asset failed to load, null is passed
        // as that part of the style.
        aMap.setCustomMapStyle(new CustomMapStyleOptions().setEnable(true)
                .setStyleData(buffer1)
                .setStyleExtraData(buffer2));

        aMap.setOnMyLocationChangeListener(this);

        mUiSettings.setZoomControlsEnabled(false);
        mUiSettings.setLogoPosition(0);
        mUiSettings.setLogoBottomMargin(-100);
        // If the RouteSearch constructor throws, the exception is only printed and mRouteSearch
        // stays null.
        try {
            mRouteSearch = new RouteSearch(this);
            mRouteSearch.setRouteSearchListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses the four coordinate strings with Double.parseDouble, so a null or non-numeric value
     * throws before any search starts; the result arrives asynchronously in onDriveRouteSearched.
     */
    public void searchRouteResult(int routeType, String srcLat, String srcLgn, String dstLat, String dstLgn) {
        RouteSearch.FromAndTo fromAndTo;
        LatLonPoint mStartPoint = new LatLonPoint(Double.parseDouble(srcLat), Double.parseDouble(srcLgn));//起点，
        LatLonPoint mEndPoint = new LatLonPoint(Double.parseDouble(dstLat), Double.parseDouble(dstLgn));//终点，

        fromAndTo = new RouteSearch.FromAndTo(mStartPoint, mEndPoint);

        RouteSearch.DriveRouteQuery mQuery = new RouteSearch.DriveRouteQuery(fromAndTo, routeType, null, null, "");// 第一个参数表示路径规划的起点和终点，第二个参数表示驾车模式，第三个参数表示途经点，第四个参数表示避让区域，第五个参数表示避让道路
        mRouteSearch.calculateDriveRouteAsyn(mQuery);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding after super.onCreate wires the @OnClick ids on onClick to the views of the
        // layout already set.
        ButterKnife.bind(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();// 必须要写
        // Every return to this screen, for example back from adding an order or from a passenger's
        // detail, shows the loading dialog and reloads the trip; the callback dismisses the
        // dialog.
        showDia();
        getPoolOrder();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause(); // 必须要写

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState); // 必须要写

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy(); // 必须要写
        passagerDialog = null;
        finishDialog = null;
        userDialog = null;
        // Matches the registerReceiver call in initView.
        unregisterReceiver(zXingReceiver);
        // Showing dialogs are dismissed before the activity goes away so their windows are not
        // left attached to a finished activity.
        if (zXingDialog != null) {
            if (zXingDialog.isShowing()) {
                zXingDialog.dismiss();
            }
        }
        zXingDialog = null;
        if (dialog_failed != null) {
            if (dialog_failed.isShowing()) {
                dialog_failed.dismiss();
            }
        }
        dialog_failed = null;
        if (beginDialog != null) {
            if (beginDialog.isShowing()) {
                beginDialog.dismiss();
            }
        }
        beginDialog = null;
        if (overDialog != null) {
            if (overDialog.isShowing()) {
                overDialog.dismiss();
            }
        }
        overDialog = null;

        // Stops and releases any voice player so its native resources are freed with the activity.
        if (mPlayer != null) {
            if (mPlayer.isPlaying()) {
                mPlayer.stop();
            }
            mPlayer.reset();
            mPlayer.release();
            mPlayer = null;
        }
    }

    @OnClick({R.id.head_img_left, R.id.bottom_btn, R.id.text_right, R.id.nav_tv, R.id.level_state})
    @Override
    public void onClick(View v) {
        if (R.id.head_img_left == v.getId()) {
            finish();
        } else if (R.id.bottom_btn == v.getId()) {
            // Continues only when StringUtil.isFastClick() returns true; otherwise the tap is
            // ignored.
            if (!StringUtil.isFastClick()) {
                return;
            }
            // Master status 12 leads to the start-trip confirmation; any other status shown with
            // the button leads to the end-trip confirmation.
            if (stats == 12) {
                beginOrderDialog();
            } else {
                overOrderDialog();
            }
        } else if (R.id.level_state == v.getId()) {
            // Collapsed (false) expands the adapter to list.size() rows and shows the close icon;
            // expanded collapses back to one row and shows the open icon. For example, with 3
            // passengers the first tap shows 3 rows and the next tap shows 1.
            if (!level) {
                adapter.addItemNum(list.size());
                levelState.setImageResource(R.mipmap.level_close);
            } else {
                adapter.addItemNum(1);
                levelState.setImageResource(R.mipmap.level_open);
            }
            level = !level;
        } else if (R.id.nav_tv == v.getId()) {

        } else if (R.id.text_right == v.getId()) {
            startActivity(new Intent(this, OrderPoolAddOrderActivity.class).putExtra("order_id", order_id));
        }
    }

    /**
     * Builds start and end Poi objects from the names and parsed coordinates with no waypoint, and
     * opens AMap's navigation page in driver mode with its built-in voice; unparsable coordinates
     * throw NumberFormatException.
     */
    public static void route(Context context, String Name, String EndName, String srcLat, String srcLgn, String dstLat, String dstLgn) {
        LatLng start = new LatLng(Double.parseDouble(srcLat), Double.parseDouble(srcLgn));
        LatLng end = new LatLng(Double.parseDouble(dstLat), Double.parseDouble(dstLgn));
        Poi s = new Poi(Name, start, "");
        Poi e = new Poi(EndName, end, "");
        AmapNaviParams params = new AmapNaviParams(s, null, e, AmapNaviType.DRIVER, AmapPageType.NAVI);
        params.setUseInnerVoice(true);
        // 调起高德地图导航
        AmapNaviPage.getInstance().showRouteActivity(context, params, null);
    }


    private void getExtra() {

        try {
            // Each asset is sized with available() and read with a single read call into a buffer
            // of that size; the read count is only logged.
            is1 = getAssets().open("style.data");

            int length1 = is1.available();
            buffer1 = new byte[length1];
            int code1 = is1.read(buffer1);
            if (code1 > -1) {
                Log.d(OrderPoolTripActivity.class.getSimpleName(), "成功code1" + code1);
            }
            is2 = getAssets().open("style_extra.data");

            int length2 = is2.available();
            buffer2 = new byte[length2];
            int code2 = is2.read(buffer2);
            if (code2 > -1) {
                Log.d(OrderPoolTripActivity.class.getSimpleName(), "成功code2" + code2);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (is1 != null) {
                    is1.close();
                }
                if (is2 != null) {
                    is2.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult driveRouteResult, int rCode) {
        // Removes the previous route before drawing the new result, so at most one route overlay
        // is on the map.
        if (drivingRouteOverlay != null) {
            drivingRouteOverlay.removeFromMap();
        }
        // Only rCode 1000 is treated as success; any other code is shown to the user as a toast.
        if (rCode == 1000) {
            if (driveRouteResult != null && driveRouteResult.getPaths() != null) {
                if (driveRouteResult.getPaths().size() > 0) {
                    // Only the first returned path is drawn, with traffic colouring and without
                    // node markers, and the camera then zooms to fit it.
                    final DrivePath drivePath = driveRouteResult.getPaths().get(0);
                    drivingRouteOverlay = new DrivingRouteOverLay(
                            this, aMap, drivePath,
                            driveRouteResult.getStartPos(),
                            driveRouteResult.getTargetPos(), null);

                    drivingRouteOverlay.setNodeIconVisibility(false);//设置节点marker是否显示
                    drivingRouteOverlay.setIsColorfulline(true);//是否用颜色展示交通拥堵情况
                    drivingRouteOverlay.removeFromMap();
                    drivingRouteOverlay.addToMap();
                    drivingRouteOverlay.zoomToSpan();
                } else if (driveRouteResult.getPaths() == null) {
                    UAToast.showToast(this, "没有相关数据");
                }
            } else {
                UAToast.showToast(this, "没有相关数据");
            }
        } else {
            UAToast.showToast(this, rCode);
        }
    }

    private void getPoolOrder() {
        // Sends {"id": order_id} and, on code 200, rebuilds every part of the screen that depends
        // on the master order and its passengers.
        Gson gson = new Gson();
        Map<String, Object> map = new HashMap<>();
        map.put("id", order_id);
        String strEntity = gson.toJson(map);

        Call<OrderPoolTripBean> call = Request.getCallJava().getPoolOrder(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), strEntity));
        call.enqueue(new Callback<OrderPoolTripBean>() {
            @Override
            public void onResponse(Call<OrderPoolTripBean> call, Response<OrderPoolTripBean> response) {
                dismissDia();
                // A response with no body is ignored here. The same holds in every callback below.
                if (response.body() == null) return;
                if (response.body().getCode() == 200) {
                    tv_money.setText(response.body().getData().getMoney());
                    setTitle(response.body().getData().getTitle());
                    stats = response.body().getData().getStatus();
                    list.clear();
                    // No passengers left means the trip no longer exists for this screen, so the
                    // stored "on_the_way" value is cleared and the activity closes.
                    if (response.body().getData().getMxOrders() == null || response.body().getData().getMxOrders().size() == 0) {
                        SharePreferenceUtil.putString(BaseApplication.getInstance(), "on_the_way", "");
                        finish();
                        return;
                    }
                    list.addAll(response.body().getData().getMxOrders());
                    adapter.setData(list);
                    // For master status other than 5 or 9, each passenger id is written twice
                    // joined by a comma, with "%" between passengers, and saved as "on_the_way";
                    // for example ids "7" and "9" give "7,7%9,9".
                    if (stats != 5 && stats != 9) {
                        StringBuilder str = new StringBuilder();
                        for (int i = 0; i < list.size(); i++) {
                            if (i != list.size() - 1) {
                                str.append(list.get(i).getId()).append(",").append(list.get(i).getId()).append("%");
                            }else {
                                str.append(list.get(i).getId()).append(",").append(list.get(i).getId());
                            }
                        }
                        SharePreferenceUtil.putString(BaseApplication.getInstance(), "on_the_way", str.toString());
                    }
                    // Status 12 shows the start button and the latest departure time; 5 and 9 hide
                    // the button, time row, divider and add-order text; any other status shows the
                    // end button without the time row.
                    if (stats == 12) {
                        text_right.setVisibility(View.VISIBLE);
                        bottom_btn.setVisibility(View.VISIBLE);
                        bottom_btn.setClickable(true);
                        bottom_btn.setBackgroundResource(R.drawable.button_orange);
                        bottom_btn.setText("开始行程");
                        ll_time.setVisibility(View.VISIBLE);
                        tv_time.setText(response.body().getData().getLatestDepartureTime());
                    } else {
                        if (stats == 9 || stats == 5) {
                            text_right.setVisibility(View.GONE);
                            ll_time.setVisibility(View.GONE);
                            line22.setVisibility(View.GONE);
                            bottom_btn.setVisibility(View.GONE);
                        } else {
                            text_right.setVisibility(View.VISIBLE);
                            ll_time.setVisibility(View.GONE);
                            bottom_btn.setVisibility(View.VISIBLE);
                            bottom_btn.setClickable(true);
                            bottom_btn.setBackgroundResource(R.drawable.button_orange);
                            bottom_btn.setText("结束行程");
                        }
                    }
                    // The expand/collapse toggle only makes sense with two or more passengers. Each
                    // refresh collapses the list and resets the icon to level_open.
                    if (list.size() < 2) {
                        levelState.setVisibility(View.GONE);
                        line.setVisibility(View.GONE);
                    } else {
                        levelState.setVisibility(View.VISIBLE);
                        levelState.setImageResource(R.mipmap.level_open);
                        level = false;
                        adapter.addItemNum(1);
                        line.setVisibility(View.VISIBLE);
                    }
                } else {
                    // A non-200 code leaves the screen as it was and only shows the server
                    // message.
                    UAToast.showToast(OrderPoolTripActivity.this, response.body().getMsg());
                }
            }

            @Override
            public void onFailure(Call<OrderPoolTripBean> call, Throwable t) {
                dismissDia();
                UAToast.showToast(OrderPoolTripActivity.this, t.getMessage());
            }
        });
    }

    @Override
    public void onMyLocationChange(Location location) {

    }

    /**
     * orderId is the passenger's sub-order and goes in "order_id", while the master id goes in
     * "id"; userId is used only for the IM message, e.g. userId "15" and orderId "302" send
     * "U15,302".
     */
    private void getPoolPassengersAboard(String orderId, String userId) {
        Gson gson = new Gson();
        Map<String, Object> map = new HashMap<>();
        map.put("id", order_id);
        map.put("order_id", orderId);
        String strEntity = gson.toJson(map);

        Call<CarpoolingBaseBean> call = Request.getCallJava().getPoolPassengersAboard(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), strEntity));
        call.enqueue(new Callback<CarpoolingBaseBean>() {
            @Override
            public void onResponse(Call<CarpoolingBaseBean> call, Response<CarpoolingBaseBean> response) {
                dismissDia();
                if (response.body() == null) return;
                if (response.body().getCode() == 200) {
                    getPoolOrder();
                    IMSendStatueUtils.getInstance().sendGetCar("U" + userId + "," + orderId);
                }
                // The server message is shown whether or not the code was 200.
                UAToast.showToast(OrderPoolTripActivity.this, response.body().getMsg());
            }

            @Override
            public void onFailure(Call<CarpoolingBaseBean> call, Throwable t) {
                dismissDia();
                UAToast.showToast(OrderPoolTripActivity.this, t.getMessage());
            }
        });
    }

    private void getPoolBeganTravel() {
        Gson gson = new Gson();
        Map<String, Object> map = new HashMap<>();
        map.put("id", order_id);
        // The driver id is read from the "login_id" preference, defaulting to 0, and sent as a
        // string.
        map.put("conducteur_id", ""+SharePreferenceUtil.getInt(BaseApplication.getInstance(), "login_id", 0));
        String strEntity = gson.toJson(map);

        Call<CarpoolingBaseBean> call = Request.getCallJava().getPoolBeganTravel(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), strEntity));
        call.enqueue(new Callback<CarpoolingBaseBean>() {
            @Override
            public void onResponse(Call<CarpoolingBaseBean> call, Response<CarpoolingBaseBean> response) {
                dismissDia();
                if (response.body() == null) return;
                if (response.body().getCode() == 200) {
                    // Notifies every passenger currently in list; this loop runs before the
                    // refresh response arrives, so it still sees the passengers that were shown
                    // when the driver confirmed.
                    for (int i = 0; i < list.size(); i++) {
                        IMSendStatueUtils.getInstance().sendArriveOrigin("U" + list.get(i).getUser_id() + "," + list.get(i).getId());
                    }
                    getPoolOrder();
                }
                UAToast.showToast(OrderPoolTripActivity.this, response.body().getMsg());
            }

            @Override
            public void onFailure(Call<CarpoolingBaseBean> call, Throwable t) {
                dismissDia();
                UAToast.showToast(OrderPoolTripActivity.this, t.getMessage());
            }
        });
    }

    /**
     * Marks one passenger as arrived; only the list entry whose id equals orderId receives the
     * destination IM message.
     */
    private void getPoolToBeConfirmed(String orderId) {
        Gson gson = new Gson();
        Map<String, Object> map = new HashMap<>();
        map.put("id", order_id);
        map.put("order_id", orderId);
        String strEntity = gson.toJson(map);

        Call<CarpoolingBaseBean> call = Request.getCallJava().getPoolToBeConfirmed(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), strEntity));
        call.enqueue(new Callback<CarpoolingBaseBean>() {
            @Override
            public void onResponse(Call<CarpoolingBaseBean> call, Response<CarpoolingBaseBean> response) {
                dismissDia();
                if (response.body() == null) return;
                if (response.body().getCode() == 200) {
                    for (int i = 0; i < list.size(); i++) {
                        if (orderId.equals(list.get(i).getId())) {
                            IMSendStatueUtils.getInstance().sendArriveDestination("U" + list.get(i).getUser_id() + "," + list.get(i).getId());
                        }
                    }
                    getPoolOrder();
                }
                UAToast.showToast(OrderPoolTripActivity.this, response.body().getMsg());
            }

            @Override
            public void onFailure(Call<CarpoolingBaseBean> call, Throwable t) {
                dismissDia();
                UAToast.showToast(OrderPoolTripActivity.this, t.getMessage());
            }
        });
    }

    /**
     * money is the trimmed text entered in the price dialog, sent unchanged as a string alongside
     * the master and sub-order ids.
     */
    private void getPoolConfirm(String orderId, String userId, String money) {
        Gson gson = new Gson();
        Map<String, Object> map = new HashMap<>();
        map.put("id", order_id);
        map.put("order_id", orderId);
        map.put("money", money);
        String strEntity = gson.toJson(map);

        Call<CarpoolingBaseBean> call = Request.getCallJava().getPoolConfirm(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), strEntity));
        call.enqueue(new Callback<CarpoolingBaseBean>() {
            @Override
            public void onResponse(Call<CarpoolingBaseBean> call, Response<CarpoolingBaseBean> response) {
                dismissDia();
                if (response.body() == null) return;
                if (response.body().getCode() == 200) {
                    getPoolOrder();
                    IMSendStatueUtils.getInstance().sendConfirmee("U" + userId + "," + orderId);
                }
                UAToast.showToast(OrderPoolTripActivity.this, response.body().getMsg());
            }

            @Override
            public void onFailure(Call<CarpoolingBaseBean> call, Throwable t) {
                dismissDia();
                UAToast.showToast(OrderPoolTripActivity.this, t.getMessage());
            }
        });
    }

    /**
     * Ends the whole trip; on success the "on_the_way" preference is cleared and the activity
     * closes without refreshing.
     */
    private void getPoolReachedDestination() {
        Gson gson = new Gson();
        Map<String, Object> map = new HashMap<>();
        map.put("id", order_id);
        String strEntity = gson.toJson(map);

        Call<CarpoolingBaseBean> call = Request.getCallJava().getPoolReachedDestination(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), strEntity));
        call.enqueue(new Callback<CarpoolingBaseBean>() {
            @Override
            public void onResponse(Call<CarpoolingBaseBean> call, Response<CarpoolingBaseBean> response) {
                dismissDia();
                if (response.body() == null) return;
                if (response.body().getCode() == 200) {
                    ToastUtils.show("结束成功");
                    SharePreferenceUtil.putString(BaseApplication.getInstance(), "on_the_way", "");
                    finish();
                }else {
                    UAToast.showToast(OrderPoolTripActivity.this, response.body().getMsg());
                }
            }

            @Override
            public void onFailure(Call<CarpoolingBaseBean> call, Throwable t) {
                dismissDia();
                UAToast.showToast(OrderPoolTripActivity.this, t.getMessage());
            }
        });
    }

    /**
     * Cancels a single passenger; the body carries only the sub-order id and the string "1" for
     * is_cancel, with no master id.
     */
    private void getPoolCancel(String orderId, String userId) {
        Gson gson = new Gson();
        Map<String, Object> map = new HashMap<>();
        map.put("order_id", orderId);
        map.put("is_cancel", "1");
        String strEntity = gson.toJson(map);

        Call<CarpoolingBaseBean> call = Request.getCallJava().getPoolCancel(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), strEntity));
        call.enqueue(new Callback<CarpoolingBaseBean>() {
            @Override
            public void onResponse(Call<CarpoolingBaseBean> call, Response<CarpoolingBaseBean> response) {
                dismissDia();
                if (response.body() == null) return;
                if (response.body().getCode() == 200) {
                    UAToast.showToast(OrderPoolTripActivity.this, "取消成功");
                    IMSendStatueUtils.getInstance().sendDriverCancel("U" + userId + "," + orderId);
                    getPoolOrder();
                }else {
                    UAToast.showToast(OrderPoolTripActivity.this, response.body().getMsg());
                }
            }

            @Override
            public void onFailure(Call<CarpoolingBaseBean> call, Throwable t) {
                dismissDia();
                UAToast.showToast(OrderPoolTripActivity.this, t.getMessage());
            }
        });
    }

    /**
     * Cancels the master order identified by order_id and closes the screen on success.
     */
    private void getPoolCancelMasterOrder() {
        Gson gson = new Gson();
        Map<String, Object> map = new HashMap<>();
        map.put("id", order_id);
        String strEntity = gson.toJson(map);

        Call<CarpoolingBaseBean> call = Request.getCallJava().getPoolCancelMasterOrder(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), strEntity));
        call.enqueue(new Callback<CarpoolingBaseBean>() {
            @Override
            public void onResponse(Call<CarpoolingBaseBean> call, Response<CarpoolingBaseBean> response) {
                dismissDia();
                if (response.body() == null) return;
                if (response.body().getCode() == 200) {
                    UAToast.showToast(OrderPoolTripActivity.this, "取消成功");
                    finish();
                }else {
                    UAToast.showToast(OrderPoolTripActivity.this, response.body().getMsg());
                }
            }

            @Override
            public void onFailure(Call<CarpoolingBaseBean> call, Throwable t) {
                dismissDia();
                UAToast.showToast(OrderPoolTripActivity.this, t.getMessage());
            }
        });
    }

    @Override
    public void onCancelClick(int position) {
        if (list.get(position).getStatus() != 12) {
            route(OrderPoolTripActivity.this, list.get(position).getOrigin(), list.get(position).getDestination(), list.get(position).getDepLatitude(), list.get(position).getDepLongitude(), list.get(position).getDestLatitude(), list.get(position).getDestLongitude());
        }
    }

    private void userDialog(int position) {
        // The dialog and its captured position are built once; confirming cancels that passenger
        // and sets the field to null so the next opening captures a new position.
        if (userDialog == null) {
            userDialog = new NormalDialog(this, () -> {
                showDia();
                getPoolCancel(list.get(position).getId(), list.get(position).getUser_id());
                userDialog = null;
            }, () -> {
                // The negative action only dismisses the loading dialog and keeps this dialog
                // instance.
                dismissDia();
            });
            userDialog.setContent("是否确认取消该乘客?");
            userDialog.showDouble(true);
            userDialog.setContentImg(R.mipmap.dialog_logo_error);
            userDialog.setPositText("确定");
        }
        userDialog.show();
    }

    private void overOrderDialog() {
        // Built once and reused, since it depends only on the master order and not on a row
        // position.
        if (overDialog == null) {
            overDialog = new NormalDialog(this, () -> {
                showDia();
                getPoolReachedDestination();
            }, () -> {
                dismissDia();
            });
            overDialog.setContent("是否确认结束行程?");
            overDialog.showDouble(true);
            overDialog.setContentImg(R.mipmap.dialog_logo_error);
            overDialog.setPositText("确定");
        }
        overDialog.show();
    }

    private void beginOrderDialog() {
        if (beginDialog == null) {
            // Confirming shows the loading dialog and starts the trip for all passengers.
            beginDialog = new NormalDialog(this, () -> {
                showDia();
                getPoolBeganTravel();
            }, () -> {
                dismissDia();
            });
            beginDialog.setContent("是否确认开始行程?");
            beginDialog.showDouble(true);
            beginDialog.setContentImg(R.mipmap.dialog_logo_error);
            beginDialog.setPositText("确定");
        }
        beginDialog.show();
    }

    @Override
    public void onPassengerClick(int position) {
        if (list.get(position).getStatus() == 12 || list.get(position).getStatus() == 3) {
            passagerDialog(position);
        } else if (list.get(position).getStatus() == 4) {
            finishDialog(position);
        } else if (list.get(position).getStatus() == 11) {
            showPriceDialog(list.get(position).getId(), list.get(position).getUser_id());
        } else if (list.get(position).getStatus() == 7) {
            getZXing(list.get(position).getId(), list.get(position).getMoney());
        }
    }

    private void passagerDialog(int position) {
        // The field is set to null on both actions, so every opening is rebuilt with the position
        // just tapped.
        if (passagerDialog == null) {
            passagerDialog = new NormalDialog(this, () -> {
                showDia();
                getPoolPassengersAboard(list.get(position).getId(), list.get(position).getUser_id());
                passagerDialog = null;
            }, () -> {
                dismissDia();
                passagerDialog = null;
            });
            passagerDialog.setContent("是否确认该乘客上车?");
            passagerDialog.showDouble(true);
            passagerDialog.setContentImg(R.mipmap.dialog_logo_error);
            passagerDialog.setPositText("确定");
        }
        passagerDialog.show();
    }

    private void finishDialog(int position) {
        if (finishDialog == null) {
            // Confirming sends the arrival request directly; the request's callback dismisses the
            // loading dialog.
            finishDialog = new NormalDialog(this, () -> {
                getPoolToBeConfirmed(list.get(position).getId());
                finishDialog = null;
            }, () -> {
                dismissDia();
                finishDialog = null;
            });
            finishDialog.showDouble(true);
            finishDialog.setContent("是否确认该乘客已到达目的地?");
            finishDialog.setContentImg(R.mipmap.dialog_logo_error);
            finishDialog.setPositText("确定");
        }
        finishDialog.show();
    }

    /**
     * The order_id parameter hides the field of the same name, so the passenger's sub-order id is
     * sent, together with the amount and 0.0.
     */
    private void getZXing(String order_id, String money) {
        APIInterface.getInstall().getZXing(order_id, money, 0.0, new BaseObserver<ZXingBean>(this, false) {
            @Override
            protected void onSuccess(ZXingBean baseBean) {
                // The returned URL is encoded into a QR bitmap 150 dp wide, the app logo is drawn
                // over it, and a new dialog showing it and the amount replaces the field.
                zXingDialog = new PoolZXingDialog(OrderPoolTripActivity.this, money, ZXingUtils.addLogo(QRCodeEncoder.syncEncodeQRCode(baseBean.getUrl(), BGAQRCodeUtil.dp2px(OrderPoolTripActivity.this, 150)),
                        BitmapFactory.decodeResource(OrderPoolTripActivity.this.getResources(), R.mipmap.logo)));
                zXingDialog.show();
            }

            @Override
            protected void onFailure(String msg, boolean isNetWorkError) {
                UAToast.showToast(OrderPoolTripActivity.this, msg + "");
            }
        });
    }

    /**
     * Refreshes the trip on every non-null broadcast matching the filter set in initView; the
     * intent's extras are not read.
     */
    private class ZXingReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                getPoolOrder();
            }
        }
    }

    @Override
    public void onItemClicker(int position) {
        // Opens the passenger detail screen with the sub-order id as "id_detail" and the master id
        // as "order_id".
        startActivity(new Intent(this, OrderPoolPassengerActivity.class).putExtra("id_detail", list.get(position).getId()).putExtra("order_id", order_id));
    }

    @Override
    public void onVoiceClick(int position) {
        if (!StringUtil.isFastClick()) {
            return;
        }
        // Any current playback is stopped and released first, so tapping a passenger with no voice
        // note still stops the one playing.
        if (mPlayer != null) {
            //停止播放
            if (mPlayer.isPlaying()) {
                mPlayer.stop();
            }
            mPlayer.reset();
            mPlayer.release();
            mPlayer = null;
        }
        if (TextUtils.isEmpty(list.get(position).getVoice())) return;
        // MediaPlayer.create returns null when the source cannot be prepared; in that case nothing
        // plays and mPlayer stays null.
        mPlayer = MediaPlayer.create(this, Uri.parse(list.get(position).getVoice()));
        if (mPlayer == null) return;
        mPlayer.setLooping(false);
        mPlayer.start();
    }

    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {

    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int i) {

    }

    @Override
    public void onRideRouteSearched(RideRouteResult rideRouteResult, int i) {

    }

    private void showPriceDialog(String orderId, String userId) {
        // The lambda captures orderId and userId. Any earlier dialog is dropped so each opening
        // is bound to the passenger tapped.
        if (qianDanBargainingDialog != null) {
            qianDanBargainingDialog.dismiss();
            qianDanBargainingDialog = null;
        }
        if (qianDanBargainingDialog == null) {
            qianDanBargainingDialog = new QianDanBargainingDialog(OrderPoolTripActivity.this, (v) -> {        //  确认价格
                // The entry is rejected when it is exactly "0", exactly "." or empty; other text
                // such as "25" is sent as the price, after which the dialog is dismissed and
                // dropped.
                String price = Objects.requireNonNull(v.getText()).toString().trim();
                if (price.equals("0") || price.equals(".")) {
                    UAToast.showToast(this, "请输入正确金额");
                    return;
                }
                if (TextUtils.isEmpty(price)) {
                    UAToast.showToast(this, "请输入正确金额");
                    return;
                }
                getPoolConfirm(orderId, userId, price);
                qianDanBargainingDialog.dismiss();
                qianDanBargainingDialog = null;
            });
        }
        qianDanBargainingDialog.show();
    }


}
