/*
 * Driver-side screen for one carpool order: it fetches the trip by the order id passed in the
 * launching intent, shows origin, destination and a passenger list, and switches its buttons by
 * the numeric status the server returns. Status 12 offers "start trip", 4 offers "finish trip",
 * and 9 hides every action; starting the trip moves the local status to 4, and finishing or
 * cancelling closes the screen. An AMap view follows the device location every five seconds,
 * styled with data read from assets, and draws a driving route from the last fix once trip data
 * arrives. A broadcast with action "net.tcdc.follow" re-fetches only the passenger list, and the
 * "on_the_way" preference mirrors the current passenger orders until the trip ends.
 */
package net.fenrito.app.trip;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;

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
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import net.fenrito.app.BaseApplication;
import net.fenrito.app.R;
import net.fenrito.app.base.BaseFragmentActivity;
import net.fenrito.app.base.BaseResponse;
import net.fenrito.app.http.APIInterface;
import net.fenrito.app.http.BaseObserver;
import net.fenrito.app.trip.adapter.FollowMyTripAdapter;
import net.fenrito.app.trip.bean.SInfoBean;
import net.fenrito.app.utils.SharePreferenceUtil;
import net.fenrito.app.utils.UAToast;
import net.fenrito.app.view.dialog.NormalDialog;
import net.fenrito.app.view.route.DrivingRouteOverLay;

public class FollowMyTripActivity extends BaseFragmentActivity implements RouteSearch.OnRouteSearchListener, AMap.OnMyLocationChangeListener, FollowMyTripAdapter.OnCancelListener {

    ImageView headImgLeft;
    TextView titleContent;
    TextView textRight;
    TextView bottom_btn;
    private MapView mapView;
    private AMap aMap;
    private NormalDialog fDialog;
    private NormalDialog finishOrderDialog;
    private NormalDialog userDialog;
    private ImageView levelState;

    /**
     * Passenger orders from the latest response; positions here match the adapter rows, so cancel
     * clicks index into this list directly.
     */
    private List<SInfoBean.DataBean.UserOrderBean> list = new ArrayList<>();

    /**
     * Raw custom map style bytes filled by getExtra and handed to the map in initMap; they stay
     * null if getExtra has not run or the asset read failed.
     */
    private byte[] buffer1 = null;
    private byte[] buffer2 = null;

    private InputStream is1 = null;
    private InputStream is2 = null;
    private UiSettings mUiSettings;
    private SInfoBean.DataBean bean;
    /**
     * Last known trip status: from the server on each fetch, or set locally to 4 after starting
     * and 9 after finishing.
     */
    private int stats = 0;
    private TextView start_tv;
    private TextView end_tv;
    private TextView scan_btn;
    /**
     * Most recent location from the map listener; null until the first fix, which is why route
     * planning and start-point navigation check it.
     */
    private Location cur;
    private TextView nav_tv;
    private OrderReceiver orderReceiver;
    private String order_id = "";
    private View line;
    /**
     * True while the adapter shows every passenger, false while it shows only one row; onClick
     * flips it on the level_state toggle.
     */
    private boolean level = false;
    private FollowMyTripAdapter adapter;
    /**
     * Row index of the passenger whose cancel button was last tapped, read back when the confirm
     * dialog is accepted.
     */
    private int cur_pos = 0;

    @Override
    public void initData() {
        super.initData();
        showDia();
        // The order id stays in a field because both onResume and the broadcast receiver re-fetch
        // with it later.
        order_id = getIntent().getStringExtra("order_id");
        orderReceiver = new OrderReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("net.tcdc.follow");
        // Registered here and unregistered in onDestroy; the two must stay paired or the receiver
        // leaks or the unregister throws.
        registerReceiver(orderReceiver, intentFilter);
        // Loads the custom map style bytes that initMap passes to setCustomMapStyle.
        getExtra();
    }


    @Override
    protected boolean enableSliding() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_follow_my_trip;
    }

    @Override
    public void initView() {
        super.initView();

        setTitle("我的行程");
        setTextRight(R.string.cancel_order);

        headImgLeft =  findViewById(R.id.head_img_left);
        titleContent =  findViewById(R.id.title_content);
        textRight =  findViewById(R.id.text_right);
        bottom_btn =  findViewById(R.id.bottom_btn);
        ListView num_lv =  findViewById(R.id.user_num_layout);
        start_tv =  findViewById(R.id.start_tv);
        end_tv =  findViewById(R.id.end_tv);
        adapter = new FollowMyTripAdapter(this);
        adapter.OnCancelListener(this);
        num_lv.setAdapter(adapter);
        scan_btn =  findViewById(R.id.scan_btn);
        line = findViewById(R.id.line20);
        levelState =  findViewById(R.id.level_state);
        nav_tv =  findViewById(R.id.nav_tv);
        scan_btn.setVisibility(View.GONE);
        bottom_btn.setVisibility(View.GONE);
        // Marks the current order type as 3 in shared preferences for other screens that read
        // "order_type".
        SharePreferenceUtil.putInt(BaseApplication.getInstance(), "order_type", 3);
        // First fetch in full mode (type 0), which fills the header, buttons and route; onResume
        // repeats the same fetch.
        CarpoolInformation("" + order_id, 0);
    }

    @Override
    public void initMap(Bundle savedInstanceState) {
        super.initMap(savedInstanceState);
        mapView = findViewById(R.id.map);
        mapView.onCreate(savedInstanceState);// 此方法必须重写
        // The map and its UI settings are taken only once, so a second initMap call reuses the
        // same AMap instance.
        if (aMap == null) {
            aMap = mapView.getMap();
            mUiSettings = aMap.getUiSettings();
        }
        aMap.setMapLanguage("zh_cn");
        aMap.setMapType(AMap.MAP_TYPE_NORMAL);
        // 自定义系统定位小蓝点
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.yellow_car));// 设置小蓝点的图标
        myLocationStyle.strokeColor(Color.argb(0, 0, 0, 0));// 设置圆形的边框颜色
        myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));// 设置圆形的填充颜色
        myLocationStyle.strokeWidth(0f);// 设置圆形的边框粗细
        myLocationStyle.anchor(0.5f,0.5f);
        // Locate every 5000 ms; each fix reaches onMyLocationChange and replaces cur.
        myLocationStyle.interval(5000);
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_FOLLOW);// 连续定位，且将视角移动到地图中心点，定位点跟随设备移动。
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setMyLocationEnabled(true);// 设置为true表示启动显示定位蓝点，false表示隐藏定位蓝点并不进行定位，默认是false。
        aMap.moveCamera(CameraUpdateFactory.zoomTo(17f));

        CustomMapStyleOptions customMapStyleOptions = new CustomMapStyleOptions();
        // Feeds the asset style bytes into the map; if getExtra failed these are null.
        customMapStyleOptions.setEnable(true)
                .setStyleData(buffer1)
                .setStyleExtraData(buffer2);
        aMap.setCustomMapStyle(customMapStyleOptions);

        aMap.setOnMyLocationChangeListener(this);
        mUiSettings.setZoomControlsEnabled(false);
        mUiSettings.setLogoPosition(0);
        mUiSettings.setLogoBottomMargin(-100);

        // If RouteSearch creation throws, mRouteSearch stays null and later route searches cannot
        // run.
        try {
            mRouteSearch = new RouteSearch(this);
            mRouteSearch.setRouteSearchListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Plans a driving route between two points given as latitude and longitude strings; only
     * statuses 12, 4 and 9 start a search, and any other value does nothing. Strings are parsed
     * with Double.parseDouble, so a non-numeric value throws NumberFormatException. The result
     * arrives asynchronously in onDriveRouteSearched.
     */
    public void searchRouteResult(int stats, String Olatitude, String OLongitude, String Platitude, String PLongitude) {
        if (stats == 12) {
            LatLonPoint mStartPoint = new LatLonPoint(Double.parseDouble(Olatitude), Double.parseDouble(OLongitude));
            LatLonPoint mEndPoint = new LatLonPoint(Double.parseDouble(Platitude), Double.parseDouble(PLongitude));
            RouteSearch.FromAndTo mFromAndTo = new RouteSearch.FromAndTo(mStartPoint, mEndPoint);
            RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(mFromAndTo, 2, null, null, "");
            mRouteSearch.calculateDriveRouteAsyn(query);
        } else if (stats == 4) {
            LatLonPoint mStartPoint = new LatLonPoint(Double.parseDouble(Olatitude), Double.parseDouble(OLongitude));
            LatLonPoint mEndPoint = new LatLonPoint(Double.parseDouble(Platitude), Double.parseDouble(PLongitude));
            RouteSearch.FromAndTo mFromAndTo = new RouteSearch.FromAndTo(mStartPoint, mEndPoint);
            RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(mFromAndTo, 2, null, null, "");
            mRouteSearch.calculateDriveRouteAsyn(query);
        }else if (stats == 9) {
            LatLonPoint mStartPoint = new LatLonPoint(Double.parseDouble(Olatitude), Double.parseDouble(OLongitude));
            LatLonPoint mEndPoint = new LatLonPoint(Double.parseDouble(Platitude), Double.parseDouble(PLongitude));
            RouteSearch.FromAndTo mFromAndTo = new RouteSearch.FromAndTo(mStartPoint, mEndPoint);
            RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(mFromAndTo, 2, null, null, "");
            mRouteSearch.calculateDriveRouteAsyn(query);
        }


    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @OnClick annotation on onClick to the listed view ids.
        ButterKnife.bind(this);

    }

    /**
     * Fetches the trip and refreshes the passenger list and the "on_the_way" preference. Type 0
     * also rewrites the origin and destination labels, the buttons for the status, and the map
     * route; type 1, used by the broadcast receiver, skips all of that.
     */
    private void CarpoolInformation(String order_id, int type) {
        APIInterface.getInstall().CarpoolInformation(order_id, new BaseObserver<SInfoBean>(this, true) {
            @Override
            protected void onSuccess(SInfoBean bean) {
                dismissDia();
                FollowMyTripActivity.this.bean = bean.getData();
                // Kept in the stats field so button clicks and route planning act on the latest
                // status.
                stats = bean.getData().getStatus();
                list = FollowMyTripActivity.this.bean.getUser_order();
                adapter.setData(list);
                adapter.notifyDataSetChanged();
                StringBuilder s = new StringBuilder();
                // Joins each passenger order as "id,user_id" and separates entries with "%"
                // without a trailing one; orders (5, 8) and (6, 9) give "5,8%6,9", and an empty
                // list gives an empty string.
                for (int i = 0; i < list.size(); i++) {
                    if (i!=list.size()-1){
                        s.append(list.get(i).getId()).append(",").append(list.get(i).getUser_id()).append("%");
                    }else {
                        s.append(list.get(i).getId()).append(",").append(list.get(i).getUser_id());
                    }
                }
                SharePreferenceUtil.putString(BaseApplication.getInstance(),"on_the_way",s.toString());
                if (type == 0) {
                    start_tv.setText(bean.getData().getOrigin());
                    end_tv.setText(bean.getData().getDestination());
                    if (stats == 12) {
                        scan_btn.setVisibility(View.VISIBLE);
                        bottom_btn.setVisibility(View.VISIBLE);
                        bottom_btn.setText("开始行程");
                        nav_tv.setText("导航至起点");
                    } else if (stats == 4) {
                        scan_btn.setVisibility(View.VISIBLE);
                        bottom_btn.setVisibility(View.VISIBLE);
                        bottom_btn.setText("结束行程");
                        nav_tv.setText("导航至终点");
                    } else if (stats == 9){
                        bottom_btn.setText("已完成");
                        nav_tv.setVisibility(View.GONE);
                        scan_btn.setVisibility(View.GONE);
                        bottom_btn.setVisibility(View.GONE);
                        textRight.setVisibility(View.GONE);
                    }
                    // 尚未定位时没有当前位置，不规划路线
                    if (cur != null) {
                        // An in-progress trip (4) routes from the current fix to the destination;
                        // any other status routes to the departure point, and searchRouteResult
                        // ignores statuses outside 12, 4 and 9.
                        if (stats == 4) {
                            searchRouteResult(stats, "" + cur.getLatitude(), "" + cur.getLongitude(), bean.getData().getDestLatitude(), bean.getData().getDestLongitude());
                        } else {
                            searchRouteResult(stats, "" + cur.getLatitude(), "" + cur.getLongitude(),  bean.getData().getDepLatitude(), bean.getData().getDepLongitude());
                        }
                    }
                }
                // With fewer than two passengers there is nothing to collapse, so the toggle and
                // divider are hidden; otherwise every row is shown and level becomes true to match
                // the "close" icon.
                if (list.size() < 2) {
                    levelState.setVisibility(View.GONE);
                    line.setVisibility(View.GONE);
                } else {
                    adapter.addItemNum(list.size());
                    level = true;
                    levelState.setVisibility(View.VISIBLE);
                    levelState.setImageResource(R.mipmap.level_close);
                    line.setVisibility(View.VISIBLE);
                }
            }

            @Override
            protected void onFailure(String msg, boolean isNetWorkError) {
                dismissDia();
                UAToast.showToast(FollowMyTripActivity.this, "" + msg);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
        // Re-fetches on every return to the screen so the status and passengers reflect changes
        // made elsewhere, such as on the ticket screen.
        CarpoolInformation("" + order_id, 0);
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        // Pairs with registerReceiver in initData.
        unregisterReceiver(orderReceiver);
    }


    @OnClick({R.id.head_img_left, R.id.text_right, R.id.bottom_btn, R.id.scan_btn, R.id.level_state, R.id.nav_tv})
    @Override
    public void onClick(View v) {
        if (R.id.head_img_left == v.getId()) {


            finish();

        } else if (R.id.text_right == v.getId()) {
            overDialog();
        } else if (R.id.bottom_btn == v.getId()) {
            // The bottom button acts only in status 12 (start) or 4 (finish); finishing first
            // sends type "0", and finishDialog retries with type "1" when the server reports
            // unfinished passengers.
            if (stats == 12) {
                showDia();
                Carpool_BeganTravel("" + bean.getId());
            } else if (stats == 4) {
                showDia();
                FinishTrip("" + bean.getId(), "0");
            }
        } else if (R.id.level_state == v.getId()) {
            // Expands to the full list when collapsed and collapses to one row when expanded,
            // swapping the icon to match.
            if (!level) {
                adapter.addItemNum(list.size());
                levelState.setImageResource(R.mipmap.level_close);
            } else {
                adapter.addItemNum(1);
                levelState.setImageResource(R.mipmap.level_open);
            }
            level = !level;
        } else if (R.id.nav_tv == v.getId()) {

            // Before the trip starts, navigation runs from the current fix to the departure point
            // and needs a fix; during the trip it runs from departure to destination, labeled with
            // the origin and destination names.
            if (stats == 12) {
                if (cur != null) {
                    route(this,"","",""+cur.getLatitude(), "" + cur.getLongitude(), bean.getDepLatitude(), bean.getDepLongitude());
                }
            } else if (stats == 4) {
                route(this,bean.getOrigin(),bean.getDestination(), bean.getDepLatitude(), bean.getDepLongitude(), bean.getDestLatitude(), bean.getDestLongitude());
            }
        } else if (R.id.scan_btn == v.getId()) {
            // Opens the ticket screen for this order, passing the order id as "id".
            startActivity(new Intent(this, TicketActivity.class).putExtra("id", "" + bean.getId()));
        }
    }



    /**
     * Opens AMap's built-in driving navigation page. The third and fourth arguments form the start
     * point and the fifth and sixth form the end point, each as latitude then longitude, which is
     * how both call sites in onClick pass them. Non-numeric strings throw NumberFormatException
     * from Double.parseDouble.
     */
    public static void route(Context context, String origin, String destin, String OLatitude, String PLatitude, String OLongitude, String PLongitude){
        //起点经纬度
        LatLng startPoint = new LatLng(Double.parseDouble(OLatitude), Double.parseDouble(PLatitude));

        //终点经纬度
        LatLng endPoint = new LatLng(Double.parseDouble(OLongitude), Double.parseDouble(PLongitude));
        Poi start = new Poi(origin, startPoint, "");
        Poi end = new Poi(destin, endPoint, "");
        // The null middle argument means no waypoint between start and end.
        AmapNaviParams params = new AmapNaviParams(start, null, end, AmapNaviType.DRIVER, AmapPageType.NAVI);
        params.setUseInnerVoice(true);
        AmapNaviPage.getInstance().showRouteActivity(context, params, null);
    }

    private RouteSearch mRouteSearch;

    /**
     * Reads the two style assets into byte arrays sized by available(), with one read each; the
     * read counts are only logged. Both streams are closed in finally whether or not a read
     * failed, and after an IOException a buffer may stay null.
     */
    private void getExtra() {
        try {
            is1 = getAssets().open("style.data");
            buffer1 = new byte[is1.available()];
            int code1 = is1.read(buffer1);
            if (code1 > -1) {
                Log.d(FollowMyTripActivity.class.getSimpleName(), "成功code1" + code1);
            }
            is2 = getAssets().open("style_extra.data");
            buffer2 = new byte[is2.available()];
            int code2 = is2.read(buffer2);
            if (code2 > -1) {
                Log.d(FollowMyTripActivity.class.getSimpleName(), "成功code2" + code2);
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
    public void onMyLocationChange(Location location) {
        // Only stores the fix; the stored value is used on the next fetch or navigation tap, so
        // moving does not redraw the route by itself.
        cur = location;
    }

    private DrivingRouteOverLay drivingRouteOverlay;

    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {

    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult result, int errorCode) {
        // The previous overlay is removed before checking the result, so a failed search leaves
        // the map with no route rather than a stale one.
        if (drivingRouteOverlay != null) {
            drivingRouteOverlay.removeFromMap();
        }
        if (errorCode == AMapException.CODE_AMAP_SUCCESS) {
            if (result != null && result.getPaths() != null) {
                if (result.getPaths().size() > 0) {
                    // Only the first returned path is drawn.
                    DrivePath drivePath = result.getPaths()
                            .get(0);
                    drivingRouteOverlay = new DrivingRouteOverLay(
                            this, aMap, drivePath,
                            result.getStartPos(),
                            result.getTargetPos(), null);
                    drivingRouteOverlay.setNodeIconVisibility(false);
                    drivingRouteOverlay.setIsColorfulline(true);
                    drivingRouteOverlay.removeFromMap();
                    drivingRouteOverlay.addToMap();
                    // Moves the camera to fit the drawn route, which overrides the follow-mode
                    // centering until the next location update.
                    drivingRouteOverlay.zoomToSpan();
                } else if (result.getPaths() == null) {
                    UAToast.showToast(this,"没有相关数据");
                }
            } else {
                UAToast.showToast(this,"没有相关数据");
            }
        } else {
            // Non-success codes are shown to the user as the raw error code.
            UAToast.showToast(this,errorCode);
        }
    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int i) {

    }

    @Override
    public void onRideRouteSearched(RideRouteResult rideRouteResult, int i) {

    }

    /**
     * The confirm dialog is built once and reused; accepting cancels the whole order only if trip
     * data has loaded, since bean is null before the first successful fetch.
     */
    private void overDialog() {
        if (finishOrderDialog == null) {
            finishOrderDialog = new NormalDialog(this, () -> {
                if (bean != null) {
                    conducteurCancel("" + bean.getId());
                }
            });
            finishOrderDialog.setContent("确定取消订单吗?");
            finishOrderDialog.showDouble(true);
            finishOrderDialog.setContentImg(R.mipmap.dialog_logo_error);
            finishOrderDialog.setPositText("确定");
        }
        finishOrderDialog.show();
    }

    /**
     * Second-stage finish confirmation shown after the server rejects a normal finish; accepting
     * resends FinishTrip with type "1".
     */
    private void finishDialog() {
        if (fDialog == null) {
            fDialog = new NormalDialog(this, () -> {
                showDia();
                FinishTrip("" + bean.getId(), "1");
            });
            fDialog.setContent("当前有乘客未完成订单，是否确认结束?");
            fDialog.showDouble(true);
            fDialog.setContentImg(R.mipmap.dialog_logo_error);
            fDialog.setPositText("确定");
        }
        fDialog.show();
    }

    private void Carpool_BeganTravel(String order_id) {
        // Sends the driver id from the "login_id" preference (0 if missing) and the application's
        // current coordinates along with the order id.
        APIInterface.getInstall().Carpool_BeganTravel(order_id, "" + SharePreferenceUtil.getInt(BaseApplication.getInstance(), "login_id", 0), BaseApplication.getInstance().getLonlat(), new BaseObserver<BaseResponse>(this, true) {
            @Override
            protected void onSuccess(BaseResponse baseResponse) {
                dismissDia();
                // The status is advanced locally without re-fetching, and the route is redrawn
                // from the departure point to the destination rather than from the current fix.
                stats = 4;
                nav_tv.setText("导航至终点");
                bottom_btn.setVisibility(View.VISIBLE);
                bottom_btn.setText("结束行程");
                searchRouteResult(stats, bean.getDepLatitude(), bean.getDepLongitude(), bean.getDestLatitude(), bean.getDestLongitude());
            }

            @Override
            protected void onFailure(String msg, boolean isNetWorkError) {
                dismissDia();
                UAToast.showToast(FollowMyTripActivity.this, msg);
            }
        });
    }

    private void FinishTrip(String order_id, String type) {
        APIInterface.getInstall().FinishTrip("" + order_id, type, BaseApplication.getInstance().getLonlat(), new BaseObserver<BaseResponse>(this, false) {
            @Override
            protected void onSuccess(BaseResponse baseResponse) {
                dismissDia();
                stats = 9;
                // Clearing "on_the_way" marks that no passengers are still on this trip before the
                // screen closes.
                SharePreferenceUtil.putString(BaseApplication.getInstance(),"on_the_way","");
                FollowMyTripActivity.this.finish();
            }

            @Override
            protected void onFailure(String msg, boolean isNetWorkError) {
                dismissDia();
                // The finish is retried only when the failure message matches this exact text; any
                // other message is just shown as a toast.
                if (msg.equals("已有乘客未点击已完成")) {
                    finishDialog();
                } else {
                    UAToast.showToast(FollowMyTripActivity.this, msg);
                }
            }
        });
    }

    private void conducteurCancel(String order_id) {
        APIInterface.getInstall().conducteurCancel("" + order_id, new BaseObserver<BaseResponse>(this, false) {
            @Override
            protected void onSuccess(BaseResponse baseResponse) {
                // Same cleanup as a finished trip: clear the passenger preference and close the
                // screen.
                SharePreferenceUtil.putString(BaseApplication.getInstance(),"on_the_way","");
                FollowMyTripActivity.this.finish();
            }

            @Override
            protected void onFailure(String msg, boolean isNetWorkError) {
                UAToast.showToast(FollowMyTripActivity.this, msg);
            }
        });
    }

    @Override
    public void onCancelClick(int pos) {
        // The position is saved so the dialog's confirm action knows which row to remove after the
        // server call succeeds.
        cur_pos = pos;
        SInfoBean.DataBean.UserOrderBean userOrderBean = list.get(pos);
        userDialog("" + userOrderBean.getId(), "" + userOrderBean.getUser_id());
    }

    /**
     * Cancels one passenger order on the server, then removes row pos locally instead of
     * re-fetching; the user_id argument is not sent.
     */
    private void conducteurUserOrder(String order_id, String user_id, int pos) {
        APIInterface.getInstall().conducteurUserOrder(order_id, new BaseObserver<BaseResponse>(this, false) {
            @Override
            protected void onSuccess(BaseResponse baseResponse) {
                list.remove(pos);
                adapter.setData(list);
                adapter.notifyDataSetChanged();
                // After a removal that leaves two or more passengers, the list collapses to one
                // row with the "open" icon and level reset to false.
                if (list.size() < 2) {
                    levelState.setVisibility(View.GONE);
                } else {
                    adapter.addItemNum(1);
                    levelState.setImageResource(R.mipmap.level_open);
                    level = false;
                    levelState.setVisibility(View.VISIBLE);
                }
            }

            @Override
            protected void onFailure(String msg, boolean isNetWorkError) {
                UAToast.showToast(FollowMyTripActivity.this, msg);
            }
        });
    }

    private void userDialog(String id, String user_id) {
        // The dialog is rebuilt on every tap so its confirm action captures this passenger's id
        // rather than one from an earlier tap.
        userDialog = null;
        if (userDialog == null) {
            userDialog = new NormalDialog(this, () -> {
                conducteurUserOrder(id, user_id, cur_pos);
                userDialog = null;
            });
            userDialog.setContent("是否确认取消该乘客?");
            userDialog.showDouble(true);
            userDialog.setContentImg(R.mipmap.dialog_logo_error);
            userDialog.setPositText("确定");
        }
        userDialog.show();
    }

    /**
     * Any intent delivered with the registered action triggers a light refresh (type 1) of the
     * passenger list for the current order id.
     */
    private class OrderReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent != null) {
                CarpoolInformation(FollowMyTripActivity.this.order_id, 1);
            }

        }
    }
}
