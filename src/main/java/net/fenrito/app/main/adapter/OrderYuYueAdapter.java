/*
 * Shows a driver's reserved orders in a RecyclerView, one row per YuYueOrderBean, or a single
 * placeholder row when the list is empty. Each row shows the service icon, an optional dispatch
 * fee, the departure date and time, the pickup and destination, the trip length, and the distance
 * from the device's current position to the pickup. That position comes from an AMap location
 * client. The client starts in the constructor, polls every five seconds, and is stopped and
 * restarted as the RecyclerView leaves and rejoins the window. Tapping the start button reports
 * the row to the caller's OnItemClickListener. Tapping the row opens OrderDetailsActivity with an
 * OrderDetailsBean built from the order.
 */
package net.fenrito.app.main.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.model.LatLng;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import net.fenrito.app.BaseApplication;
import net.fenrito.app.R;
import net.fenrito.app.main.OrderDetailsActivity;
import net.fenrito.app.main.bean.OrderDetailsBean;
import net.fenrito.app.main.bean.YuYueOrderBean;
import net.fenrito.app.utils.SharePreferenceUtil;
import net.fenrito.app.utils.StringUtil;

/**
 * 预约订单列表
 */
public class OrderYuYueAdapter extends RecyclerView.Adapter {

    /**
     * The adapter's own copy of the orders; setData replaces its contents instead of keeping the
     * caller's list.
     */
    private final List<YuYueOrderBean> orders = new ArrayList<>();
    private final Context context;
    private OnItemClickListener listener;
    /**
     * Latest successful fix from the location client; it is null until the first one arrives,
     * which leaves the pickup distance blank.
     */
    LatLng nowlatLng;
    /**
     * View type of the placeholder row, used while orders is empty.
     */
    public final int TYPE_EMPTY = 0;
    public final int TYPE_NORMAL = 1;
    /**
     * Receives fixes from locationClient; a result with a non-zero error code is ignored and the
     * previous position is kept.
     */
    AMapLocationListener locationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation loc) {
            if (null != loc) {
                //解析定位结果
                if (loc.getErrorCode() == 0) {
                    // Only the first fix rebinds the whole list, so rows bound before any position
                    // was known get their pickup distance. Later fixes only replace nowlatLng and
                    // appear the next time a row is bound.
                    boolean firstFix = nowlatLng == null;
                    nowlatLng = new LatLng(loc.getLatitude(), loc.getLongitude());
                    if (firstFix) {
                        OrderYuYueAdapter.this.notifyDataSetChanged();
                    }
                }
            } else {
                Log.d(OrderYuYueAdapter.class.getSimpleName(), "定位失败，loc is null");
            }
        }
    };

    /**
     * Read once from shared preferences at construction, defaulting to 0; when it is 1, KC orders
     * get the cz icon instead of the kc icon.
     */
    private int is_texi;
    /**
     * Created in initLocation and started right away; the attach callbacks below stop and restart
     * it.
     */
    private AMapLocationClient locationClient = null;

    /**
     * 构造
     */
    public OrderYuYueAdapter(Context context) throws Exception {
        this.context = context;
        // Read before initLocation, so the flag is set before any row can be bound.
        is_texi = SharePreferenceUtil.getInt(BaseApplication.getInstance(), "login_user_is_NoTaxi", 0);
        // initLocation declares Exception, and the constructor passes it on to whoever creates the
        // adapter.
        initLocation();
    }

    /**
     * 初始化定位
     */
    private void initLocation() throws Exception {
        //初始化client
        locationClient = new AMapLocationClient(context);
        // 设置定位参数
        locationClient.setLocationOption(getDefaultOption());
        // 设置定位监听
        locationClient.setLocationListener(locationListener);
        startLocation();
    }

    /**
     * 默认的定位参数
     */
    private AMapLocationClientOption getDefaultOption() {
        // Continuous high-accuracy, GPS-first fixes every 5000 ms without reverse geocoding, since
        // only the coordinates are used, for the distances.
        AMapLocationClientOption mOption = new AMapLocationClientOption();
        // 可选，设置定位模式，可选的模式有高精度、仅设备、仅网络。默认为高精度模式
        mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //可选，设置是否gps优先，只在高精度模式下有效。默认关闭
        mOption.setGpsFirst(true);
        //可选，设置网络请求超时时间。默认为30秒。在仅设备模式下无效
        mOption.setHttpTimeOut(30000);
        //可选，设置定位间隔。默认为2秒
        mOption.setInterval(5000);
        //可选，设置是否返回逆地理地址信息。默认是true
        mOption.setNeedAddress(false);
        //可选，设置是否单次定位。默认是false
        mOption.setOnceLocation(false);
        //可选，设置是否等待wifi刷新，默认为false.如果设置为true,会自动变为单次定位，持续定位时不要使用
        mOption.setOnceLocationLatest(false);
        //可选，设置定位请求协议
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);
        //可选，设置是否使用传感器。默认是false
        mOption.setSensorEnable(false);
        //可选，设置是否开启wifi扫描。默认为true，如果设置为false会同时停止主动刷新，停止以后完全依赖于系统刷新，定位位置可能存在误差
        mOption.setWifiScan(true);
        //可选，设置是否使用缓存定位，默认为true
        mOption.setLocationCacheEnable(true);
        //可选，设置逆地理信息的语言，默认值为默认语言（根据所在地区选择语言）
        mOption.setGeoLanguage(AMapLocationClientOption.GeoLanguage.DEFAULT);
        return mOption;
    }

    /**
     * 开始定位。
     */
    private void startLocation() {
        // 启动定位
        locationClient.startLocation();
    }

    /**
     * Registered on the RecyclerView in onAttachedToRecyclerView, so location updates run only
     * while the list is on a window.
     */
    private final View.OnAttachStateChangeListener attachStateListener = new View.OnAttachStateChangeListener() {
        @Override
        public void onViewAttachedToWindow(View v) {
            startLocation();
        }

        @Override
        public void onViewDetachedFromWindow(View v) {
            locationClient.stopLocation();
        }
    };

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The listener fires only on later changes, so a RecyclerView already on a window is
        // started by hand below.
        recyclerView.addOnAttachStateChangeListener(attachStateListener);
        if (recyclerView.isAttachedToWindow()) {
            startLocation();
        }
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        recyclerView.removeOnAttachStateChangeListener(attachStateListener);
        // With the listener removed first, a detached RecyclerView cannot restart location when it
        // later rejoins a window.
        locationClient.stopLocation();
    }

    /**
     * Null is ignored and keeps the current rows; an empty list switches to the single placeholder
     * row.
     */
    public void setData(List<YuYueOrderBean> orders) {
        if (null != orders){
            this.orders.clear();
            this.orders.addAll(orders);
            this.notifyDataSetChanged();
        }
    }

    /**
     * 视图类型
     */
    @Override
    public int getItemViewType(int position) {
//        0-空视图， 1-数据视图
        if (orders.size() <= 0) {
            // With no orders, getItemCount reports one row, and this makes that row the
            // placeholder.
            return TYPE_EMPTY;
        } else {
            return TYPE_NORMAL;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_EMPTY) {
            View view = LayoutInflater.from(context).inflate(R.layout.layout_main_order_empty, parent, false);
            // RecyclerView.ViewHolder is abstract, so the placeholder uses an empty anonymous
            // subclass; it is not a MyHolder, so onBindViewHolder leaves it alone.
            return new RecyclerView.ViewHolder(view) {
            };
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.item_order_list_new, parent, false);
            return new MyHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MyHolder) {
            MyHolder holder1 = (MyHolder) holder;
            // Set on every bind because the same text is later read back from the button and
            // handed to OrderDetailsBean.
            holder1.get_tv.setText("开始行程");
            try {
                // Picks the service icon from the type code; any code other than ZC, KC, CZ or DJ,
                // including null, falls back to the cz icon.
                if ("ZC".equals(orders.get(position).getTypeService())) {
                    ((MyHolder) holder).type_iv.setImageResource(R.mipmap.zc_right_new);
                } else if ("KC".equals(orders.get(position).getTypeService())) {
                    if (is_texi == 1) {
                        ((MyHolder) holder).type_iv.setImageResource(R.mipmap.cz_right_new);
                    } else {
                        ((MyHolder) holder).type_iv.setImageResource(R.mipmap.kc_right_new);
                    }
                } else if ("CZ".equals(orders.get(position).getTypeService())) {
                    ((MyHolder) holder).type_iv.setImageResource(R.mipmap.cz_right_new);
                } else if ("DJ".equals(orders.get(position).getTypeService())) {
                    ((MyHolder) holder).type_iv.setImageResource(R.mipmap.dj_right_new);
                } else {
                    ((MyHolder) holder).type_iv.setImageResource(R.mipmap.cz_right_new);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The fee block shows only for a non-empty fee whose numeric value is not zero, with
            // the text before the first dot: "12.50" shows as 12, while "0.00" hides the block.
            if (!TextUtils.isEmpty(orders.get(position).getDispatchfee())) {
                if (Double.parseDouble(orders.get(position).getDispatchfee()) == 0) {
                    holder1.rl_yijia.setVisibility(View.GONE);
                } else {
                    holder1.rl_yijia.setVisibility(View.VISIBLE);
                    holder1.tv_price.setText(orders.get(position).getDispatchfee().split("\\.")[0]);
                }
            } else {
                holder1.rl_yijia.setVisibility(View.GONE);
            }


            // Without a departure time the row uses START_TIME and the yu icon; otherwise it uses
            // the departure time parsed as a long and the yd icon. Either value is divided by 1000
            // and passed as a string to StringUtil.timeStamp2Date, once for the date and once for
            // the clock time.
            if (TextUtils.isEmpty(orders.get(position).getDepartTime())) {
                ((MyHolder) holder).time_tv.setText(StringUtil.timeStamp2Date(orders.get(position).getSTART_TIME() / 1000 + "", "yyyy-MM-dd"));
                ((MyHolder) holder).miao_fen.setText(StringUtil.timeStamp2Date(orders.get(position).getSTART_TIME() / 1000 + "", "HH:mm:ss"));
                ((MyHolder) holder).yd_iv.setImageResource(R.mipmap.yu_icon_shi);
            } else {
                ((MyHolder) holder).time_tv.setText(StringUtil.timeStamp2Date((Long.parseLong(orders.get(position).getDepartTime()) / 1000) + "", "yyyy-MM-dd"));
                ((MyHolder) holder).miao_fen.setText(StringUtil.timeStamp2Date((Long.parseLong(orders.get(position).getDepartTime()) / 1000) + "", "HH:mm:ss"));
                ((MyHolder) holder).yd_iv.setImageResource(R.mipmap.yd_icon);
            }
            if (orders.get(position).getOrigin().length() >= 10) {
                String street = orders.get(position).getOrigin();
                ((MyHolder) holder).start_tv.setText(street);
            } else {
                ((MyHolder) holder).start_tv.setText(orders.get(position).getOrigin());
            }
            // Any failure in here skips the rest of the distance text. The start distance is
            // cleared first, so it stays empty in that case. This covers a non-numeric pickup
            // coordinate and a null nowlatLng before the first fix.
            ((MyHolder) holder).text_distance.setText("");
            try {
                // The pickup point serves both as one end of the trip length and as the target of
                // the distance from the current position.
                LatLng lng = new LatLng(Double.parseDouble(orders.get(position).getRequestLat()), Double.parseDouble(orders.get(position).getRequestLng()));
                // An empty destination longitude hides the destination text, the trip length and
                // the connecting line and dot. Otherwise they are made visible again, because a
                // recycled holder may still have them hidden.
                if (TextUtils.isEmpty(orders.get(position).getDestLongitude())) {
                    ((MyHolder) holder).end_tv.setVisibility(View.GONE);
                    ((MyHolder) holder).rec_tv.setVisibility(View.GONE);
                    ((MyHolder) holder).line3.setVisibility(View.GONE);
                    ((MyHolder) holder).circle2.setVisibility(View.GONE);
                } else {
                    ((MyHolder) holder).end_tv.setVisibility(View.VISIBLE);
                    ((MyHolder) holder).rec_tv.setVisibility(View.VISIBLE);
                    ((MyHolder) holder).line3.setVisibility(View.VISIBLE);
                    ((MyHolder) holder).circle2.setVisibility(View.VISIBLE);
                    ((MyHolder) holder).end_tv.setText(orders.get(position).getDestination());
                    LatLng latLng1 = new LatLng(Double.parseDouble(orders.get(position).getDestLatitude()), Double.parseDouble(orders.get(position).getDestLongitude()));
                    double distance = getDistance(latLng1, lng);
                    // Distances of 1 km and up show in km, rounded half up to two places, so 3.456
                    // km reads 预计3.46公里. Shorter ones are converted to metres and truncated, so
                    // 0.4567 km reads 预计456米.
                    if (distance >= 1.0) {
                        double distancefen = BigDecimal.valueOf(distance).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                        String distancefens = "预计" + distancefen + "公里";
                        ((MyHolder) holder).rec_tv.setText(distancefens);
                    } else {
                        int distancefen = (int) (distance * 1000);
                        String distancefens = "预计" + distancefen + "米";
                        ((MyHolder) holder).rec_tv.setText(distancefens);
                    }
                }

                //起点距离
                double distance = getDistance(lng, nowlatLng);
                // Same formatting as the trip length but without the 预计 prefix; for example 12.345
                // km reads 12.35公里 and 0.5 km reads 500米.
                if (distance >= 1.0) {
                    double distancefen = BigDecimal.valueOf(distance).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                    String distancefens = distancefen + "公里";
                    ((MyHolder) holder).text_distance.setText(distancefens);
                } else {
                    int distancefen = (int) (distance * 1000);
                    String distancefens = distancefen + "米";
                    ((MyHolder) holder).text_distance.setText(distancefens);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            ((MyHolder) holder).get_tv.setOnClickListener(v -> {
                // The lambda keeps the position from this bind, and the listener receives that
                // index.
                if (listener != null) {
                    listener.onClick(v, position);
                }
            });

            ((MyHolder) holder).ll_order.setOnClickListener(v -> {
//                防止快速点击
                if (!StringUtil.isFastClick()) {
                    // Continues only when StringUtil.isFastClick() returns true; otherwise the tap
                    // is dropped.
                    return;
                }
                // Skips the details screen when setData has emptied the list since the row was
                // bound.
                if (orders.size() != 0) {
                    String dispatchFee = "";
                    // A zero or empty fee reaches the details screen as an empty string, matching
                    // the hidden fee block in the row.
                    if (!TextUtils.isEmpty(orders.get(position).getDispatchfee()) && (Double.parseDouble(orders.get(position).getDispatchfee()) != 0)) {
                        dispatchFee = orders.get(position).getDispatchfee();
                    }
                    OrderDetailsBean preRushBean = new OrderDetailsBean(orders.get(position).getOrderId(),
                            orders.get(position).getClassification(), orders.get(position).getDestLatitude(), orders.get(position).getDestLongitude(),
                            orders.get(position).getRequestLat(), orders.get(position).getRequestLng(), orders.get(position).getOrigin(), orders.get(position).getDestination(),
                            orders.get(position).getDepartTime(), orders.get(position).getUserID(), ((MyHolder) holder).get_tv.getText().toString(),
                            dispatchFee, orders.get(position).isBargain(), orders.get(position).getPassengerPhone(), orders.get(position).getRequestServiceType(), orders.get(position).getSTART_TIME());
                    // The bean travels as the preRushBean extra of the intent started from the
                    // adapter's context.
                    Intent intent = new Intent(context, OrderDetailsActivity.class);
                    intent.putExtra("preRushBean", preRushBean);
                    context.startActivity(intent);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // An empty list still yields one row, so the placeholder layout is shown.
        if (orders.size() <= 0) {
            return 1;
        } else {
            return orders.size();
        }
    }

    /**
     * Holds the views of one item_order_list_new row, looked up once per holder so that rebinding
     * does no lookups.
     */
    public static class MyHolder extends RecyclerView.ViewHolder {

        private final LinearLayout ll_order;
        private final TextView time_tv;
        private final TextView start_tv;
        private final TextView tv_price;
        private final TextView end_tv;
        private final TextView get_tv;
        private final TextView rec_tv;
        private final ImageView type_iv;
        private final ImageView yd_iv;
        private final RelativeLayout rl_yijia;
        private final TextView miao_fen;
        private final TextView text_distance;
        private final View line3;
        private final View circle2;

        public MyHolder(View view) {
            super(view);
            ll_order = view.findViewById(R.id.ll_order);
            time_tv = view.findViewById(R.id.time_tv);
            start_tv = view.findViewById(R.id.start_tv);
            tv_price = view.findViewById(R.id.tv_price);
            end_tv = view.findViewById(R.id.end_tv);
            get_tv = view.findViewById(R.id.get_tv);
            rec_tv = view.findViewById(R.id.rec_tv);
            type_iv = view.findViewById(R.id.type_iv);
            yd_iv = view.findViewById(R.id.yd_iv);
            rl_yijia = view.findViewById(R.id.rl_yijia);
            miao_fen = view.findViewById(R.id.miao_fen);
            text_distance = view.findViewById(R.id.text_distance);
            line3 = view.findViewById(R.id.line3);
            circle2 = view.findViewById(R.id.circle2);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the start button's view and the position captured when the row was bound.
     */
    public interface OnItemClickListener {
        void onClick(View v, int position);
    }

    //计算两点经纬度距离（公里）
    public double getDistance(LatLng location, LatLng location2) {
        // Each coordinate is turned from degrees to radians (the factor is π/180). The spherical
        // law of cosines then gives the central angle, and multiplying by an Earth radius of 6371
        // gives kilometres. For example, two equator points one degree of longitude apart give
        // acos(cos(π/180)) × 6371 ≈ 111.19 km.
        double lon1 = location.longitude * 0.017453292519943295;
        double lon2 = location2.longitude * 0.017453292519943295;
        double lat1 = location.latitude * 0.017453292519943295;
        double lat2 = location2.latitude * 0.017453292519943295;
        return Math.acos(Math.sin(lat1) * Math.sin(lat2) + Math.cos(lat1) * Math.cos(lat2) * Math.cos(lon2 - lon1)) * 6371.0;
    }

}
