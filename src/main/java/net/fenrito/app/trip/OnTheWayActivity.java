/*
 * Runs the driver's side of one order while it is being carried out. The order is fetched by id on
 * every resume and after each successful step call, and render() reads its numeric status.
 * Depending on that status it hands off to the fee or bill screen, closes, or lays out the pickup
 * or destination step. The bottom button moves the order forward through three server calls:
 * arrival at the pickup, passenger boarded, and arrival at the destination. Each successful call
 * is followed by an IM notice to the passenger and another reload. While the order waits at the
 * pickup after arrival, a main-thread Handler polls the waiting fee every 30 seconds, and a
 * broadcast receiver, registered in initData and removed in onDestroy, closes the screen when the
 * order is cancelled elsewhere.
 */
package net.fenrito.app.trip;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import lombok.Builder;
import lombok.Getter;
import net.fenrito.app.BaseApplication;
import net.fenrito.app.R;
import net.fenrito.app.base.BaseFragmentActivity;
import net.fenrito.app.base.BaseResponse;
import net.fenrito.app.constant.OrderClassificationEnum;
import net.fenrito.app.http.APIInterface;
import net.fenrito.app.http.BaseObserver;
import net.fenrito.app.http.Request;
import net.fenrito.app.monthcard.CancelOrderActivity;
import net.fenrito.app.trip.bean.OrderBean;
import net.fenrito.app.trip.bean.QueryWaitingTimeBean;
import net.fenrito.app.trip.bean.QueryWaitingTimeStateBean;
import net.fenrito.app.utils.IMSendStatueUtils;
import net.fenrito.app.utils.SharePreferenceUtil;
import net.fenrito.app.utils.UAToast;
import net.fenrito.app.view.dialog.NormalDialog;
import net.fenrito.app.view.route.DrivingRouteOverLay;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * In-trip screen of a single order (快车/专车/的士/代驾): on the way to the pickup -> arrived at
 * the pickup (waiting fee) -> passenger on board -> arrived at the destination, then the fee
 * confirmation (AffirmFeeActivity). The order is reloaded after every step and on every resume;
 * its status decides what the screen offers.
 */
public class OnTheWayActivity extends BaseFragmentActivity implements RouteSearch.OnRouteSearchListener,
        AMap.OnMyLocationChangeListener {

    /**
     * Delay between waiting-fee polls: 30 * 1000 = 30000 ms, so one request every 30 seconds while
     * the waiting panel is visible.
     */
    private static final long WAIT_REFRESH_MS = 30 * 1000;

    /**
     * Read once in initData and null when the intent carries no entity; in that case orderId()
     * gives "" and appraiseFlag() gives "1".
     */
    private OnTheWayActivityIntentExtraEntity extra;
    /**
     * The order as last returned by loadOrder, replaced on each successful reload; null until the
     * first one succeeds, which is why onClick, doRight and queryWaitingTime return early while it
     * is null.
     */
    private OrderBean.DataBean bean;
    private MapView mapView;
    private AMap aMap;
    private RouteSearch routeSearch;
    /**
     * Route currently drawn on the map; it is removed before each new drive-route result is
     * handled, so at most one route is shown at a time.
     */
    private DrivingRouteOverLay routeOverLay;
    /**
     * Latest fix from the map's location layer; null until the first callback, and
     * onMyLocationChange uses that null to detect the first fix.
     */
    private Location cur;
    private TextView name_tv, start_tv, end_tv, nav_tv, bottom_btn, wait_tv, wait_btn, text_right;
    private LinearLayout wait_layout;
    private CancelReceiver cancelReceiver;
    /**
     * Bound to the main looper, so the delayed waiting-fee poll runs on the UI thread and its
     * callbacks can touch views directly.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * A single fixed instance, so removeCallbacks can cancel exactly the pending poll; it is
     * posted only from queryWaitingTime's callbacks.
     */
    private final Runnable waitRunnable = this::queryWaitingTime;

    /**
     * Intent for this screen; the extras travel as one entity under its class's simple name (the
     * key BaseFragmentActivity.getIntentExtra reads).
     */
    public static Intent createOnTheWayActivityIntent(Context context, OnTheWayActivityIntentExtraEntity entity) {
        return new Intent(context, OnTheWayActivity.class)
                .putExtra(OnTheWayActivityIntentExtraEntity.class.getSimpleName(), entity);
    }

    /**
     * orderId: the order; classification: how it was ordered (WORK_PRINT when reopened from the
     * workbench); flag: passed on by the callers, not read here; appRaiseFlag: 1 when opened from
     * the workbench, 0 from the trip list (handed on as "appraiseflag").
     */
    @Getter
    @Builder
    public static class OnTheWayActivityIntentExtraEntity implements Serializable {
        private final String orderId;
        private final OrderClassificationEnum classification;
        private final int flag;
        private final int appRaiseFlag;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_on_the_way;
    }

    @Override
    protected boolean enableSliding() {
        return false;
    }

    @Override
    public void initData() {
        super.initData();
        extra = getIntentExtra(OnTheWayActivityIntentExtraEntity.class);
        cancelReceiver = new CancelReceiver();
        // The receiver is unregistered in onDestroy; RECEIVER_NOT_EXPORTED keeps broadcasts from
        // other apps out.
        ContextCompat.registerReceiver(this, cancelReceiver, new IntentFilter("net.tcdc.cancel"),
                ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    @Override
    public void initMap(Bundle savedInstanceState) {
        super.initMap(savedInstanceState);
        mapView = findViewById(R.id.map);
        // MapView needs its lifecycle forwarded by hand: onCreate here, then onResume, onPause,
        // onSaveInstanceState and onDestroy in the matching overrides below.
        mapView.onCreate(savedInstanceState);
        aMap = mapView.getMap();
        // Location layer settings: car icon, an invisible accuracy circle (stroke and fill both
        // alpha 0), a fix every 5000 ms, and the camera following the car.
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.yellow_car));
        myLocationStyle.strokeColor(Color.argb(0, 0, 0, 0));
        myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));
        myLocationStyle.interval(5000);
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_FOLLOW);
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setMyLocationEnabled(true);
        aMap.moveCamera(CameraUpdateFactory.zoomTo(17f));
        // Each fix lands in onMyLocationChange, which stores it in cur for route searches and the
        // navigation button.
        aMap.setOnMyLocationChangeListener(this);
        // If RouteSearch cannot be built, routeSearch stays null and searchRoute returns at once,
        // so the screen runs without drawn routes.
        try {
            routeSearch = new RouteSearch(this);
            routeSearch.setRouteSearchListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initView() {
        super.initView();
        // The classification picks the title: 预约 gives 预约行程, 代驾 gives 代驾行程, and anything else,
        // including a null extra, gives 行程中.
        setTitle(titleOf(extra == null ? null : extra.getClassification()));
        name_tv = findViewById(R.id.name_tv);
        start_tv = findViewById(R.id.start_tv);
        end_tv = findViewById(R.id.end_tv);
        nav_tv = findViewById(R.id.nav_tv);
        bottom_btn = findViewById(R.id.bottom_btn);
        wait_layout = findViewById(R.id.wait_layout);
        wait_tv = findViewById(R.id.wait_tv);
        wait_btn = findViewById(R.id.wait_btn);
        text_right = findViewById(R.id.text_right);
        // The cancel link, bottom button and waiting panel all start hidden; render() shows the
        // ones that fit the status once the order has loaded.
        text_right.setText("取消订单");
        text_right.setVisibility(View.GONE);
        bottom_btn.setVisibility(View.GONE);
        wait_layout.setVisibility(View.GONE);
    }

    @Override
    public void initListener() {
        super.initListener();
        bottom_btn.setOnClickListener(this);
        nav_tv.setOnClickListener(this);
        wait_btn.setOnClickListener(this);
        // All four targets go to onClick below, which switches on the view id.
        findViewById(R.id.phone_iv).setOnClickListener(this);
    }

    private static String titleOf(OrderClassificationEnum classification) {
        if (classification == OrderClassificationEnum.预约) {
            return "预约行程";
        } else if (classification == OrderClassificationEnum.代驾) {
            return "代驾行程";
        }
        return "行程中";
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
        // Reloading on every resume lets the screen follow status changes made while it was in the
        // background.
        loadOrder();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
        // Polling the waiting fee starts again with the reload in onResume.
        handler.removeCallbacks(waitRunnable);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any pending poll so it cannot fire after the activity is gone.
        handler.removeCallbacks(waitRunnable);
        mapView.onDestroy();
        unregisterReceiver(cancelReceiver);
    }

    private String orderId() {
        return extra == null ? "" : extra.getOrderId();
    }

    private String appraiseFlag() {
        // The int flag becomes its decimal text, e.g. 0 gives "0".
        return extra == null ? "1" : String.valueOf(extra.getAppRaiseFlag());
    }

    /** "U<userId>,<orderId>", the payload of the passenger notices sent over IM. */
    private String passengerKey() {
        // Called only from the success callbacks of step calls, which onClick starts only after
        // bean is loaded.
        return "U" + bean.getUser_id() + "," + bean.getId();
    }

    private void loadOrder() {
        // On success the first element of the result list becomes bean and render() redraws; an
        // empty or missing list leaves the previous bean and view unchanged.
        APIInterface.getInstall().QueryOrder(orderId(), new BaseObserver<OrderBean>(this, true) {
            @Override
            protected void onSuccess(OrderBean orderBean) {
                if (orderBean.getData() == null || orderBean.getData().isEmpty()) {
                    UAToast.showToast(OnTheWayActivity.this, "订单不存在");
                    return;
                }
                bean = orderBean.getData().get(0);
                render();
            }

            @Override
            protected void onFailure(String msg, boolean isNetWorkError) {
                UAToast.showToast(OnTheWayActivity.this, "" + msg);
            }
        });
    }

    private boolean arrivedAtPickup() {
        String arriveTime = bean.getArrive_time();
        // arrive_time counts as unset when it is null, empty or "0"; any other text means arrival
        // at the pickup has been recorded, e.g. "0" gives false.
        return !TextUtils.isEmpty(arriveTime) && !"0".equals(arriveTime);
    }

    /**
     * Shows the step the order is in. Statuses past the trip leave this screen: 11 goes on to the
     * fee confirmation, 6-10 to the bill, 5 (cancelled) just closes.
     */
    private void render() {
        int status = bean.getStatus();
        // A missing passenger name falls back to the generic 乘客.
        name_tv.setText(TextUtils.isEmpty(bean.getUser_name()) ? "乘客" : bean.getUser_name());
        start_tv.setText(bean.getOrigin());
        end_tv.setText(bean.getDestination());
        // Status 11 hands over the loaded order and the appraise flag, then finishes so that Back
        // does not return to a trip that has ended.
        if (status == 11) {
            Intent intent = new Intent(this, AffirmFeeActivity.class);
            intent.putExtra("order", bean);
            intent.putExtra("appraiseflag", appraiseFlag());
            startActivity(intent);
            finish();
            return;
        }
        if (status >= 6 && status <= 10) {
            // For statuses 6 to 10 the running-trip marker is cleared before the bill is shown.
            SharePreferenceUtil.putString(BaseApplication.getInstance(), "on_the_way", "");
            startActivity(new Intent(this, TripDisplayActivity.class).putExtra("bean", bean));
            finish();
            return;
        }
        if (status == 5) {
            leave("订单已取消");
            return;
        }
        // A trip is running: the location callback reports it over IM while this is set.
        SharePreferenceUtil.putString(BaseApplication.getInstance(), "on_the_way", bean.getId() + "," + bean.getUser_id());
        SharePreferenceUtil.putInt(BaseApplication.getInstance(), "order_type", 1);
        // Every render starts from a clean step: the poll is cancelled and the waiting panel
        // hidden, and only the pickup-after-arrival branch turns them back on.
        handler.removeCallbacks(waitRunnable);
        wait_layout.setVisibility(View.GONE);
        bottom_btn.setVisibility(View.VISIBLE);
        // Status 4 (passenger on board): there is no cancel, the button reports arrival at the
        // destination, and the route runs from the pickup coordinates to the destination rather
        // than from the current position.
        if (status == 4) {
            text_right.setVisibility(View.GONE);
            bottom_btn.setText("到达目的地");
            nav_tv.setText("导航至终点");
            searchRoute(bean.getDepLatitude(), bean.getDepLongitude(), bean.getDestLatitude(), bean.getDestLongitude());
        } else if (status == 2 || status == 3 || status == 12) {
            text_right.setVisibility(View.VISIBLE);
            nav_tv.setText("导航至起点");
            if (arrivedAtPickup()) {
                bottom_btn.setText("乘客已上车");
                wait_layout.setVisibility(View.VISIBLE);
                queryWaitingTime();
            } else {
                bottom_btn.setText("到达乘车地");
            }
            // Without a fix yet, the route to the pickup is drawn later by the first
            // onMyLocationChange.
            if (cur != null) {
                searchRoute("" + cur.getLatitude(), "" + cur.getLongitude(), bean.getDepLatitude(), bean.getDepLongitude());
            }
        } else {
            // Any other status, e.g. 1 or 16, shows no step button.
            bottom_btn.setVisibility(View.GONE);
        }
    }

    /** The order is over for this driver: the trip is cleared and the screen closes. */
    private void leave(String message) {
        UAToast.showToast(this, message);
        SharePreferenceUtil.putString(BaseApplication.getInstance(), "on_the_way", "");
        finish();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Clicks before the first successful load do nothing, since every branch reads bean.
        if (bean == null) {
            return;
        }
        int id = v.getId();
        // The action follows the same tests render() used for the label: status 4 confirms arrival
        // at the destination, a recorded pickup arrival confirms boarding, and otherwise arrival
        // at the pickup is sent at once without a dialog.
        if (id == R.id.bottom_btn) {
            int status = bean.getStatus();
            if (status == 4) {
                confirm("确认已到达目的地?", this::arriveDestination);
            } else if (arrivedAtPickup()) {
                confirm("确认乘客已上车?", this::passengerBoard);
            } else {
                arrivePickup();
            }
        } else if (id == R.id.nav_tv) {
            // Navigation for status 4 goes from the pickup to the destination; earlier statuses go
            // from the current fix to the pickup, so they need a fix first.
            if (bean.getStatus() == 4) {
                FollowMyTripActivity.route(this, bean.getOrigin(), bean.getDestination(), bean.getDepLatitude(),
                        bean.getDepLongitude(), bean.getDestLatitude(), bean.getDestLongitude());
            } else if (cur != null) {
                FollowMyTripActivity.route(this, "", bean.getOrigin(), "" + cur.getLatitude(), "" + cur.getLongitude(),
                        bean.getDepLatitude(), bean.getDepLongitude());
            } else {
                UAToast.showToast(this, "正在定位，请稍后");
            }
        } else if (id == R.id.phone_iv) {
            // The virtual number is preferred when present; ACTION_DIAL only opens the dialer with
            // the number filled in and does not place the call.
            String phone = TextUtils.isEmpty(bean.getUser_virtual()) ? bean.getUser_phone() : bean.getUser_virtual();
            startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
        } else if (id == R.id.wait_btn) {
            startWaitingFee();
        }
    }

    @Override
    public void doRight() {
        // Opens CancelOrderActivity with the order and passenger ids as strings; does nothing
        // before the order has loaded.
        if (bean != null) {
            startActivity(new Intent(this, CancelOrderActivity.class)
                    .putExtra("order_id", "" + bean.getId())
                    .putExtra("user_id", "" + bean.getUser_id()));
        }
    }

    private void confirm(String content, NormalDialog.CoutsmomListener listener) {
        // The listener is handed to the dialog, which calls it; steps are passed as method
        // references such as this::passengerBoard.
        NormalDialog dialog = new NormalDialog(this, listener);
        dialog.setContent(content);
        dialog.showDouble(true);
        dialog.setContentImg(R.mipmap.dialog_logo_error);
        dialog.setPositText("确定");
        dialog.show();
    }

    /** 司机到达乘车地 (the endpoint is named ArriveDestination). */
    private void arrivePickup() {
        // Timestamp in whole seconds by integer division, e.g. 1234567 ms gives "1234".
        String now = "" + System.currentTimeMillis() / 1000;
        // Sends the order id, the application's current lon/lat and the time; on success the
        // passenger is told over IM and the reload switches the button to boarding.
        APIInterface.getInstall().ArriveDestination("" + bean.getId(), BaseApplication.getInstance().getLonlat(), now,
                new BaseObserver<BaseResponse>(this, true) {
                    @Override
                    protected void onSuccess(BaseResponse response) {
                        IMSendStatueUtils.getInstance().sendArriveOrigin(passengerKey());
                        loadOrder();
                    }

                    @Override
                    protected void onFailure(String msg, boolean isNetWorkError) {
                        UAToast.showToast(OnTheWayActivity.this, "" + msg);
                    }
                });
    }

    private void passengerBoard() {
        // Unlike the two arrival calls, this one sends no timestamp; on success the passenger is
        // notified and the reload shows whatever step the new status calls for.
        APIInterface.getInstall().PassengerBoard("" + bean.getId(), BaseApplication.getInstance().getLonlat(),
                new BaseObserver<BaseResponse>(this, true) {
                    @Override
                    protected void onSuccess(BaseResponse response) {
                        IMSendStatueUtils.getInstance().sendGetCar(passengerKey());
                        loadOrder();
                    }

                    @Override
                    protected void onFailure(String msg, boolean isNetWorkError) {
                        UAToast.showToast(OnTheWayActivity.this, "" + msg);
                    }
                });
    }

    /** 到达目的地 (the endpoint is named StartingPoint); the reload then opens the fee screen. */
    private void arriveDestination() {
        String now = "" + System.currentTimeMillis() / 1000;
        // The argument order differs from arrivePickup: here the time comes before the lon/lat.
        APIInterface.getInstall().StartingPoint("" + bean.getId(), now, BaseApplication.getInstance().getLonlat(),
                new BaseObserver<BaseResponse>(this, true) {
                    @Override
                    protected void onSuccess(BaseResponse response) {
                        IMSendStatueUtils.getInstance().sendArriveDestination(passengerKey());
                        loadOrder();
                    }

                    @Override
                    protected void onFailure(String msg, boolean isNetWorkError) {
                        UAToast.showToast(OnTheWayActivity.this, "" + msg);
                    }
                });
    }

    /**
     * Builds {"order_id":"<id>"} as a JSON body; both waiting-fee calls send this same body.
     */
    private RequestBody orderJson() {
        Map<String, Object> params = new HashMap<>();
        params.put("order_id", "" + bean.getId());
        return RequestBody.create(new Gson().toJson(params), MediaType.parse("application/json;charset=UTF-8"));
    }

    /** The driver starts charging the waiting fee while the passenger has not come. */
    private void startWaitingFee() {
        // The waiting-fee endpoints use plain Retrofit callbacks, so code 200 in the body is
        // checked by hand; on success the state is queried again so the button shows that charging
        // has started.
        Request.getCallJava().getWaitingTimeButton(orderJson()).enqueue(new Callback<QueryWaitingTimeStateBean>() {
            @Override
            public void onResponse(Call<QueryWaitingTimeStateBean> call, Response<QueryWaitingTimeStateBean> response) {
                QueryWaitingTimeStateBean body = response.body();
                if (body != null && body.getCode() == 200) {
                    queryWaitingTime();
                } else {
                    // A null body, as with a non-2xx response, shows a generic failure text.
                    UAToast.showToast(OnTheWayActivity.this, body == null ? "请求失败" : "" + body.getMsg());
                }
            }

            @Override
            public void onFailure(Call<QueryWaitingTimeStateBean> call, Throwable t) {
                UAToast.showToast(OnTheWayActivity.this, "" + t.getMessage());
            }
        });
    }

    /** Waiting time and fee so far; repeated while the screen waits at the pickup. */
    private void queryWaitingTime() {
        // Guards the delayed poll, which can fire before an order is loaded or while the screen is
        // closing.
        if (bean == null || isFinishing()) {
            return;
        }
        Request.getCallJava().getQueryWaitingTime(orderJson()).enqueue(new Callback<QueryWaitingTimeBean>() {
            @Override
            public void onResponse(Call<QueryWaitingTimeBean> call, Response<QueryWaitingTimeBean> response) {
                QueryWaitingTimeBean body = response.body();
                if (body != null && body.getCode() == 200 && body.getData() != null) {
                    QueryWaitingTimeBean.DataBean data = body.getData();
                    // State 1 means charging is running; the button then says so and is disabled
                    // so charging cannot be started twice.
                    boolean charging = data.getState() == 1;
                    wait_tv.setText("已等待" + data.getWaiting_time() + "分钟，等待费" + data.getWaiting_fee() + "元");
                    wait_btn.setText(charging ? "等待费计费中" : "开始计算等待费");
                    wait_btn.setEnabled(!charging);
                }
                // The next poll is rescheduled after both success and failure, so a failed request
                // does not end polling. Removing first keeps at most one poll pending, and the
                // cycle ends once render() hides the panel.
                handler.removeCallbacks(waitRunnable);
                if (wait_layout.getVisibility() == View.VISIBLE) {
                    handler.postDelayed(waitRunnable, WAIT_REFRESH_MS);
                }
            }

            @Override
            public void onFailure(Call<QueryWaitingTimeBean> call, Throwable t) {
                UAToast.showToast(OnTheWayActivity.this, "" + t.getMessage());
                handler.removeCallbacks(waitRunnable);
                if (wait_layout.getVisibility() == View.VISIBLE) {
                    handler.postDelayed(waitRunnable, WAIT_REFRESH_MS);
                }
            }
        });
    }

    private void searchRoute(String fromLat, String fromLng, String toLat, String toLng) {
        // Returns without searching when there is no route service or a start or end latitude is
        // empty; only the latitudes are checked.
        if (routeSearch == null || TextUtils.isEmpty(fromLat) || TextUtils.isEmpty(toLat)) {
            return;
        }
        LatLonPoint from = new LatLonPoint(Double.parseDouble(fromLat), Double.parseDouble(fromLng));
        LatLonPoint to = new LatLonPoint(Double.parseDouble(toLat), Double.parseDouble(toLng));
        // The strategy argument is 2; waypoints and avoid areas are null and the avoid road is
        // empty.
        RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(new RouteSearch.FromAndTo(from, to), 2, null, null, "");
        // Asynchronous: the result arrives in onDriveRouteSearched.
        routeSearch.calculateDriveRouteAsyn(query);
    }

    /** The first fix also draws the way to the pickup, which needs the current position. */
    @Override
    public void onMyLocationChange(Location location) {
        // Only the first fix triggers a route here; later fixes just update cur, so the route to
        // the pickup is not redrawn as the car moves.
        boolean first = cur == null;
        cur = location;
        if (first && bean != null && (bean.getStatus() == 2 || bean.getStatus() == 3 || bean.getStatus() == 12)) {
            searchRoute("" + cur.getLatitude(), "" + cur.getLongitude(), bean.getDepLatitude(), bean.getDepLongitude());
        }
    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult result, int errorCode) {
        // The old route is removed even when the new search failed, so a failed search leaves the
        // map without a route.
        if (routeOverLay != null) {
            routeOverLay.removeFromMap();
        }
        if (errorCode != AMapException.CODE_AMAP_SUCCESS) {
            UAToast.showToast(this, errorCode);
            return;
        }
        // Only the first path is drawn, and zoomToSpan fits the camera around it.
        if (result != null && result.getPaths() != null && result.getPaths().size() > 0) {
            routeOverLay = new DrivingRouteOverLay(this, aMap, result.getPaths().get(0),
                    result.getStartPos(), result.getTargetPos(), null);
            routeOverLay.setNodeIconVisibility(false);
            routeOverLay.setIsColorfulline(true);
            routeOverLay.addToMap();
            routeOverLay.zoomToSpan();
        }
    }

    /**
     * Only driving routes are requested, so this and the other non-driving result callbacks stay
     * empty.
     */
    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {
    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int i) {
    }

    @Override
    public void onRideRouteSearched(RideRouteResult rideRouteResult, int i) {
    }

    /**
     * "net.tcdc.cancel" from the workbench: type 1 the passenger cancelled, type 3 customer
     * service cancelled, type 2 an order was withdrawn (only this order's id closes the screen).
     */
    private class CancelReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing type gives 0, which matches no branch.
            int type = intent.getIntExtra("type", 0);
            if (type == 1) {
                leave("乘客已取消订单");
            } else if (type == 3) {
                leave("客服已取消订单");
            } else if (type == 2 && orderId().equals(intent.getStringExtra("cancel_content"))) {
                leave("订单已取消");
            }
        }
    }
}
