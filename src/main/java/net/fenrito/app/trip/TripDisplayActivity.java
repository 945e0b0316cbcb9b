/*
 * Shows the finished-trip bill for one order passed in the launching Intent under "bean", and lets
 * the driver collect the fare. After the base class calls initMap, initData and initView,
 * queryOrderDetails fetches the trip's tracks and hands them to searchRouteResult. That method
 * either draws the recorded points directly or asks AMap for a driving route, which comes back in
 * onDriveRouteSearched. The QR button calls getZXing, whose dialog uses the payment switches
 * loaded by paymentbtn and leads to OfflinePayment or sendPay. Two broadcast receivers registered
 * in initView close the screen or disable the QR code, and both are unregistered in onDestroy.
 */
package net.fenrito.app.trip;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.bingoogolapple.qrcode.core.BGAQRCodeUtil;
import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CustomMapStyleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hjq.toast.ToastUtils;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import net.fenrito.app.R;
import net.fenrito.app.base.BaseFragmentNoScrollActivity;
import net.fenrito.app.base.BaseResponse;
import net.fenrito.app.http.APIInterface;
import net.fenrito.app.http.BaseObserver;
import net.fenrito.app.http.Request;
import net.fenrito.app.main.bean.CallCountBean;
import net.fenrito.app.trip.bean.OrderBean;
import net.fenrito.app.trip.bean.PayModel;
import net.fenrito.app.trip.bean.PointsModel;
import net.fenrito.app.trip.bean.PriceDetailBean;
import net.fenrito.app.trip.bean.QrCodeBean;
import net.fenrito.app.trip.bean.TotalPriceBean;
import net.fenrito.app.trip.bean.TripDisplayBean;
import net.fenrito.app.utils.IMSendStatueUtils;
import net.fenrito.app.utils.StringUtil;
import net.fenrito.app.utils.UAToast;
import net.fenrito.app.utils.ZXingUtils;
import net.fenrito.app.view.dialog.ZXingDialog;
import net.fenrito.app.view.route.DrivingRouteOverLay;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Description: 完整账单页面
 */
public class TripDisplayActivity extends BaseFragmentNoScrollActivity implements RouteSearch.OnRouteSearchListener, View.OnClickListener {
    /**
     * Map widget whose lifecycle is forwarded by hand in onResume, onPause, onSaveInstanceState
     * and onDestroy; without that forwarding the map neither renders nor frees its resources.
     */
    private MapView mapView;
    /**
     * Controller taken once from mapView in initMap; every polyline, marker, overlay and camera
     * move in this class goes through it.
     */
    private AMap aMap;
    private UiSettings mUiSettings;

    private ImageView headImgLeft;

    /**
     * Voice-note player, rebuilt on each voice tap in onClick and released in onDestroy.
     */
    private MediaPlayer mPlayer;

    private QrcodeReceiver qrcodeReceiver;

    /**
     * Stays null if construction in initMap throws, so the drive queries in searchRouteResult then
     * fail inside that method's catch block and no route is drawn.
     */
    private RouteSearch mRouteSearch;
    /**
     * Order received through the Intent; almost every method reads it, and initView assumes
     * initData has already set it.
     */
    private OrderBean.DataBean bean; //我的订单
    /**
     * WeChat API handle created in initData; sendPay uses it only after the installed-app check in
     * the dialog's WeChat listener.
     */
    private IWXAPI api;
    /**
     * Map style bytes from the assets style.data and style_extra.data, filled by getExtra during
     * initData and passed to the map in initMap.
     */
    private byte[] buffer1 = null;
    private byte[] buffer2 = null;
    /**
     * Used only inside getExtra and closed in its finally block.
     */
    private InputStream is1 = null;
    private InputStream is2 = null;
    /**
     * Amount already paid, parsed from bean.getPrepay() in initView; the QR logic compares it with
     * the order money to choose between the full and the remaining amount.
     */
    private double prepay;
    /**
     * Latest payment dialog; getZXing replaces it on each successful response, QrcodeReceiver
     * disables its code, and OfflinePayment and onDestroy dismiss it.
     */
    private ZXingDialog zXingDialog;
    private ZXingReceiver zXingReceiver;
    /**
     * Both switches start false and are set only when the paymentbtn response arrives, so a dialog
     * built before that response gets false for both.
     */
    private boolean zxing_pay_flag = false; //线下支付开关
    private boolean zxing_pay_on_line_flag = false; //线上支付开关
    /**
     * Surcharge text copied from the order in initView; showPopDetail shows its row only when it
     * is not empty.
     */
    private String surcharge;

    //路线 经纬度集合
    private final ArrayList<LatLng> pointList = new ArrayList<>();
    /**
     * Fare-detail popup, created anew each time showPopDetail runs.
     */
    protected PopupWindow popWindow;

    /**
     * Creates the map with the saved state, sets Chinese labels, the normal map type, zoom 16 and
     * the custom style, hides the zoom buttons and logo, and prepares route search; the style
     * buffers are non-null only if getExtra in initData has already run.
     */
    @Override
    public void initMap(Bundle savedInstanceState) {
        super.initMap(savedInstanceState);
        mapView = findViewById(R.id.map);
        //在activity执行onCreate时执行mMapView.onCreate(savedInstanceState)，创建地图
        mapView.onCreate(savedInstanceState);

        //初始化地图控制器对象
        if (aMap == null) {
            aMap = mapView.getMap();
            mUiSettings = aMap.getUiSettings();
        }
        // 设置地图语言为中文
        aMap.setMapLanguage("zh_cn");
        aMap.setMapType(AMap.MAP_TYPE_NORMAL); //普通地图
        //zoom为级别 值越大精度越高，范围[4.0,20]
        CameraUpdate cameraUpdate = CameraUpdateFactory.zoomTo(16);
        aMap.moveCamera(cameraUpdate);
        //自定义样式
        aMap.setCustomMapStyle(new CustomMapStyleOptions()
                .setEnable(true)
                .setStyleData(buffer1)
                .setStyleExtraData(buffer2)
        );
        mUiSettings.setZoomControlsEnabled(false); //地图显示缩放控制，"+","-"按钮
        //设置logo位置（左下）
        mUiSettings.setLogoPosition(0);
        mUiSettings.setLogoBottomMargin(-100); //不显示logo
        //构造 RouteSearch 对象，并设置监听
        try {
            mRouteSearch = new RouteSearch(this);
            mRouteSearch.setRouteSearchListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * headImgLeft is assigned in initView, so this call relies on initView having run before it.
     */
    @Override
    public void initListener() {
        super.initListener();

        headImgLeft.setOnClickListener(this);
    }

    /**
     * Reads the order, registers the WeChat API, loads the map style bytes and starts the
     * asynchronous payment-switch query; the query's result lands in the two switch fields some
     * time later.
     */
    @Override
    public void initData() {
        super.initData();

        // 订单数据
        bean = (OrderBean.DataBean) getIntent().getSerializableExtra("bean");
        api = WXAPIFactory.createWXAPI(this, null);
        api.registerApp("YOUR_WX_APP_ID");
        //读取样式数据流，并设置给 AMap
        getExtra();
        // The empty-string prefix turns the numeric ids into the String arguments paymentbtn
        // expects.
        paymentbtn("" + bean.getConducteur_id(), "" + bean.getBusiness_id());
    }

    /**
     * 画线 起始点  终点
     *
     * @param startPoint  起始点
     * @param destination 终点
     */
    private void showline(LatLng startPoint, LatLng destination) {
        //添加线路
        aMap.addPolyline(new PolylineOptions()
                        .setCustomTexture(BitmapDescriptorFactory.fromAsset("icon_road_green_arrow.png")) // 添加自定义纹理
                        .addAll(pointList)      // 所有点
                        .useGradient(true)      // 根据点之间的颜色变化，使用渐变
                        .width(50) // 宽度
        );
        //添加点标记
        addStartAndEndMarker(startPoint, destination);
        //地图缩放到合适大小
        zoomToSpan(startPoint, destination);
    }

    //添加点标记
    private void addStartAndEndMarker(LatLng startPoint, LatLng endPoint) {
        //添加起始点
        aMap.addMarker(new MarkerOptions()
                .position(startPoint)
                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.position_icon)));
        //添加终点
        aMap.addMarker(new MarkerOptions()
                .position(endPoint)
                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.current_icon)));
    }

    // 多个点自适应全屏
    private void zoomToSpan(LatLng bzDepLatLng, LatLng mDestLatLng) {
        // Only the start point is tested for null; any Throwable from building the bounds or
        // animating is caught, so a failure leaves the camera where it was.
        if (bzDepLatLng != null) {
            if (aMap == null) {
                return;
            }
            try {
                LatLngBounds bounds = getLatLngBounds(bzDepLatLng, mDestLatLng);
                // The 250 is the padding in pixels kept between the bounds and the map edges, so
                // both markers stay clear of the border.
                aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 250));
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds the smallest box that holds both points; for example, start (30.1, 120.2) and
     * destination (30.3, 120.0) give south-west (30.1, 120.0) and north-east (30.3, 120.2). A null
     * destination is not handled here and throws into the caller's catch.
     */
    protected LatLngBounds getLatLngBounds(LatLng bzDepLatLng, LatLng mDestLatLng) {
        LatLngBounds.Builder b = LatLngBounds.builder();
        b.include(new LatLng(bzDepLatLng.latitude, bzDepLatLng.longitude));
        b.include(new LatLng(mDestLatLng.latitude, mDestLatLng.longitude));
        return b.build();
    }

    @Override // 重写生命周期方法，给地图生命周期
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
        // The map state saved here comes back through mapView.onCreate(savedInstanceState) in
        // initMap when the activity is recreated.
        mapView.onSaveInstanceState(outState);
    }

    /**
     * 初始化view
     */
    @Override
    public void initView() {
        // Everything below reads bean, so initData must already have set it; it also starts the
        // order-detail request and registers both receivers.
        super.initView();

        setTitle(R.string.route_title);

        headImgLeft = (ImageView) findViewById(R.id.head_img_left);

        TextView start_tv = findViewById(R.id.start_tv);
        TextView yu_money_tv = findViewById(R.id.yu_money_tv);
        TextView end_tv = findViewById(R.id.end_tv);

        View point1 = findViewById(R.id.point1);
        View point2 = findViewById(R.id.point2);

        TextView name_tv = findViewById(R.id.name_tv);
        TextView count_tv = findViewById(R.id.count_tv);
        TextView order_voice = findViewById(R.id.order_voice);
        RatingBar ratingBar = findViewById(R.id.ratingbar);
        TextView detail_tv = findViewById(R.id.detail_tv);
        ImageView tv_zxing = findViewById(R.id.tv_zxing);

        ratingBar.setRating(bean.getStar());
        // A value such as "12.50" becomes 12.5; an empty or non-numeric prepay throws
        // NumberFormatException here and stops the rest of the setup.
        prepay = Double.parseDouble(bean.getPrepay()); //已支付金额

        // With no voice note the text origin and destination are shown; with one, only the voice
        // button is shown and it alone gets the click listener.
        if (TextUtils.isEmpty(bean.getVoice())) {
            point1.setVisibility(View.VISIBLE);
            point2.setVisibility(View.VISIBLE);
            start_tv.setVisibility(View.VISIBLE);
            end_tv.setVisibility(View.VISIBLE);
            order_voice.setVisibility(View.GONE);
            start_tv.setText(bean.getOrigin());
            end_tv.setText(bean.getDestination());
            // The prepaid line appears only for status 7 with a positive prepay; every other case
            // hides it.
            if (bean.getStatus() == 7) {
                if (prepay > 0) {//已预付
                    yu_money_tv.setVisibility(View.VISIBLE);
                    yu_money_tv.setText("预付金额：" + bean.getPrepay() + "元");
                } else {//未支付
                    yu_money_tv.setVisibility(View.GONE);
                }
            } else {
                yu_money_tv.setVisibility(View.GONE);
            }
        } else {
            point1.setVisibility(View.GONE);
            point2.setVisibility(View.GONE);
            start_tv.setVisibility(View.GONE);
            yu_money_tv.setVisibility(View.GONE);
            end_tv.setVisibility(View.GONE);
            order_voice.setVisibility(View.VISIBLE);
            order_voice.setOnClickListener(this);
        }

        // The QR button is offered for status 7, or for status 10 with company 328 or 90. With
        // something prepaid it shows only while money exceeds prepay: for money "30.00" and prepay
        // 30 the difference is 0, so it is hidden.
        if (bean.getStatus() == 7 || (bean.getStatus() == 10 && bean.getCompany_id() == 328) || (bean.getStatus() == 10 && bean.getCompany_id() == 90)) {
            if (prepay > 0) {
                if (Double.parseDouble(bean.getMoney()) - prepay > 0) {
                    tv_zxing.setVisibility(View.VISIBLE);
                } else {
                    tv_zxing.setVisibility(View.GONE);
                }
            } else {
                tv_zxing.setVisibility(View.VISIBLE);
                // With nothing prepaid the QR request is also fired right away during setup, so
                // the payment dialog opens without a tap.
                getZXing(bean.getMoney(), "", 0);
            }
        } else {
            tv_zxing.setVisibility(View.GONE);
        }

        // Charges the remainder when something was prepaid: money "35.5" minus prepay 10 gives
        // 25.5, which DecimalFormat renders as "25.50", and the prepaid text goes along for the
        // dialog. Otherwise the full money string is sent unchanged.
        tv_zxing.setOnClickListener(view -> {
            // The tap is dropped whenever StringUtil.isFastClick() returns false.
            if (!StringUtil.isFastClick()) return;
            if (prepay > 0) {
                double money = Double.parseDouble(bean.getMoney()) - prepay;
                DecimalFormat df = new DecimalFormat("######0.00");
                getZXing(df.format(money), bean.getPrepay(), prepay);
            } else {
                getZXing(bean.getMoney(), "", 0);
            }
        });

        name_tv.setText(bean.getUser_name());
        //查询今日乘客首次约车记录
        count_tv.setText("");
        if (bean.getCompany_id() == 446 || bean.getCompany_id() == 90) {
            APIInterface.getInstall().validataTodayFristCall("" + bean.getId(), "" + bean.getUser_id(), new BaseObserver<CallCountBean>(this, false) {
                @Override
                protected void onSuccess(CallCountBean baseResponse) throws Exception {
                    // This local bean shadows the order field inside the callback and refers only
                    // to the count data.
                    CallCountBean.DataBean bean = baseResponse.getData();
                    if (bean.isFrist()) {
                        count_tv.setText("今日首次用车");
                    } else {
                        // A count of 3 renders as "今日第3次用车".
                        count_tv.setText(String.format("今日第%s次用车", bean.getCount()));
                    }
                }

                @Override
                protected void onFailure(String errorMsg, boolean isNetWorkError) throws Exception {
                    count_tv.setText("");
                }
            });
        }
        surcharge = bean.getSurcharge();
        // Rates are parsed in onClick only when the detail link is tapped, so a null value hides
        // the link and never sets its listener.
        if (bean.getRates() == null) {
            detail_tv.setVisibility(View.GONE);
        } else {
            detail_tv.setVisibility(View.VISIBLE);
            detail_tv.setOnClickListener(this);
        }

        // The progress dialog shown here is closed by dismissDia in both callbacks of
        // queryOrderDetails.
        showDia();
        queryOrderDetails("" + bean.getId());
        //注册广播监听
        zXingReceiver = new ZXingReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("net.tcdc.zxing");
        registerReceiver(zXingReceiver, intentFilter);

        qrcodeReceiver = new QrcodeReceiver();
        IntentFilter qrcodeFilter = new IntentFilter();
        qrcodeFilter.addAction("net.tcdc.qrcode");
        registerReceiver(qrcodeReceiver, qrcodeFilter);
    }

    /**
     * Chooses among three ways to draw the route. Empty tracks, or a first track entry lacking
     * start, end or points, lead to an AMap driving query from the order coordinates, with the
     * result delivered to onDriveRouteSearched. A complete entry is drawn directly through
     * showline. Any exception, such as get(0) on "[]" or a bad number, is caught and nothing is
     * drawn; routeType is passed as the query's strategy.
     */
    public void searchRouteResult(int routeType, String tracks) {
        try {
            if (TextUtils.isEmpty(tracks)) {
                // Only this branch falls back to (0, 0) when a coordinate is null, empty or the
                // literal text "null"; the other branches parse the same fields directly and throw
                // into the catch.
                LatLonPoint mStartPoint = (bean.getDepLatitude() == null || Objects.equals(bean.getDepLatitude(), "null") || bean.getDepLatitude().isEmpty() || bean.getDepLongitude() == null || Objects.equals(bean.getDepLongitude(), "null") || bean.getDepLongitude().isEmpty()) ? new LatLonPoint(0, 0) : new LatLonPoint(Double.parseDouble(bean.getDepLatitude()), Double.parseDouble(bean.getDepLongitude()));//起点，
                LatLonPoint mEndPoint = (bean.getDestLatitude() == null || bean.getDestLatitude().isEmpty() || Objects.equals(bean.getDestLatitude(), "null") || Objects.equals(bean.getDestLongitude(), "null") || bean.getDestLongitude() == null || bean.getDestLongitude().isEmpty()) ? new LatLonPoint(0, 0) : new LatLonPoint(Double.parseDouble(bean.getDestLatitude()), Double.parseDouble(bean.getDestLongitude()));//终点
                final RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(mStartPoint, mEndPoint);// 驾车路径规划,第三个参数表示途经点（最多支持16个），第四个参数表示避让区域（最多支持32个），第二个参数表示使用多个策略进行算路
                RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, routeType, null, null, "");
                mRouteSearch.calculateDriveRouteAsyn(query);// 异步路径规划驾车模式查询
            } else {
                final Gson gson = new Gson();
                List<PointsModel> models = gson.fromJson(tracks, new TypeToken<List<PointsModel>>() {
                }.getType());
                // Only the first PointsModel in the list is used; any further entries are ignored.
                if (models != null) {
                    if (models.get(0).getStartPoint() == null || models.get(0).getEndPoint() == null || models.get(0).getPoints() == null) {
                        //使用高德路线规划
                        LatLonPoint mStartPoint = new LatLonPoint(Double.parseDouble(bean.getDepLatitude()), Double.parseDouble(bean.getDepLongitude()));//起点，
                        LatLonPoint mEndPoint = new LatLonPoint(Double.parseDouble(bean.getDestLatitude()), Double.parseDouble(bean.getDestLongitude()));//终点
                        final RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(mStartPoint, mEndPoint);// 驾车路径规划,第三个参数表示途经点（最多支持16个），第四个参数表示避让区域（最多支持32个），第二个参数表示使用多个策略进行算路
                        RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, routeType, null, null, "");
                        mRouteSearch.calculateDriveRouteAsyn(query);// 异步路径规划驾车模式查询
                    } else {
                        //起点
                        PointsModel.StartPointBean startPointBean = models.get(0).getStartPoint();
                        //终点
                        PointsModel.EndPointBean endPointBean = models.get(0).getEndPoint();
                        // 轨迹点格式为 "经度,纬度"
                        for (int i = 0; i < models.get(0).getPoints().size(); i++) {
                            // This local bean shadows the order field for the rest of the loop
                            // body.
                            PointsModel.PointsBean bean = models.get(0).getPoints().get(i);
                            String[] latlngs = bean.getLocation().split(",");
                            // Track strings are "longitude,latitude", so the two halves are
                            // swapped: "120.15,30.28" becomes LatLng(30.28, 120.15).
                            LatLng latLng = new LatLng(Double.parseDouble(latlngs[1]), Double.parseDouble(latlngs[0]));
                            pointList.add(latLng);
                        }
                        String startLocation = startPointBean.getLocation();//起点
                        String endLocation = endPointBean.getLocation();//终点
                        // Start and end use the same swapped "longitude,latitude" parsing as the
                        // track points.
                        LatLng startPoint = new LatLng(Double.parseDouble(startLocation.split(",")[1]), Double.parseDouble(startLocation.split(",")[0]));
                        LatLng endPoint = new LatLng(Double.parseDouble(endLocation.split(",")[1]), Double.parseDouble(endLocation.split(",")[0]));
                        showline(startPoint, endPoint);
                    }
                } else {
                    //使用高德路线规划
                    LatLonPoint mStartPoint = new LatLonPoint(Double.parseDouble(bean.getDepLatitude()), Double.parseDouble(bean.getDepLongitude()));//起点，
                    LatLonPoint mEndPoint = new LatLonPoint(Double.parseDouble(bean.getDestLatitude()), Double.parseDouble(bean.getDestLongitude()));//终点
                    final RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(mStartPoint, mEndPoint);// 驾车路径规划,第三个参数表示途经点（最多支持16个），第四个参数表示避让区域（最多支持32个），第二个参数表示使用多个策略进行算路
                    RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, routeType, null, null, "");
                    mRouteSearch.calculateDriveRouteAsyn(query);// 异步路径规划驾车模式查询
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears every overlay first, then draws only the first returned path with traffic colouring
     * and no node icons and fits the camera to it; a failed search shows the AMap error code as a
     * toast.
     */
    @Override
    public void onDriveRouteSearched(DriveRouteResult result, int errorCode) {
        aMap.clear();// 清理地图上的所有覆盖物
        if (errorCode == AMapException.CODE_AMAP_SUCCESS) {
            if (result != null && result.getPaths() != null) {
                if (result.getPaths().size() > 0) {
                    DrivePath drivePath = result.getPaths().get(0);
                    DrivingRouteOverLay drivingRouteOverlay = new DrivingRouteOverLay(
                            this, aMap, drivePath, result.getStartPos(),
                            result.getTargetPos(), null);
                    drivingRouteOverlay.setNodeIconVisibility(false);//不显示节点图标
                    drivingRouteOverlay.setIsColorfulline(true);//是否用颜色展示交通拥堵情况，默认true
                    // Removing before adding keeps an overlay from being drawn twice if this
                    // object already held one on the map.
                    drivingRouteOverlay.removeFromMap();
                    drivingRouteOverlay.addToMap();
                    drivingRouteOverlay.zoomToSpan();
                }
                if (result.getPaths() == null) UAToast.showToast(this, "没有相关数据");
            } else {
                UAToast.showToast(this, "没有相关数据");
            }
        } else {
            UAToast.showToast(this, errorCode);
        }
    }

    /**
     * Only driving queries are issued in this class, so this callback and the two after it have
     * nothing to handle.
     */
    @Override
    public void onBusRouteSearched(BusRouteResult result, int errorCode) {

    }

    @Override
    public void onRideRouteSearched(RideRouteResult result, int errorCode) {

    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult result, int errorCode) {

    }

    /**
     * Routes the header back button, the fare-detail link and the voice button by view id.
     */
    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (R.id.head_img_left == i) {
            // Tells the trip list through this action, with state "5", before closing; onKeyDown
            // sends the same broadcast for the back key.
            Intent intent = new Intent("net.fenrito.app.trip.MyTripActivity");
            intent.putExtra("state", "5");
            sendBroadcast(intent);
            finish();
        } else if (R.id.detail_tv == i) {//费用明晰
            // Both fields are JSON text parsed with fastjson; total_price may parse to null, which
            // showPopDetail tolerates.
            PriceDetailBean detailBean = JSONObject.parseObject(bean.getRates(), PriceDetailBean.class);
            TotalPriceBean totalPriceBean = JSONObject.parseObject(bean.getTotal_price(), TotalPriceBean.class);
            showPopDetail(detailBean, totalPriceBean);
        } else if (R.id.order_voice == i) {//语音播报
            if (!StringUtil.isFastClick()) {
                return;
            }
            // Each tap starts playback from the beginning: an existing player is stopped if
            // playing, reset, released and replaced by a new one.
            if (mPlayer == null) {
                //参数分别是上下文，音频地址
                mPlayer = MediaPlayer.create(this, Uri.parse(bean.getVoice()));
                // MediaPlayer.create returns null when the audio cannot be prepared, in which case
                // the tap does nothing.
                if (mPlayer == null) return;
                //是否循环播放
                mPlayer.setLooping(false);
                mPlayer.start();
            } else {
                if (mPlayer.isPlaying()) {
                    mPlayer.stop();
                }
                mPlayer.reset();
                mPlayer.release();
                mPlayer = null;
                //参数分别是上下文，音频地址
                mPlayer = MediaPlayer.create(this, Uri.parse(bean.getVoice()));
                if (mPlayer == null) return;
                //是否循环播放
                mPlayer.setLooping(false);
                mPlayer.start();
            }
        }
    }

    /**
     * Builds the fare-detail popup and fills it from the parsed rates and totals. The popup's show
     * call is posted to the decor view, so it runs after this method has finished filling every
     * view. Rows whose amount is missing, empty or exactly "0.00" are hidden.
     */
    @SuppressLint("SetTextI18n")
    private void showPopDetail(PriceDetailBean detailBean, TotalPriceBean totalPriceBean) {
        View popView = View.inflate(this, R.layout.popup_window_over_detail, null);
        popWindow = new PopupWindow(popView);

        /* 完整账单 */
        TextView tv_duration = popView.findViewById(R.id.tv_duration);
        TextView tv_mileage = popView.findViewById(R.id.tv_mileage);
        TextView tv_money = popView.findViewById(R.id.tv_money);
        // 起步价
        TextView tv_starting_money = popView.findViewById(R.id.tv_starting_money);
        TextView tv_starting_mileage = popView.findViewById(R.id.tv_starting_mileage);
        TextView tv_starting_duration = popView.findViewById(R.id.tv_starting_duration);
        // 关闭
        ImageView iv_close = popView.findViewById(R.id.iv_close);

        //附加费
        LinearLayout ll_surcharge = popView.findViewById(R.id.ll_surcharge);
        TextView tv_surcharge = popView.findViewById(R.id.tv_surcharge);

        //公里费用
        LinearLayout ll_Kilometre = popView.findViewById(R.id.ll_Kilometre);
        TextView tv_Kilometre = popView.findViewById(R.id.tv_Kilometre);

        LinearLayout ll_wait = popView.findViewById(R.id.ll_wait);
        TextView tv_wait = popView.findViewById(R.id.tv_wait);

        LinearLayout ll_wait_time = popView.findViewById(R.id.ll_wait_time);
        TextView tv_wait_time = popView.findViewById(R.id.tv_wait_time);

        LinearLayout ll_before_wait = popView.findViewById(R.id.ll_before_wait);
        TextView tv_before_wait = popView.findViewById(R.id.tv_before_wait);

        LinearLayout ll_before_wait_time = popView.findViewById(R.id.ll_before_wait_time);
        TextView tv_before_wait_time = popView.findViewById(R.id.tv_before_wait_time);

        LinearLayout ll_money = popView.findViewById(R.id.ll_money);
        TextView tv_yt = popView.findViewById(R.id.tv_yt);

        LinearLayout lc_layout = popView.findViewById(R.id.lc_layout);
        LinearLayout sc_layout = popView.findViewById(R.id.sc_layout);

        //感谢费
        LinearLayout ll_ganxie = popView.findViewById(R.id.ll_ganxie);
        TextView tv_ganxie = popView.findViewById(R.id.tv_ganxie);

        LinearLayout ll_fuwu = popView.findViewById(R.id.ll_fuwu);
        TextView tv_fuwu = popView.findViewById(R.id.tv_fuwu);

        //获取屏幕参数
        WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        int widthSize = metrics.widthPixels;
        //设置PopupWindow参数
        popWindow.setWidth((int) (widthSize * 0.8));
        popWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popWindow.setFocusable(true); //获取焦点 返回键才能生效
        popWindow.setOutsideTouchable(false);//设置给定的视图之外的弹出窗口应该被忽略的触摸事件，即无法产生OnDismissListener的onDismiss事件
        //设置PopupWindow的背景为透明色，使按返回键时能传递给PopupWindow
        popWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        showPwFromBottom();

        /* 设置数据到PopupView */
        if (totalPriceBean != null) {
            // A blank total time shows "0.0"; mileage and money are shown as they come, including
            // "null" if absent.
            tv_duration.setText(TextUtils.isEmpty(totalPriceBean.getTotal_time()) ? "0.0" : totalPriceBean.getTotal_time() + "");
            String mileage = totalPriceBean.getMileage() + "";
            String money = totalPriceBean.getMoney() + "";
            tv_mileage.setText(mileage);
            tv_money.setText(money);
        }

        // Start-fare values get their units appended: for example, 3 becomes "3公里", "10" becomes
        // "10元" and 5 becomes "5分".
        String start_mileage = detailBean.getStartMoney().getMileage() + "公里";
        String start_money = detailBean.getStartMoney().getMoney() + "元";
        String start_tokinaga = detailBean.getStartMoney().getTokinaga() + "分";
        tv_starting_mileage.setText(start_mileage);
        tv_starting_money.setText(start_money);
        tv_starting_duration.setText(start_tokinaga);

        List<PriceDetailBean.MileageBean> mileageBeans = detailBean.getMileage();
        // One inflated row per mileage band is appended to lc_layout; the time label joins day and
        // start time with no separator, then " - " and the end time.
        for (PriceDetailBean.MileageBean mileageBean : mileageBeans) {
            View sub_view = View.inflate(this, R.layout.item_trip_display_mileage, null);
            TextView tv_mileage_time = sub_view.findViewById(R.id.tv_mileage_time);
            TextView tv_mileage_money = sub_view.findViewById(R.id.tv_mileage_money);
            TextView tv_mileage_mileage = sub_view.findViewById(R.id.tv_mileage_mileage);
            String sub_money = mileageBean.getMoney() + "元";
            String sub_mileage = mileageBean.getMileage() + "公里";
            String sub_time = mileageBean.getDay() + mileageBean.getStartTime() + " - " + mileageBean.getEndTime();
            tv_mileage_money.setText(sub_money);
            tv_mileage_mileage.setText(sub_mileage);
            tv_mileage_time.setText(sub_time);
            lc_layout.addView(sub_view);
        }

        // Same pattern for duration bands, appended to sc_layout.
        List<PriceDetailBean.TokinagaBean> tokinagaBeans = detailBean.getTokinaga();
        for (PriceDetailBean.TokinagaBean tokinagabean : tokinagaBeans) {
            View sub_view = View.inflate(this, R.layout.item_trip_display_tokinaga, null);
            TextView tv_duration_time = sub_view.findViewById(R.id.tv_duration_time);
            TextView tv_duration_money = sub_view.findViewById(R.id.tv_duration_money);
            TextView tv_duration_duration = sub_view.findViewById(R.id.tv_duration_duration);
            String sub_time = tokinagabean.getDay() + tokinagabean.getStartTime() + " - " + tokinagabean.getEndTime();
            String sub_money = tokinagabean.getMoney() + "元";
            String sub_duration = tokinagabean.getTokinaga() + "分";
            tv_duration_time.setText(sub_time);
            tv_duration_money.setText(sub_money);
            tv_duration_duration.setText(sub_duration);
            sc_layout.addView(sub_view);
        }
        //等待费用
        if (detailBean != null && detailBean.getAwait() != null && detailBean.getAwait().size() > 0) {
            if ("0.00".equals(detailBean.getAwait().get(0).getMoneys())) {
                ll_wait.setVisibility(View.GONE);
                ll_wait_time.setVisibility(View.GONE);
            } else {
                ll_wait.setVisibility(View.VISIBLE);
                ll_wait_time.setVisibility(View.VISIBLE);
                tv_wait.setText(detailBean.getAwait().get(0).getMoneys() + "元");
                tv_wait_time.setText(detailBean.getAwait().get(0).getAwait_min() + "分");
            }
        }
        // 接驾前等待费用
        if (detailBean != null && detailBean.getStartAwait() != null && detailBean.getStartAwait().size() > 0) {
            if (detailBean.getStartAwait() == null || detailBean.getStartAwait().isEmpty()) {
                ll_before_wait.setVisibility(View.GONE);
                ll_before_wait_time.setVisibility(View.GONE);
            } else {
                // Same rule for waiting before pickup: the first entry is used, and exactly "0.00"
                // hides its two rows.
                if ("0.00".equals(detailBean.getStartAwait().get(0).getMoneys())) {
                    ll_before_wait.setVisibility(View.GONE);
                    ll_before_wait_time.setVisibility(View.GONE);
                } else {
                    ll_before_wait.setVisibility(View.VISIBLE);
                    ll_before_wait_time.setVisibility(View.VISIBLE);
                    tv_before_wait.setText(detailBean.getStartAwait().get(0).getMoneys() + "元");
                    tv_before_wait_time.setText(detailBean.getStartAwait().get(0).getAwait_min() + "分");
                }
            }
        }

        //附加费
        ll_surcharge.setVisibility(View.GONE);

        // The kilometre and surcharge rows start hidden; each is shown below only when its data is
        // present.
        ll_Kilometre.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(surcharge)) {
            ll_surcharge.setVisibility(View.VISIBLE);
            tv_surcharge.setText(surcharge + "元");
        }

        // Long-distance fee and distance come from the first kilometre entry, and the fee row
        // ll_money is toggled together with them.
        if (detailBean.getKilometre().size() > 0) {
            ll_Kilometre.setVisibility(View.VISIBLE);
            ll_money.setVisibility(View.VISIBLE);
            String yt = detailBean.getKilometre().get(0).getLongfee() + "元";
            String kilometre = detailBean.getKilometre().get(0).getLongKilometers() + "公里";
            tv_yt.setText(yt);
            tv_Kilometre.setText(kilometre);
        } else {
            ll_Kilometre.setVisibility(View.GONE);
            ll_money.setVisibility(View.GONE);
        }

        // The service-fee row shows whenever other_money is non-null, even when its value is zero.
        if (totalPriceBean != null && totalPriceBean.getOther_money() != null) {
            ll_fuwu.setVisibility(View.VISIBLE);
            tv_fuwu.setVisibility(View.VISIBLE);
            tv_fuwu.setText(totalPriceBean.getOther_money() + "元");
        } else {
            ll_fuwu.setVisibility(View.GONE);
            tv_fuwu.setVisibility(View.GONE);
        }

        // The thank-you fee row follows the same rule for dispatchfee.
        if (totalPriceBean != null && totalPriceBean.getDispatchfee() != null) {
            ll_ganxie.setVisibility(View.VISIBLE);
            tv_ganxie.setVisibility(View.VISIBLE);
            tv_ganxie.setText(totalPriceBean.getDispatchfee() + "元");
        } else {
            ll_ganxie.setVisibility(View.GONE);
            tv_ganxie.setVisibility(View.GONE);
        }

        // Both this listener and showPwFromBottom set window alpha to 1, so the activity stays at
        // full opacity around the popup.
        popWindow.setOnDismissListener(() -> blurredBackground(1f));
        iv_close.setOnClickListener(view -> popWindow.dismiss());
    }

    /**
     * Posting to the decor view defers showAtLocation until the current work, including the data
     * filling in showPopDetail, has finished; it returns silently when no popup has been built.
     */
    protected void showPwFromBottom() {
        if (popWindow == null) {
            return;
        }

        // 设置背景
        blurredBackground(1f);

        popWindow.setAnimationStyle(R.style.recharge_pay_dialog);
        getWindow().getDecorView().post(() -> {
            popWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        });
    }

    /**
     * Sets the whole activity window's alpha; 1 is fully opaque and smaller values fade the page
     * behind a popup.
     */
    protected void blurredBackground(float f) {
        WindowManager.LayoutParams localLayoutParams = getWindow().getAttributes();
        localLayoutParams.alpha = f;
        getWindow().setAttributes(localLayoutParams);
    }

    /**
     * Reads each asset into an array sized by available() with a single read call, and logs the
     * byte count. If the first open or read throws, buffer2 stays null; both streams are closed in
     * the finally block.
     */
    private void getExtra() {
        try {
            //获取资源文件
            is1 = getAssets().open("style.data");
            //获取文件的字节数
            int length1 = is1.available();
            //创建byte数组
            buffer1 = new byte[length1];
            //将文件中的数据读到byte数组中
            int code1 = is1.read(buffer1);
            if (code1 > -1) {
                Log.d(TripDisplayActivity.class.getSimpleName(), "成功code1" + code1);
            }

            is2 = getAssets().open("style_extra.data");
            int length2 = is2.available();
            buffer2 = new byte[length2];
            int code2 = is2.read(buffer2);
            if (code2 > -1) {
                Log.d(TripDisplayActivity.class.getSimpleName(), "成功code2" + code2);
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
     * Posts the payment request as JSON with orderId, type 3, four flags of 0 and the money
     * string, for example "25.50". Only an HTTP 200 response builds the dialog; other codes are
     * ignored and a transport error is shown as a toast. yu_fu is the prepaid text, or "" when
     * nothing was prepaid.
     */
    private void getZXing(String money, String yu_fu, double prepay) {
        Gson gson = new Gson();
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("orderId", bean.getId());
        hashMap.put("type", 3);
        hashMap.put("isBalance", 0);
        hashMap.put("isEnterprise", 0);
        hashMap.put("isRedpacket", 0);
        hashMap.put("isCoupon", 0);
        hashMap.put("money", money);
        String json = gson.toJson(hashMap);
        Request.getCallJava()
                .getZXingNew(RequestBody.create(json, MediaType.parse("application/json;charset=UTF-8")))
                .enqueue(new Callback<QrCodeBean>() {
                    @Override
                    public void onResponse(Call<QrCodeBean> call, Response<QrCodeBean> response) {
                        if (response.code() == 200) {
                            // getBillQRCode supplies the text encoded into a 150 dp QR bitmap with
                            // the app logo drawn onto it.
                            QrCodeBean.DataBean dataBean = response.body().getData();
                            // Both labels stay "0" when the order has no total_price JSON, which
                            // is the else branch below.
                            String waitTime = "0";
                            String waiting = "0";
                            // total_price is the JSON text the fare detail parses too. As on the
                            // rating screen, the dialog shows its total_time and its mileage.
                            if (!TextUtils.isEmpty(bean.getTotal_price())) {
                                TotalPriceBean totalPrice = JSONObject.parseObject(bean.getTotal_price(), TotalPriceBean.class);
                                waitTime = totalPrice.getMileage();
                                waiting = totalPrice.getTotal_time();
                                // Order creation time is formatted as "yyyy/MM/dd HH:mm:ss" for
                                // the dialog.
                                String times = StringUtil.timeStamp2Date(bean.getCreate_time(), "yyyy/MM/dd HH:mm:ss");
                                zXingDialog = new ZXingDialog(TripDisplayActivity.this, waiting, times,
                                        bean.getOrigin(), bean.getDestination(),
                                        bean.getUser_name(), waitTime, bean.getMoney(),
                                        ZXingUtils.addLogo(QRCodeEncoder.syncEncodeQRCode(dataBean.getBillQRCode(), BGAQRCodeUtil.dp2px(TripDisplayActivity.this, 150)), BitmapFactory.decodeResource(getResources(), R.mipmap.logo)),
                                        zxing_pay_flag,
                                        yu_fu, money,
                                        zxing_pay_on_line_flag,
                                        bean.getId(), OrderStatus.findByStatus(bean.getStatus()).getText());
                                zXingDialog.show();
                                // Offline confirmation sends the same money this dialog was built
                                // with, so with a prepay it confirms only the remainder.
                                zXingDialog.setPayXiaListener(() -> {// 线下支付
                                    if (!StringUtil.isFastClick()) return;
                                    OfflinePayment(bean.getId() + "", money);
                                });
                                // WeChat payment needs the app installed; otherwise a toast is
                                // shown and no request is sent.
                                zXingDialog.setPayWXListener(() -> {// 微信支付
                                    if (!api.isWXAppInstalled()) {
                                        ToastUtils.show("请安装微信客户端");
                                        return;
                                    }
                                    sendPay(bean);
                                });
                            } else {
                                String times = StringUtil.timeStamp2Date(bean.getCreate_time(), "yyyy/MM/dd HH:mm:ss");
                                zXingDialog = new ZXingDialog(TripDisplayActivity.this, waiting, times,
                                        bean.getOrigin(), bean.getDestination(),
                                        bean.getUser_name(), waitTime, bean.getMoney(),
                                        ZXingUtils.addLogo(QRCodeEncoder.syncEncodeQRCode(dataBean.getBillQRCode(), BGAQRCodeUtil.dp2px(TripDisplayActivity.this, 150)), BitmapFactory.decodeResource(getResources(), R.mipmap.logo)),
                                        zxing_pay_flag,
                                        yu_fu, money,
                                        zxing_pay_on_line_flag,
                                        bean.getId(), OrderStatus.findByStatus(bean.getStatus()).getText());
                                zXingDialog.show();
                                zXingDialog.setPayXiaListener(() -> {// 线下支付
                                    if (!StringUtil.isFastClick()) return;
                                    OfflinePayment(bean.getId() + "", money);
                                });
                                zXingDialog.setPayWXListener(() -> {// 微信支付
                                    if (!api.isWXAppInstalled()) {
                                        ToastUtils.show("请安装微信客户端");
                                        return;
                                    }
                                    sendPay(bean);
                                });
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<QrCodeBean> call, Throwable t) {
                        UAToast.showToast(TripDisplayActivity.this, t.getMessage());
                    }
                });
    }

    /**
     * Any broadcast with action "net.tcdc.zxing" closes this screen.
     */
    private class ZXingReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                finish();
            }
        }
    }

    /**
     * A broadcast with action "net.tcdc.qrcode" disables the code in the current payment dialog,
     * if one exists.
     */
    private class QrcodeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                if (zXingDialog != null) {
                    zXingDialog.disableQrcode();
                }
            }
        }
    }

    /**
     * 线下支付-确认收款
     */
    private void OfflinePayment(String orderid, String money) {
        // Confirms offline receipt on the server. On success it sends an IM message "U" + user id
        // + "," + order id, for example "U12,345", then dismisses the dialog and closes the
        // screen; a failure only shows the error text.
        APIInterface.getInstall().OfflinePayment(orderid, money, new BaseObserver<BaseResponse>(this, false) {
            @Override
            protected void onSuccess(BaseResponse baseResponse) throws Exception {
                final IMSendStatueUtils imUtils = IMSendStatueUtils.getInstance();
                imUtils.sendApprasise("U" + bean.getUser_id() + "," + bean.getId());
                if (zXingDialog.isShowing()) {
                    zXingDialog.dismiss();
                }
                finish();
            }

            @Override
            protected void onFailure(String errorMsg, boolean isNetWorkError) {
                UAToast.showToast(TripDisplayActivity.this, "" + errorMsg);
            }
        });
    }

    /**
     * 查询企业扫码  支付 开关  线下支付 线上扫码
     */
    private void paymentbtn(String did, String bid) {
        // Loads the driver and business payment switches; each flag is true only when the server
        // value is exactly 1, and a failure leaves both false.
        APIInterface.getInstall().paymentbtn(did, bid, new BaseObserver<PayModel>(this, false) {
            @Override
            protected void onSuccess(PayModel payModel) throws Exception {
                zxing_pay_flag = payModel.getData().getIs_offline() == 1;
                zxing_pay_on_line_flag = payModel.getData().getIs_lineon() == 1;
            }

            @Override
            protected void onFailure(String errorMsg, boolean isNetWorkError) {
                UAToast.showToast(TripDisplayActivity.this, "" + errorMsg);
            }
        });
    }

    /**
     * Posts {"order_id": orderId} and, on a usable response, passes its tracks to
     * searchRouteResult; both outcomes close the progress dialog shown in initView.
     */
    private void queryOrderDetails(String orderId) {
        Gson gson = new Gson();
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("order_id", orderId);
        String json = gson.toJson(hashMap);
        Request.getCallJava()
                .queryOrderDetails(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json))
                .enqueue(new Callback<TripDisplayBean>() {
                    @Override
                    public void onResponse(Call<TripDisplayBean> call, Response<TripDisplayBean> response) {
                        dismissDia();
                        // A null body is skipped. A code of 200 in the body, not the HTTP
                        // status, triggers route drawing, with strategy 0.
                        if (response.body() != null && response.body().getCode() == 200) {//请求行程单详情接口
                            searchRouteResult(0, response.body().getData().getTracks());//路线规划
                        }
                    }

                    @Override
                    public void onFailure(Call<TripDisplayBean> call, Throwable t) {
                        dismissDia();
                        UAToast.showToast(TripDisplayActivity.this, t.getMessage());
                    }
                });
    }

    //发起微信支付
    private void sendPay(OrderBean.DataBean bean) {
        // Closes any progress dialog, then opens the WeChat mini program page for this order, for
        // example "/pages/utils/daifu?orderId=345&payType=order", in its release build.
        dismissDia();
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = "YOUR_MINI_PROGRAM_ID"; // 填小程序原始id
        req.path = "/pages/utils/daifu?orderId=" + bean.getId() + "&payType=order"; // 拉起小程序页面的可带参路径，不填默认拉起小程序首页
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPROGRAM_TYPE_RELEASE; // 可选打开 开发版，体验版和正式版
        api.sendReq(req);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_trip_display;
    }

    /**
     * Undoes the setup in reverse: unregisters both receivers, dismisses the dialog, releases the
     * player, and finally destroys the map.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(zXingReceiver);
        unregisterReceiver(qrcodeReceiver);
        if (zXingDialog != null) {
            zXingDialog.dismiss();
            zXingDialog = null;
        }
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
        mapView.onDestroy();//在activity执行onDestroy时执行mMapView.onDestroy()，销毁地图
    }

    /**
     * The back key sends the same trip-list broadcast and closes the screen like the header
     * button, then still passes the event to the base class.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent("net.fenrito.app.trip.MyTripActivity");
            intent.putExtra("state", "5");
            sendBroadcast(intent);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
