/*
 * Backs a paged RecyclerView of reserved orders; every page uses the fragment_screen_slide_page
 * layout and is filled in by one shared ScreenSlidePageFragment instance. The adapter keeps the
 * orders and the device's latest position from an AMap location client. On each bind it hands the
 * order, the position and itself to ScreenSlidePageFragment.createView. The client starts in the
 * constructor, is stopped and restarted as the adapter leaves or joins a RecyclerView, and is
 * destroyed with the owning activity. ivStart and ivStop are forwarded to the same fragment
 * instance.
 */
package net.fenrito.app.main.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

import net.fenrito.app.R;
import net.fenrito.app.main.bean.YuYueOrderBean;
import net.fenrito.app.main.fragment.ScreenSlidePageFragment;

/**
 * Pager adapter whose pages are bound by a ScreenSlidePageFragment.
 */
public class ScreenSlidePagerAdapter extends RecyclerView.Adapter {

    private final List<YuYueOrderBean> orders = new ArrayList<>();
    private final Context context;
    private OrderNewAdapter.OnItemVoiceClickListener voicelistener;
    /**
     * Last successful fix, null until one arrives; pages read it only when bound, since new fixes
     * do not trigger a rebind.
     */
    LatLng nowlatLng;
    public final int TYPE_EMPTY = 0;
    public final int TYPE_NORMAL = 1;
    /**
     * Pages with a voice value get this type and those without get TYPE_NORMAL_SMALL; both use the
     * same layout and holder.
     */
    public final int TYPE_NORMAL_VOICE = 2;
    public final int TYPE_NORMAL_SMALL = 3;
    AMapLocationListener locationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation loc) {
            if (null != loc) {
                //解析定位结果
                if (loc.getErrorCode() == 0) {
                    nowlatLng = new LatLng(loc.getLatitude(), loc.getLongitude());
                }
            } else {
                Log.d(OrderNewAdapter.class.getSimpleName(), "定位失败，loc is null");
            }
        }
    };
    private AMapLocationClient locationClient = null;
    private ScreenSlidePageFragment screenSlidePageFragment;

    /**
     * Returns the live list itself rather than a copy.
     */
    public List<YuYueOrderBean> getOrders(){
        return orders;
    }
    /**
     * May return null before the first fix.
     */
    public LatLng getNowlatLng(){
        return nowlatLng;
    }

    /**
     * Same settings as the order list adapter: continuous GPS-first, high-accuracy fixes every
     * 5000 ms without address lookup.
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
        // Location starts as soon as the adapter is constructed, before it joins any RecyclerView.
        startLocation();
    }

    /**
     * 开始定位。
     */
    private void startLocation() {
        // 启动定位
        locationClient.startLocation();
    }

    /**
     * 构造
     */
    public ScreenSlidePagerAdapter(FragmentActivity context) {
        this.context = context;
        initLocation();
        // On ON_DESTROY the client is stopped, destroyed and set to null, which is why the attach
        // and detach callbacks check it for null first.
        context.getLifecycle().addObserver(new LifecycleEventObserver() {
            @Override
            public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
                if (event == Lifecycle.Event.ON_DESTROY && locationClient != null) {
                    locationClient.stopLocation();
                    locationClient.onDestroy();
                    locationClient = null;
                }
            }
        });
        // A single fragment instance binds every page, so any state it keeps is shared across
        // pages.
        screenSlidePageFragment = new ScreenSlidePageFragment(this.context);
    }


    /**
     * 视图类型
     */
    @Override
    public int getItemViewType(int position) {
//         0-空视图，2-有语音，3-无语音
        if (orders.size() <= 0) {
            return TYPE_EMPTY;
        } else {
            // A null or empty voice string counts as no voice.
            if (orders.get(position).getVoice() != null && !orders.get(position).getVoice().equals("")) {
                return TYPE_NORMAL_VOICE;
            }else{
                return TYPE_NORMAL_SMALL;
            }

        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every view type inflates the same page layout and holder; the type only tells
        // RecyclerView which holders it may reuse for which pages.
        View view = LayoutInflater.from(context).inflate(R.layout.fragment_screen_slide_page, parent, false);
        return new ScreenSlidePageFragment.MyHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ScreenSlidePageFragment.MyHolder) {
            if (!orders.isEmpty()) {
                // The fragment gets the current position, which may still be null before the first
                // fix, together with this adapter.
                screenSlidePageFragment.createView(holder,orders.get(position),getNowlatLng(),this);
            }
        }
    }

    public void setData(List<YuYueOrderBean> orders) {
        if (null != orders){
            // Null is ignored; otherwise the list is replaced and every page is rebound.
            this.orders.clear();
            this.orders.addAll(orders);
            this.notifyDataSetChanged();
        }
    }

    public void addData(YuYueOrderBean yuYueBean,int position) {
        // Appends at the end of the list and reports an insertion at the given position to the
        // RecyclerView.
        this.orders.add(yuYueBean);
        this.notifyItemInserted(position);
    }

    public void setOnItemVoiceClickListener(OrderNewAdapter.OnItemVoiceClickListener listener) {
        this.voicelistener = listener;
    }

    public interface OnItemVoiceClickListener {
        void onClick(View v, int position);
    }

    @Override
    public int getItemCount() {
        // Unlike the order list adapter, there is no placeholder page, so an empty list shows
        // nothing.
        return orders.size();
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The client may already have been destroyed and cleared by the activity lifecycle
        // observer.
        if (locationClient != null) {
            locationClient.startLocation();
        }
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        if (locationClient != null) {
            locationClient.stopLocation();
        }
    }

    /**
     * Forwarded unchanged to the shared ScreenSlidePageFragment.
     */
    public void ivStart() {
        screenSlidePageFragment.ivStart();
    }

    public void ivStop() {
        screenSlidePageFragment.ivStop();
    }

}
