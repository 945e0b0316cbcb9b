/*
 * Lists pushed orders in a RecyclerView and runs its own AMap location client so each row can show
 * the pickup distance from the driver's latest fix. The client starts in the constructor, is
 * stopped and destroyed on detach and is rebuilt on the next attach, while locationListener stores
 * each good fix in nowlatLng for onBindViewHolder to read. Rows change through setData and
 * addData, and each of them notifies the RecyclerView. Each bind resets the recycled row before it
 * chooses the voice or address layout. Grab taps pass through grab to sendGrab, which sends a JSON
 * map over IM.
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

import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.model.LatLng;
import com.hjq.toast.ToastUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import net.fenrito.app.BaseApplication;
import net.fenrito.app.R;
import net.fenrito.app.main.OrderDetailsActivity;
import net.fenrito.app.main.bean.OrderDetailsBean;
import net.fenrito.app.main.bean.YuYueOrderBean;
import net.fenrito.app.main.fragment.ScreenSlidePageFragment;
import net.fenrito.app.utils.IMSendStatueUtils;
import net.fenrito.app.utils.SharePreferenceUtil;
import net.fenrito.app.utils.StringUtil;
import net.fenrito.app.utils.UAToast;
import net.fenrito.app.view.dialog.QianDanBargainingDialog;

import org.json.JSONObject;

/**
 * 推送订单列表：the orders pushed to the work bench while listening. Each row shows the order
 * (addresses and distances, or the voice controls of a voice order), "立即抢单" sends the grab over
 * IM (bargain orders first ask for the price in a QianDanBargainingDialog), the voice icon goes to
 * the OnItemVoiceClickListener and a row tap opens OrderDetailsActivity.
 */
public class OrderNewAdapter extends RecyclerView.Adapter {

    /**
     * Private copy of the rows; setData copies the caller's elements into it, so later changes to
     * the caller's list do not reach the adapter.
     */
    private final List<YuYueOrderBean> orders = new ArrayList<>();
    private final Context context;
    /**
     * Null until setOnItemVoiceClickListener is called; voice icon taps do nothing while it is
     * null.
     */
    private OnItemVoiceClickListener voicelistener;
    /**
     * Written by locationListener and read at bind time; stays null until the first fix with error
     * code 0 and is not cleared on detach.
     */
    LatLng nowlatLng;
    public final int TYPE_EMPTY = 0;
    public final int TYPE_NORMAL = 1;
    public final int TYPE_NORMAL_VOICE = 2;
    public final int TYPE_NORMAL_SMALL = 3;
    /**
     * The price dialog of the last bargain grab; the work bench closes it when the order is
     * cancelled.
     */
    public QianDanBargainingDialog qianDanBargainingDialog;
    /**
     * Read once at construction; 1 makes KC orders show the CZ icon.
     */
    private final int is_texi;
    /**
     * Fixes arrive every 5000 ms as set in getDefaultOption; a new fix does not rebind rows, so
     * rows already shown keep their distance text until their next bind.
     */
    AMapLocationListener locationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation loc) {
            if (null != loc) {
                //解析定位结果
                if (loc.getErrorCode() == 0) {
                    // Only fixes with error code 0 replace the position. Failed fixes keep the
                    // earlier value.
                    nowlatLng = new LatLng(loc.getLatitude(), loc.getLongitude());
                }
            } else {
                Log.d(OrderNewAdapter.class.getSimpleName(), "定位失败，loc is null");
            }
        }
    };
    /**
     * Null after a detach, or when the AMapLocationClient constructor threw;
     * onAttachedToRecyclerView builds a new one only while it is null.
     */
    private AMapLocationClient locationClient = null;

    /**
     * 构造
     */
    public OrderNewAdapter(Context context) {
        this.context = context;
        // Read once from preferences with default 0; a later change to that preference shows only
        // in a new adapter.
        is_texi = SharePreferenceUtil.getInt(BaseApplication.getInstance(), "login_user_is_NoTaxi", 0);
        // A throw from initLocation is only printed; if it came from the AMapLocationClient
        // constructor the field stays null and the next attach tries again.
        try {
            initLocation();
        } catch (Exception e) {
            // Without a location client the rows just get no distance.
            e.printStackTrace();
        }
    }

    /**
     * Last position from this adapter's own location client; null before the first good fix.
     */
    public LatLng getNowlatLng() {
        return nowlatLng;
    }

    /**
     * Asks for continuous high-accuracy, GPS-first fixes every 5000 ms without reverse geocoding;
     * the listener uses only latitude and longitude. setLocationProtocol is a static call, so it
     * sets the protocol on the client option class rather than on mOption.
     */
    private AMapLocationClientOption getDefaultOption() {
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
     * 初始化定位
     */
    private void initLocation() {
        //初始化client
        locationClient = new AMapLocationClient(context);
        // 设置定位参数
        locationClient.setLocationOption(getDefaultOption());
        // 设置定位监听
        locationClient.setLocationListener(locationListener);
        // 启动定位
        locationClient.startLocation();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The constructor already started a client, so this only rebuilds one after a detach or a
        // failed start.
        if (locationClient == null) {
            try {
                initLocation();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // Stopping and destroying the client ends fix updates while the list is detached;
        // nowlatLng keeps its last value, so rows bound after re-attach use that position until a
        // new fix arrives.
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
            locationClient = null;
        }
    }

    /**
     * 视图类型
     */
    @Override
    public int getItemViewType(int position) {
        // 0-空视图，2-有语音，3-无语音; every type inflates the same layout.
        if (orders.size() <= 0) {
            return TYPE_EMPTY;
        } else if (!TextUtils.isEmpty(orders.get(position).getVoice())) {
            // Uses the same non-empty voice test as onBindViewHolder, so the view type and the
            // chosen layout agree.
            return TYPE_NORMAL_VOICE;
        } else {
            return TYPE_NORMAL_SMALL;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.fragment_screen_slide_page, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (!(viewHolder instanceof MyHolder) || orders.isEmpty()) {
            return;
        }
        MyHolder holder = (MyHolder) viewHolder;
        // The click lambdas below capture this bean and each bind replaces them, so a tap acts on
        // the order the row shows now.
        YuYueOrderBean bean = orders.get(position);
        // Visibility and texts are reset first so a voice-order row does not carry over into a
        // normal order when the holder is recycled.
        holder.get_tv.setText("立即抢单");
        holder.rl_start.setVisibility(View.VISIBLE);
        holder.rl_end.setVisibility(View.VISIBLE);
        holder.yg.setVisibility(View.VISIBLE);
        holder.juli_icon.setVisibility(View.VISIBLE);
        holder.text_distance.setVisibility(View.VISIBLE);
        holder.ll_play.setVisibility(View.GONE);
        holder.get_hl.setVisibility(View.GONE);
        holder.text_desc.setText("距离您约为");

        // Null or unknown service types fall back to the CZ icon.
        if ("ZC".equals(bean.getTypeService())) {
            holder.type_iv.setImageResource(R.mipmap.zc_right_new);
        } else if ("KC".equals(bean.getTypeService())) {
            holder.type_iv.setImageResource(is_texi == 1 ? R.mipmap.cz_right_new : R.mipmap.kc_right_new);
        } else if ("DJ".equals(bean.getTypeService())) {
            holder.type_iv.setImageResource(R.mipmap.dj_right_new);
        } else {
            holder.type_iv.setImageResource(R.mipmap.cz_right_new);
        }

        if (!TextUtils.isEmpty(bean.getVoice())) {
            // Voice orders hide the address and distance rows and show the play controls.
            holder.ll_play.setVisibility(View.VISIBLE);
            holder.get_hl.setVisibility(View.VISIBLE);
            holder.rl_start.setVisibility(View.GONE);
            holder.rl_end.setVisibility(View.GONE);
            holder.yg.setVisibility(View.GONE);
            holder.juli_icon.setVisibility(View.GONE);
            holder.text_distance.setVisibility(View.GONE);
            holder.text_desc.setText("当前订单为语音电话订单\n将自动播放用户用车录音\n重复收听请点击下方图标");
            // Matches by order id, not position, so it still finds the row after rows above it
            // were removed; Objects.equals also matches two null ids.
            holder.get_hl.setOnClickListener(v -> {
                // Ignoring drops every row with this order's id.
                List<YuYueOrderBean> orderBeans = new ArrayList<>();
                for (YuYueOrderBean orderBean : orders) {
                    if (!Objects.equals(orderBean.getOrderId(), bean.getOrderId())) {
                        orderBeans.add(orderBean);
                    }
                }
                setData(orderBeans);
            });
            holder.iv_voice.setOnClickListener(v -> {
                // Read at tap time because the bind position goes stale after inserts or removals;
                // NO_POSITION means the row is being removed, so the tap is dropped.
                int adapterPosition = holder.getAdapterPosition();
                if (voicelistener != null && adapterPosition != RecyclerView.NO_POSITION) {
                    voicelistener.onClick(v, adapterPosition);
                }
            });
        } else {
            // Clearing both listeners keeps a holder that last showed a voice order from firing
            // them on a normal order.
            holder.get_hl.setOnClickListener(null);
            holder.iv_voice.setOnClickListener(null);
        }

        // The fee is shown only when non-zero, integer part only, e.g. "12.50" -> "12".
        if (!TextUtils.isEmpty(bean.getDispatchfee()) && parseDouble(bean.getDispatchfee()) != 0.0) {
            holder.rl_yijia.setVisibility(View.VISIBLE);
            // Splitting on a literal dot keeps what is before the first dot; a fee of "30" has no
            // dot and shows as "30".
            holder.tv_price.setText(bean.getDispatchfee().split("\\.")[0]);
        } else {
            // Also reached when the fee text cannot be parsed, since parseDouble returns 0 for it.
            holder.rl_yijia.setVisibility(View.GONE);
        }

        // With no depart time it is a real-time order and START_TIME (ms) is shown.
        if (TextUtils.isEmpty(bean.getDepartTime())) {
            // START_TIME is in milliseconds and is divided by 1000, so timeStamp2Date gets seconds
            // as a string; e.g. 90000 ms is passed as "90".
            holder.time_tv.setText(StringUtil.timeStamp2Date(bean.getSTART_TIME() / 1000L + "", "yyyy-MM-dd"));
            holder.miao_fen.setText(StringUtil.timeStamp2Date(bean.getSTART_TIME() / 1000L + "", "HH:mm:ss"));
            holder.yd_iv.setImageResource(R.mipmap.yu_icon_shi);
        } else {
            // departTime must be a millisecond count as text; Long.parseLong throws
            // NumberFormatException on anything else, and no catch in this method covers these
            // lines.
            holder.time_tv.setText(StringUtil.timeStamp2Date(Long.parseLong(bean.getDepartTime()) / 1000 + "", "yyyy-MM-dd"));
            holder.miao_fen.setText(StringUtil.timeStamp2Date(Long.parseLong(bean.getDepartTime()) / 1000 + "", "HH:mm:ss"));
            holder.yd_iv.setImageResource(R.mipmap.yd_icon);
        }

        // Voice rows skip this block, so their hidden address and distance views keep whatever
        // text they last had.
        if (TextUtils.isEmpty(bean.getVoice())) {
            holder.start_tv.setText(bean.getOrigin());
            try {
                // The pickup point; a null or non-numeric requestLat or requestLng throws, and the
                // catch then skips the destination and distance updates for this row.
                LatLng latLng1 = new LatLng(Double.parseDouble(bean.getRequestLat()), Double.parseDouble(bean.getRequestLng()));
                // Without a destination the destination row and trip estimate are hidden.
                if (TextUtils.isEmpty(bean.getDestLongitude())) {
                    holder.end_tv.setVisibility(View.GONE);
                    holder.rec_tv.setVisibility(View.GONE);
                    holder.line3.setVisibility(View.GONE);
                    holder.circle2.setVisibility(View.GONE);
                } else {
                    holder.end_tv.setVisibility(View.VISIBLE);
                    holder.rec_tv.setVisibility(View.VISIBLE);
                    holder.line3.setVisibility(View.VISIBLE);
                    holder.circle2.setVisibility(View.VISIBLE);
                    holder.end_tv.setText(bean.getDestination());
                    // The trip estimate is the distance from pickup to destination; formatDistance
                    // treats the value as kilometres, e.g. 12.345 becomes "12.35公里".
                    double endDistance = ScreenSlidePageFragment.getDistance(new LatLng(Double.parseDouble(bean.getDestLatitude()), Double.parseDouble(bean.getDestLongitude())), latLng1);
                    holder.rec_tv.setText("预计" + formatDistance(endDistance));
                }
                // Distance from the passenger to this driver; unknown before the first fix.
                LatLng now = getNowlatLng();
                if (now != null) {
                    holder.text_distance.setText(formatDistance(ScreenSlidePageFragment.getDistance(latLng1, now)));
                } else {
                    holder.text_distance.setText("");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        holder.get_tv.setOnClickListener(v -> grab(bean));

        holder.ll_order.setOnClickListener(v -> {
            // Continues only when isFastClick() returns true.
            if (!StringUtil.isFastClick()) return;
            // An empty or zero fee is passed on as an empty string.
            String dispatchfee;
            // Same non-zero test as the fee row above, but the full fee text is passed on, e.g.
            // "12.50" stays "12.50" here while the list shows "12".
            if (!TextUtils.isEmpty(bean.getDispatchfee()) && parseDouble(bean.getDispatchfee()) != 0) {
                dispatchfee = bean.getDispatchfee();
            } else {
                dispatchfee = "";
            }
            // get_tv's text is passed along as shown; each bind sets it to 立即抢单.
            OrderDetailsBean preRushBean = new OrderDetailsBean(bean.getOrderId(), bean.getClassification(), bean.getDestLatitude(), bean.getDestLongitude(), bean.getRequestLat(), bean.getRequestLng(), bean.getOrigin(), bean.getDestination(), bean.getDepartTime(), bean.getUserID(), holder.get_tv.getText().toString(), dispatchfee, bean.isBargain(), bean.getPassengerPhone(), bean.getRequestServiceType(), bean.getSTART_TIME());
            Intent intent = new Intent(context, OrderDetailsActivity.class);
            // The details screen receives the order under the extra key preRushBean.
            intent.putExtra("preRushBean", preRushBean);
            context.startActivity(intent);
        });
    }

    /**
     * 抢单: a normal order is grabbed at once with money 0; a bargain order first asks for the
     * driver's price and sends that.
     */
    private void grab(YuYueOrderBean bean) {
        // Failures while building, showing or sending are only printed, with no message to the
        // driver; the price callback runs later, outside this try.
        try {
            if (bean.isBargain()) {
                // Closes an earlier dialog before the field is overwritten, so only the newest
                // bargain dialog stays open and referenced.
                if (qianDanBargainingDialog != null && qianDanBargainingDialog.isShowing()) {
                    qianDanBargainingDialog.dismiss();
                }
                // The callback reads the qianDanBargainingDialog field when it runs, which holds
                // this dialog unless a later grab has replaced it.
                qianDanBargainingDialog = new QianDanBargainingDialog(context, editText -> {
                    String money = Objects.requireNonNull(editText.getText()).toString().trim();
                    // Empty input, "0" and "." are rejected.
                    if (TextUtils.isEmpty(money) || money.equals("0") || money.equals(".")) {
                        UAToast.showToast(context, "请输入正确金额");
                        return;
                    }
                    // A valid amount is sent as a Double, e.g. "25.5" becomes 25.5; text that
                    // Double cannot parse throws here, before the input is cleared and the dialog
                    // closed.
                    sendGrab(bean, Double.parseDouble(money));
                    editText.setText("");
                    qianDanBargainingDialog.dismiss();
                });
                qianDanBargainingDialog.show();
            } else {
                // Non-bargain grabs send the int 0, so the money value in the JSON is 0 rather
                // than a decimal.
                sendGrab(bean, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * money is Object so one method serves both the int 0 of a normal grab and the Double of a
     * bargain grab.
     */
    private void sendGrab(YuYueOrderBean bean, Object money) {
        Map<String, Object> map = new HashMap<>();
        // cityId and driverId come from login preferences and fall back to 0 when absent.
        map.put("cityId", SharePreferenceUtil.getInt(BaseApplication.getInstance(), "login_user_city_id", 0));
        map.put("driverId", SharePreferenceUtil.getInt(BaseApplication.getInstance(), "login_id", 0));
        map.put("orderCallId", bean.getOrderId());
        map.put("userId", bean.getUserID());
        map.put("money", money);
        // org.json builds the string from the map; the key order follows the HashMap and is not
        // fixed.
        JSONObject jsonObject = new JSONObject(map);
        //发送抢单状态
        IMSendStatueUtils.getInstance().sendGrabbingOrders(jsonObject.toString());
        // The toast confirms sending, not acceptance.
        ToastUtils.show("抢单信息已发出，请等待");
    }

    /**
     * From 1 km on: km rounded half-up to 2 places ("3.14公里"); below: whole metres ("856米").
     */
    private static String formatDistance(double distance) {
        // The input is taken as kilometres. BigDecimal.valueOf keeps the decimal text, so 1.005
        // rounds half-up to 1.01; doubleValue drops trailing zeros, so 3.10 prints as "3.1公里".
        if (distance >= 1) {
            return BigDecimal.valueOf(distance).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue() + "公里";
        }
        // Below 1 the value is turned into metres and truncated, e.g. 0.8567 gives 856.7 and then
        // "856米".
        return (int) (distance * 1000) + "米";
    }

    /**
     * Lets the fee checks treat unparsable text as zero instead of throwing; null would throw
     * NullPointerException rather than NumberFormatException, and callers test isEmpty first.
     */
    private static double parseDouble(String value) {
        try {
            return Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Replaces the rows with a copy of orders; null is ignored.
     */
    public void setData(List<YuYueOrderBean> orders) {
        if (null != orders) {
            this.orders.clear();
            this.orders.addAll(orders);
            this.notifyDataSetChanged();
        }
    }

    /**
     * Appends the order; position must be the new last index (the row count before the call).
     */
    public void addData(YuYueOrderBean yuYueBean, int position) {
        this.orders.add(yuYueBean);
        this.notifyItemInserted(position);
    }

    public void setOnItemVoiceClickListener(OnItemVoiceClickListener listener) {
        this.voicelistener = listener;
    }

    public interface OnItemVoiceClickListener {
        void onClick(View v, int position);
    }

    @Override
    public int getItemCount() {
        return orders.size();
    }

    /**
     * Holds each row view looked up by id in fragment_screen_slide_page; findViewById returns null
     * for an id the layout lacks.
     */
    static class MyHolder extends RecyclerView.ViewHolder {
        final TextView time_tv;
        final TextView start_tv;
        final TextView tv_price;
        final TextView end_tv;
        final TextView get_tv;
        final TextView rec_tv;
        final TextView miao_fen;
        final TextView text_distance;
        final TextView text_desc;
        final TextView get_hl;
        final ImageView type_iv;
        final View line3;
        final View circle2;
        final ImageView juli_icon;
        final LinearLayout ll_order;
        final RelativeLayout rl_start;
        final RelativeLayout rl_end;
        final RelativeLayout yg;
        final RelativeLayout rl_yijia;
        final ImageView yd_iv;
        final LinearLayout ll_play;
        final ImageView iv_voice;

        MyHolder(View view) {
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
            text_desc = view.findViewById(R.id.text_desc);
            juli_icon = view.findViewById(R.id.juli_icon);
            ll_play = view.findViewById(R.id.ll_play);
            rl_start = view.findViewById(R.id.rl_start);
            rl_end = view.findViewById(R.id.rl_end);
            yg = view.findViewById(R.id.yg);
            iv_voice = view.findViewById(R.id.iv_voice);
            get_hl = view.findViewById(R.id.get_hl);
        }
    }
}
