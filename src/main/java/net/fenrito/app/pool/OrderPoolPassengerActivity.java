/*
 * Displays one pool order fetched from the server, draws its driving route on an AMap map, and
 * lets the user move the order through its statuses. getDetails is the hub. It runs on every
 * onResume, after each broadcast the registered receiver gets, and after each successful status
 * request, and it caches the phone, amount, user id and status that onClick later reads. The
 * status button's action depends on that cached status: it sends the boarding, arrival or
 * fee-confirmation request, or it fetches a payment QR code. The other button fetches the same
 * payment data and hands it to WeChat. Map lifecycle calls are forwarded to the MapView, and the
 * map drives location updates through activate and deactivate.
 */
package net.fenrito.app.pool;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.bingoogolapple.qrcode.core.BGAQRCodeUtil;
import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.maps.AMap;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CustomMapStyleOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;
import com.makeramen.roundedimageview.RoundedImageView;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import net.fenrito.app.R;
import net.fenrito.app.base.BaseFragmentActivity;
import net.fenrito.app.http.APIInterface;
import net.fenrito.app.http.BaseObserver;
import net.fenrito.app.http.Request;
import net.fenrito.app.pool.bean.OrderPoolPassengerBean;
import net.fenrito.app.trip.bean.CarpoolingBaseBean;
import net.fenrito.app.trip.bean.ZXingBean;
import net.fenrito.app.utils.IMSendStatueUtils;
import net.fenrito.app.utils.StringUtil;
import net.fenrito.app.utils.UAToast;
import net.fenrito.app.utils.ZXingUtils;
import net.fenrito.app.view.dialog.PoolZXingDialog;
import net.fenrito.app.view.dialog.QianDanBargainingDialog;
import net.fenrito.app.view.route.DrivingRouteOverLay;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as the route-search listener, though only drive results are handled and the bus, ride and
 * walk callbacks are empty. It is also the map's location source, so the map itself calls activate
 * and deactivate.
 */
public class OrderPoolPassengerActivity extends BaseFragmentActivity implements RouteSearch.OnRouteSearchListener, LocationSource {
    private TextView tv_cancel;
    ImageView headImgLeft;
    TextView titleContent;
    private TextView name_tv;
    private TextView start_tv;
    private TextView end_tv;
    private TextView tv_time;
    private TextView tv_money;
    private TextView tv_statue;
    private ImageView phone_iv;
    private RoundedImageView head_iv;
    private TextView tv_total_price;
    private TextView tv_passenger;
    private TextView tv_km;
    private TextView order_voice;
    private View point1;
    private View point2;
    /**
     * Holds the raw bytes of the two custom map style assets, filled by getExtra. setUpMap passes
     * them to CustomMapStyleOptions, so getExtra must have run first for the style to take effect;
     * if an asset read fails, the buffer stays null or partly read.
     */
    private byte[] buffer1 = null;
    private byte[] buffer2 = null;
    /**
     * Kept as fields only so that getExtra's finally block can close whichever stream was opened.
     */
    private InputStream is1 = null;
    private InputStream is2 = null;

    //高德地图
    private MapView mapView;
    private AMap aMap;
    private DrivingRouteOverLay drivingRouteOverlay;
    private RouteSearch mRouteSearch;
    /**
     * id_detail and order_id are both read from the launching intent. getDetails sends id_detail
     * as "id", while the three status requests send order_id as "id" and id_detail as "order_id",
     * so the two must not be swapped.
     */
    private String id_detail = "";
    private String order_id = "";
    /**
     * These four values are cached from the latest details response and read by onClick. Until the
     * first response arrives they hold their defaults; status_flag 0 matches no branch, so tapping
     * the status button does nothing then.
     */
    private String phone = "";
    private String money = "";
    private String user_id = "";
    private String url_voice = "";
    private int status_flag;
    /**
     * Replaced by a new dialog on each successful getZXing call.
     */
    private PoolZXingDialog zXingDialog;
    private ZXingReceiver zXingReceiver;
    private MediaPlayer mPlayer;
    private IWXAPI api;

    /**
     * Created lazily by showPriceDialog and reset to null after a successful submit, so the next
     * open builds a fresh dialog.
     */
    private QianDanBargainingDialog qianDanBargainingDialog;

    @Override
    protected boolean enableSliding() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_order_pool_passenger;
    }

    @Override
    public void initData() {
        super.initData();
        Intent intent = getIntent();
        id_detail = intent.getStringExtra("id_detail");
        order_id = intent.getStringExtra("order_id");
        getExtra();
        // The API object is created without an app id and then registered separately. Both
        // onClick's install check and sendPay depend on this object, so initData must run before
        // either.
        api = WXAPIFactory.createWXAPI(this, null);
        api.registerApp("YOUR_WECHAT_APP_ID");//注册到微信
    }

    @Override
    public void initView() {
        super.initView();
        name_tv = (TextView) findViewById(R.id.name_tv);
        start_tv = (TextView) findViewById(R.id.start_tv);
        end_tv = (TextView) findViewById(R.id.end_tv);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_money = (TextView) findViewById(R.id.tv_money);
        tv_statue = (TextView) findViewById(R.id.tv_statue);
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        head_iv = (RoundedImageView) findViewById(R.id.head_iv);
        phone_iv = (ImageView) findViewById(R.id.phone_iv);
        headImgLeft = (ImageView) findViewById(R.id.head_img_left);
        titleContent = (TextView) findViewById(R.id.title_content);
        tv_total_price = (TextView) findViewById(R.id.tv_total_price);
        tv_passenger = (TextView) findViewById(R.id.tv_passenger);
        tv_km = (TextView) findViewById(R.id.tv_km);
        order_voice = (TextView) findViewById(R.id.order_voice);
        point1 = findViewById(R.id.point1);
        point2 = findViewById(R.id.point2);

        // Any broadcast with this action triggers getDetails, letting other screens force a status
        // refresh. The receiver is unregistered in onDestroy, so the two calls must stay paired.
        zXingReceiver = new ZXingReceiver();
        IntentFilter iF = new IntentFilter();
        iF.addAction("net.tcdc.zxing");
        registerReceiver(zXingReceiver, iF);
    }

    @Override
    @OnClick({R.id.head_img_left, R.id.tv_cancel, R.id.tv_statue, R.id.phone_iv, R.id.order_voice})
    public void onClick(View view) {
        // Routes taps from the five view ids bound through @OnClick. Note that the status button's
        // meaning depends on status_flag, which the last getDetails response set.
        int viewId = view.getId();
        if (R.id.head_img_left == viewId) {
            finish();
        } else if (R.id.tv_cancel == viewId) {
            // The tv_cancel button leads to WeChat payment, not cancellation. It stops early when
            // WeChat is not installed, because sendPay would otherwise hand the request to
            // nothing.
            if (!api.isWXAppInstalled()) {
                ToastUtils.show("请安装微信客户端");
                return;
            }
            getZXingWX(id_detail, money);
        } else if (R.id.tv_statue == viewId) {
            // Uses the same status values as the label mapping in getDetails, so each label
            // matches its action. Statuses 6, 5 and any unlisted value do nothing here.
            if (status_flag == 12 || status_flag == 3) {
//                到达上车点
                getPoolPassengersAboard();
            } else if (status_flag == 4) {
//                到达目的地
                getPoolToBeConfirmed();
            } else if (status_flag == 11) {
//                待确认费用
                showPriceDialog();
            } else if (status_flag == 7) {
//                展示付款码
                getZXing(id_detail, money);
            }
        } else if (R.id.phone_iv == viewId) {
            // ACTION_DIAL only opens the dialer with the number filled in and does not place the
            // call itself. An empty phone, as before the first response, skips it.
            if (!TextUtils.isEmpty(phone)) {
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
            }
        } else if (R.id.order_voice == viewId) {
            // Playback only proceeds when StringUtil.isFastClick returns true.
            if (StringUtil.isFastClick()) {
                // Stops and releases any earlier player first, so each accepted tap restarts the
                // recording instead of layering a second player over the first.
                if (mPlayer != null) {
                    if (mPlayer.isPlaying()) {
                        mPlayer.stop();
                    }
                    mPlayer.reset();
                    mPlayer.release();
                    mPlayer = null;
                }
                // MediaPlayer.create returns null when the source cannot be prepared, for example
                // when url_voice is still empty, so the null check below is required.
                mPlayer = MediaPlayer.create(this, Uri.parse(url_voice));
                if (mPlayer == null) return;
                mPlayer.setLooping(false);
                mPlayer.start();
            }
        }
    }

    /**
     * Any intent it receives, whatever its extras, just triggers a full details reload.
     */
    private class ZXingReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                getDetails();
            }
        }
    }


    //------------------------ 订单详情

    private void getDetails() {
        // Posts {"id": id_detail} as a JSON body. The response fills the views and refreshes the
        // cached fields that onClick uses.
        Gson gson = new Gson();
        Map<String, String> map = new HashMap<>();
        map.put("id", id_detail);
        String json = gson.toJson(map);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json);
        Call<OrderPoolPassengerBean> call = Request.getCallJava().getOrderDetails(body);
        call.enqueue(new Callback<OrderPoolPassengerBean>() {
            @Override
            public void onResponse(Call<OrderPoolPassengerBean> call, Response<OrderPoolPassengerBean> response) {
                // The loading indicator is dismissed before the null-body return, so it closes
                // even when the response has no body.
                dismissDia();
                if (response.body() == null) return;
                if (response.body().getCode() == 200) {
                    OrderPoolPassengerBean.DataBean dataBean = response.body().getData();
                    // Shows only the last four digits: "13812345678" becomes "尾号：5678". A number
                    // shorter than four characters leaves name_tv as it was.
                    if (dataBean.getPassengerPhone() != null) {
                        if (dataBean.getPassengerPhone().length() >= 4) {
                            String phone = dataBean.getPassengerPhone();
                            phone = "尾号：" + phone.substring(phone.length() - 4);
                            name_tv.setText(phone);
                        }
                    }
                    Glide.with(getApplicationContext()).load(dataBean.getPortrait())
                            .centerCrop()
                            .placeholder(R.mipmap.user_header)
                            .dontAnimate()
                            .error(R.mipmap.user_header).into(head_iv);
                    setTitle(dataBean.getTitle());
                    tv_money.setText("¥ " + dataBean.getMoney());
                    tv_time.setText("预约时间：" + dataBean.getDepartTime());
                    //乘客数
                    tv_passenger.setText("乘客数：" + dataBean.getSeating_count() + "人");
                    tv_total_price.setText("总金额：¥ " + dataBean.getMoney());
                    // With no recording, the order is shown as text addresses, distance and a
                    // drawn route. With a recording, all address and distance rows are hidden and
                    // only the play button is shown.
                    if (TextUtils.isEmpty(dataBean.getVoice())) {//录音获取为空
                        if (TextUtils.isEmpty(dataBean.getOrigin())) {
                            point1.setVisibility(View.GONE);
                            start_tv.setVisibility(View.GONE);
                        } else {
                            point1.setVisibility(View.VISIBLE);
                            start_tv.setVisibility(View.VISIBLE);
                            start_tv.setText(dataBean.getOrigin());
                        }
                        if (TextUtils.isEmpty(dataBean.getDestination())) {
                            point2.setVisibility(View.GONE);
                            end_tv.setVisibility(View.GONE);
                        } else {
                            point2.setVisibility(View.VISIBLE);
                            end_tv.setVisibility(View.VISIBLE);
                            end_tv.setText(dataBean.getDestination());
                        }
                        order_voice.setVisibility(View.GONE);
                        if (TextUtils.isEmpty(dataBean.getDistance())) {
                            tv_km.setVisibility(View.GONE);
                        } else {
                            tv_km.setVisibility(View.VISIBLE);
                            // For example, distance "12.5" renders as "行驶里程：12.5KM  行驶时长："
                            // followed by getLatestDepartureTime().
                            tv_km.setText("行驶里程：" + dataBean.getDistance() + "KM" + "  行驶时长：" + dataBean.getLatestDepartureTime());
                        }
                        // The route is requested only when the destination latitude is present.
                        // The result arrives later in onDriveRouteSearched.
                        if (!TextUtils.isEmpty(dataBean.getDestLatitude())) {
                            searchRouteResult(dataBean.getDepLatitude(), dataBean.getDepLongitude(), dataBean.getDestLatitude(), dataBean.getDestLongitude());
                        }
                    } else {//有录音输入
                        order_voice.setVisibility(View.VISIBLE);
                        url_voice = dataBean.getVoice();
                        point1.setVisibility(View.GONE);
                        start_tv.setVisibility(View.GONE);
                        point2.setVisibility(View.GONE);
                        end_tv.setVisibility(View.GONE);
                        tv_km.setVisibility(View.GONE);
                    }

                    // These fields are cached for onClick: phone for dialing, money for the
                    // payment requests, user_id for the IM messages and status_flag for the button
                    // dispatch.
                    phone = dataBean.getPassengerPhone();
                    money = dataBean.getMoney();
                    user_id = dataBean.getUser_id();
                    status_flag = dataBean.getStatus();
                    // Maps the status to the button label. tv_cancel is hidden in every branch.
                    // The phone icon shows for statuses 12, 3, 4, 11 and 7 and is hidden
                    // otherwise, and any status not listed, including 0, falls through to the
                    // "已完成" label.
                    if (dataBean.getStatus() == 12 || dataBean.getStatus() == 3) {
                        tv_cancel.setVisibility(View.GONE);
                        tv_statue.setText("请确认上车");
                        phone_iv.setVisibility(View.VISIBLE);
                    } else if (dataBean.getStatus() == 4) {
                        tv_cancel.setVisibility(View.GONE);
                        tv_statue.setText("未到达目的地");
                        phone_iv.setVisibility(View.VISIBLE);
                    } else if (dataBean.getStatus() == 11) {
                        tv_cancel.setVisibility(View.GONE);
                        tv_statue.setText("待确认费用");
                        phone_iv.setVisibility(View.VISIBLE);
                    } else if (dataBean.getStatus() == 7) {
                        tv_cancel.setVisibility(View.GONE);
                        tv_statue.setText("展示付款码");
                        phone_iv.setVisibility(View.VISIBLE);
                    } else if (dataBean.getStatus() == 6) {
                        tv_cancel.setVisibility(View.GONE);
                        tv_statue.setText("已付款");
                        phone_iv.setVisibility(View.GONE);
                    } else if (dataBean.getStatus() == 5) {
                        tv_cancel.setVisibility(View.GONE);
                        tv_statue.setText("已取消");
                        phone_iv.setVisibility(View.GONE);
                    } else {
                        tv_cancel.setVisibility(View.GONE);
                        tv_statue.setText("已完成");
                        phone_iv.setVisibility(View.GONE);
                    }


                } else {
                    // For a non-200 code the server's message is shown, and the views and cached
                    // fields keep their previous values.
                    UAToast.showToast(OrderPoolPassengerActivity.this, response.body().getMsg());
                }
            }

            @Override
            public void onFailure(Call<OrderPoolPassengerBean> call, Throwable t) {
                dismissDia();
                UAToast.showToast(OrderPoolPassengerActivity.this, t.getMessage());
            }
        });
    }

    //------------------------生成付款码

    private void getZXing(String id, String money) {
        // Requests payment data for the order and amount. On success it encodes data.getUrl() as a
        // 150 dp QR bitmap, overlays the app logo and shows it in a new PoolZXingDialog.
        APIInterface.getInstall().getZXing(id, money, 0.0, new BaseObserver<ZXingBean>(this, false) {
            @Override
            protected void onSuccess(ZXingBean data) {
                zXingDialog = new PoolZXingDialog(OrderPoolPassengerActivity.this, money,
                        ZXingUtils.addLogo(QRCodeEncoder.syncEncodeQRCode(data.getUrl(), BGAQRCodeUtil.dp2px(OrderPoolPassengerActivity.this, 150)),
                                BitmapFactory.decodeResource(OrderPoolPassengerActivity.this.getResources(), R.mipmap.logo)));
                zXingDialog.show();
            }

            @Override
            protected void onFailure(String msg, boolean isNetWorkError) {
                UAToast.showToast(OrderPoolPassengerActivity.this, "" + msg);
            }
        });
    }

    //------------------------微信支付

    private void getZXingWX(String id, String money) {
        // Calls the same endpoint as getZXing, but uses the nested payment fields instead of the
        // URL and passes them to sendPay.
        APIInterface.getInstall().getZXing(id, money, 0.0, new BaseObserver<ZXingBean>(this, false) {
            @Override
            protected void onSuccess(ZXingBean data) {
                sendPay(data.getData());
            }

            @Override
            protected void onFailure(String msg, boolean isNetWorkError) {
                UAToast.showToast(OrderPoolPassengerActivity.this, "" + msg);
            }
        });
    }

//----------------------------------高德地图
    // 地图相关代码
    @Override
    public void initMap(Bundle savedInstanceState) {
        // MapView.onCreate must receive the saved state before the other lifecycle forwards. The
        // aMap null check keeps setUpMap to a single run.
        super.initMap(savedInstanceState);
        mapView = findViewById(R.id.map_map);
        mapView.onCreate(savedInstanceState);
        if (aMap == null) {
            aMap = mapView.getMap();
            setUpMap();
        }
    }

    /**
     * 初始化地图设置
     */
    private void setUpMap() {
        //隐藏缩放按钮
        UiSettings uiSettings = aMap.getUiSettings();
        uiSettings.setZoomControlsEnabled(false);
        uiSettings.setLogoPosition(0);//设置logo的位置
        uiSettings.setLogoBottomMargin(-100);//设置logo相对底部边距
        aMap.setMapLanguage("zh_cn");//设置地图中文
        aMap.setMapType(AMap.MAP_TYPE_NORMAL);
        //设置底图样式
        aMap.setCustomMapStyle(new CustomMapStyleOptions().setEnable(true).setStyleData(buffer1).setStyleExtraData(buffer2));
        // Registering this activity as the location source is what makes the map call activate
        // once the location layer is enabled below.
        aMap.setLocationSource(this);// 设置定位监听
        // The route search is built inside try, so a construction failure is only logged and the
        // location style below is still applied.
        try {
            mRouteSearch = new RouteSearch(this);
            mRouteSearch.setRouteSearchListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Both the circle stroke and fill use alpha 0 and the stroke width is 0, so only the car
        // icon is visible. It is anchored at its center, and FOLLOW keeps the camera tracking it.
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.yellow_car));// 设置小蓝点的图标
        myLocationStyle.strokeColor(Color.argb(0, 0, 0, 0));// 设置圆形的边框颜色
        myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));// 设置圆形的填充颜色
        myLocationStyle.strokeWidth(0);// 设置圆形的边框粗细
        myLocationStyle.anchor(0.5f, 0.5f);
        myLocationStyle.interval(5000);
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_FOLLOW);
        aMap.setMyLocationStyle(myLocationStyle);
        // Enabling the layer triggers activate(), which starts the location client that feeds
        // positions to the icon.
        aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false

    }


    /**
     * 开始搜索路径规划方案
     */
    public void searchRouteResult(String start_lat, String start_lon, String end_lat, String end_lon) {
        // The coordinates arrive as strings, and Double.parseDouble throws on null or non-numeric
        // text, so callers must pass numeric values. The query runs asynchronously and its result
        // reaches onDriveRouteSearched.
        LatLonPoint mStartPoint = new LatLonPoint(Double.parseDouble(start_lat), Double.parseDouble(start_lon));//起点，
        LatLonPoint mEndPoint = new LatLonPoint(Double.parseDouble(end_lat), Double.parseDouble(end_lon));//终点，
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(
                mStartPoint, mEndPoint);
        // 第一个参数表示路径规划的起点和终点，第二个参数表示驾车模式，第三个参数表示途经点，第四个参数表示避让区域，第五个参数表示避让道路
        RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, 2, null,
                null, "");// 第一个参数表示路径规划的起点和终点，第二个参数表示驾车模式，第三个参数表示途经点，第四个参数表示避让区域，第五个参数表示避让道路
        mRouteSearch.calculateDriveRouteAsyn(query);// 异步路径规划驾车模式查询
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
        // Reloading on every resume means that returning from the dialer, the payment dialog or
        // WeChat shows the current order status.
        getDetails();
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
     * Releases everything this activity created: the map view, the broadcast receiver, the
     * location client and the voice player.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        unregisterReceiver(zXingReceiver);
        if (null != mlocationClient) {
            mlocationClient.onDestroy();
        }
        if (null != mPlayer) {
            if (mPlayer.isPlaying()) {
                mPlayer.stop();
            }
            mPlayer.reset();
            mPlayer.release();
            mPlayer = null;
        }
    }

    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {

    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult driveRouteResult, int errorCode) {
        // getDetails can run many times, so the previous route overlay is removed first to keep
        // routes from stacking on the map.
        if (drivingRouteOverlay != null) {
            drivingRouteOverlay.removeFromMap();
        }
        // Only errorCode 1000 is handled as a result; any other code is shown directly in a toast.
        if (errorCode == 1000) {
            if (driveRouteResult != null && driveRouteResult.getPaths() != null) {
                if (driveRouteResult.getPaths().size() > 0) {
                    // Only the first returned path is drawn, and the map is zoomed to fit it.
                    final DrivePath drivePath = driveRouteResult.getPaths().get(0);
                    drivingRouteOverlay = new DrivingRouteOverLay(this, aMap, drivePath,
                            driveRouteResult.getStartPos(),
                            driveRouteResult.getTargetPos(), null);
                    drivingRouteOverlay.setNodeIconVisibility(false);//设置节点marker是否显示
                    drivingRouteOverlay.setIsColorfulline(true);//是否用颜色展示交通拥堵情况
                    drivingRouteOverlay.removeFromMap();
                    drivingRouteOverlay.addToMap();
                    drivingRouteOverlay.zoomToSpan();
                } else if (driveRouteResult.getPaths() == null) {
                    UAToast.showToast(OrderPoolPassengerActivity.this, "没有相关数据");
                }
            } else {
                UAToast.showToast(OrderPoolPassengerActivity.this, "没有相关数据");
            }
        } else {
            UAToast.showToast(OrderPoolPassengerActivity.this, errorCode);
        }
    }

    @Override
    public void onRideRouteSearched(RideRouteResult rideRouteResult, int i) {

    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int i) {

    }

    //----------------------------添加定位按钮
    private OnLocationChangedListener mListener;
    private AMapLocationClient mlocationClient;

    @Override
    public void activate(OnLocationChangedListener listener) {
        mListener = listener;
        if (mlocationClient == null) {
            try {
                mlocationClient = new AMapLocationClient(this);
                AMapLocationClientOption mLocationOption = getDefaultOption();
                mlocationClient.setLocationListener(aMapLocation -> {
                    mListener.onLocationChanged(aMapLocation);// 显示系统小蓝点
                });
                mlocationClient.setLocationOption(mLocationOption);
                mlocationClient.startLocation();
            } catch (Exception e) {
                e.printStackTrace();

            }

        }
    }

    /**
     * Builds a continuous, GPS-first location request with a fix every 2000 ms, a 30 s network
     * timeout, Wi-Fi scanning, cached fixes allowed and no reverse-geocoded address.
     */
    private AMapLocationClientOption getDefaultOption() {
        AMapLocationClientOption mOption = new AMapLocationClientOption();
//设置定位模式为高精度模式
        mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        mOption.setGpsFirst(true);       // 设置gps优先
        mOption.setHttpTimeOut(30000);   // 设置网络请求超时时间
        mOption.setInterval(2000);        // 设置定位间隔
        mOption.setNeedAddress(false);    // 设置不返回逆地理地址信息
        mOption.setOnceLocation(false);  // 设置为持续定位
        mOption.setOnceLocationLatest(false); // 设置不等待wifi刷新
        // This is a static call, so it sets the protocol at class level rather than on mOption.
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP); // 设置网络请求的协议
        mOption.setSensorEnable(false);   //设置不使用传感器
        mOption.setWifiScan(true); // 设置开启wifi扫描
        mOption.setLocationCacheEnable(true); //设置使用缓存定位
        mOption.setGeoLanguage(AMapLocationClientOption.GeoLanguage.DEFAULT);//设置逆地理信息的语言
        return mOption;
    }

    @Override
    public void deactivate() {
        mListener = null;
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        mlocationClient = null;
    }

    /**
     * 读取自定义地图样式文件
     */
    private void getExtra() {
        // Each asset is read into a buffer sized by available(). The logged count is whatever read
        // returned, which is -1 only at end of stream.
        try {
            is1 = getAssets().open("style.data");
            buffer1 = new byte[is1.available()];
            int code1 = is1.read(buffer1);
            if (code1 > -1) {
                Log.d(OrderPoolPassengerActivity.class.getSimpleName(), "成功code1" + code1);
            }

            is2 = getAssets().open("style_extra.data");
            buffer2 = new byte[is2.available()];
            int code2 = is2.read(buffer2);
            if (code2 > -1) {
                Log.d(OrderPoolPassengerActivity.class.getSimpleName(), "成功code2" + code2);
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

    /**
     * Copies the signed payment fields from the server response into a WeChat PayReq and hands it
     * to the WeChat app. sendReq returns after the hand-off, so this method does not wait for or
     * see the payment result.
     */
    private void sendPay(ZXingBean.DataBean data) {
        dismissDia();
        PayReq req = new PayReq();
        req.appId = data.getAppid();
        req.partnerId = data.getPartnerid();
        req.prepayId = data.getPrepayid();
        req.packageValue = data.getPackagex();
        req.nonceStr = data.getNoncestr();
        req.timeStamp = data.getTimestamp();
        req.sign = data.getSign();
        req.extData = "wx_daifu"; // optional
        api.sendReq(req);
    }

    //------------------------到达上车点

    private void getPoolPassengersAboard() {
        // Posts {"id": order_id, "order_id": id_detail}; for example, order_id "A" and id_detail
        // "B" give {"id":"A","order_id":"B"}. On code 200 it sends the IM message "U" + user_id +
        // "," + id_detail, such as "U42,B", and reloads the details. The server message is shown
        // whatever the code.
        Gson gson = new Gson();
        Map<String, String> map = new HashMap<>();
        map.put("id", order_id);
        map.put("order_id", id_detail);
        String json = gson.toJson(map);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json);
        Call<CarpoolingBaseBean> call = Request.getCallJava().getPoolPassengersAboard(body);
        call.enqueue(new Callback<CarpoolingBaseBean>() {
            @Override
            public void onResponse(Call<CarpoolingBaseBean> call, Response<CarpoolingBaseBean> response) {
                dismissDia();
                if (response.body() == null) return;
                if (response.body().getCode() == 200) {
                    IMSendStatueUtils.getInstance().sendGetCar("U" + user_id + "," + id_detail);
                    getDetails();
                }
                UAToast.showToast(OrderPoolPassengerActivity.this, response.body().getMsg());
            }

            @Override
            public void onFailure(Call<CarpoolingBaseBean> call, Throwable t) {
                dismissDia();
                UAToast.showToast(OrderPoolPassengerActivity.this, t.getMessage());
            }
        });
    }
    //------------------------到达目的地

    private void getPoolToBeConfirmed() {
        // Uses the same body and flow as the boarding request, but calls the arrival endpoint and
        // sends the arrival IM message on success.
        Gson gson = new Gson();
        Map<String, String> map = new HashMap<>();
        map.put("id", order_id);
        map.put("order_id", id_detail);
        String json = gson.toJson(map);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json);
        Call<CarpoolingBaseBean> call = Request.getCallJava().getPoolToBeConfirmed(body);
        call.enqueue(new Callback<CarpoolingBaseBean>() {
            @Override
            public void onResponse(Call<CarpoolingBaseBean> call, Response<CarpoolingBaseBean> response) {
                dismissDia();
                if (response.body() == null) return;
                if (response.body().getCode() == 200) {
                    IMSendStatueUtils.getInstance().sendArriveDestination("U" + user_id + "," + id_detail);
                    getDetails();
                }
                UAToast.showToast(OrderPoolPassengerActivity.this, response.body().getMsg());
            }

            @Override
            public void onFailure(Call<CarpoolingBaseBean> call, Throwable t) {
                dismissDia();
                UAToast.showToast(OrderPoolPassengerActivity.this, t.getMessage());
            }
        });
    }

    //--------------------------确认计费

    private void getPoolConfirm(String price) {
        // Adds the entered price as the "money" field to the same id pair and, on success, sends
        // the fee-confirmation IM message and reloads the details.
        Gson gson = new Gson();
        Map<String, String> map = new HashMap<>();
        map.put("id", order_id);
        map.put("order_id", id_detail);
        map.put("money", price);
        String json = gson.toJson(map);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json);
        Call<CarpoolingBaseBean> call = Request.getCallJava().getPoolConfirm(body);
        call.enqueue(new Callback<CarpoolingBaseBean>() {
            @Override
            public void onResponse(Call<CarpoolingBaseBean> call, Response<CarpoolingBaseBean> response) {
                dismissDia();
                if (response.body() == null) return;
                if (response.body().getCode() == 200) {
                    IMSendStatueUtils.getInstance().sendConfirmee("U" + user_id + "," + id_detail);
                    getDetails();
                }
                UAToast.showToast(OrderPoolPassengerActivity.this, response.body().getMsg());
            }

            @Override
            public void onFailure(Call<CarpoolingBaseBean> call, Throwable t) {
                dismissDia();
                UAToast.showToast(OrderPoolPassengerActivity.this, t.getMessage());
            }
        });
    }

    //确认价格
    private void showPriceDialog() {
        // The dialog is reused while a price is still unconfirmed. The callback rejects exactly
        // "0", "." and empty input and keeps the dialog open; any other text, such as "35.5", is
        // submitted and the dialog is dismissed and discarded.
        if (qianDanBargainingDialog == null) {
            qianDanBargainingDialog = new QianDanBargainingDialog(this, et_num -> {
                // Objects.requireNonNull throws NullPointerException if the field's text is null,
                // and trim drops surrounding spaces before validation.
                String price = Objects.requireNonNull(et_num.getText()).toString().trim();
                if (price.equals("0") || price.equals(".")) {
                    UAToast.showToast(OrderPoolPassengerActivity.this, "请输入正确金额");
                } else if (TextUtils.isEmpty(price)) {
                    UAToast.showToast(OrderPoolPassengerActivity.this, "请输入正确金额");
                } else {
                    getPoolConfirm(price);
                    qianDanBargainingDialog.dismiss();
                    qianDanBargainingDialog = null;
                }
            });
        }
        qianDanBargainingDialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding is what attaches onClick to the five view ids listed in its @OnClick annotation.
        ButterKnife.bind(this);
    }
}
