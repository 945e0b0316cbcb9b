/*
 * Binds one order card of the grab-order pager. createView fills a MyHolder from a YuYueOrderBean:
 * it picks a service icon, either the voice layout or the address layout, the fee badge, the time
 * and the distances, and wires four click handlers. A grab click sends a JSON message through
 * IMSendStatueUtils, a card click opens OrderDetailsActivity, get_hl removes the order from the
 * ScreenSlidePagerAdapter, and iv_voice plays the recording. The fields player and
 * animationDrawable are shared by every card bound through one instance, so starting one recording
 * stops the previous one and its animation.
 */
package net.fenrito.app.main.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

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
import net.fenrito.app.base.BaseFragment;
import net.fenrito.app.main.OrderDetailsActivity;
import net.fenrito.app.main.adapter.ScreenSlidePagerAdapter;
import net.fenrito.app.main.bean.OrderDetailsBean;
import net.fenrito.app.main.bean.YuYueOrderBean;
import net.fenrito.app.utils.IMSendStatueUtils;
import net.fenrito.app.utils.MediaUtil;
import net.fenrito.app.utils.SharePreferenceUtil;
import net.fenrito.app.utils.StringUtil;

import org.json.JSONObject;

/**
 * 抢单页面：为每个订单条目填充内容并处理抢单、语音播放及详情跳转
 */
public class ScreenSlidePageFragment extends BaseFragment {

    /**
     * Context that the card click uses to start OrderDetailsActivity; it comes from the
     * constructor, not from the fragment's host.
     */
    private final Context context;


    private MediaUtil mediaUtil;
    /**
     * Player of the recording that last started, kept so the next iv_voice click can stop it
     * first.
     */
    private MediaPlayer player;
    /**
     * These three values are read once, when the instance is created, and default to 0 when
     * absent. is_texi decides the icon for KC orders and is_city_id goes into the grab message, so
     * this instance does not see later changes to the stored values.
     */
    private int   is_texi     = SharePreferenceUtil.getInt(BaseApplication.getInstance(), "login_user_is_NoTaxi", 0);
    private int   is_city_id  = SharePreferenceUtil.getInt(BaseApplication.getInstance(), "login_user_city_id", 0);
    private int   is_company_id  = SharePreferenceUtil.getInt(BaseApplication.getInstance(), "login_user_company_id", 0);
    /**
     * Animation of the voice icon now playing; each iv_voice click swaps it so that ivStop and
     * ivStart act on the right card.
     */
    private AnimationDrawable animationDrawable;
    private ScreenSlidePagerAdapter pagerAdapter;

    @Override
    public void initData() {
        super.initData();

    }

    @Override
    public void initView() {
        super.initView();
    }

    /**
     * Only stores the context and the MediaUtil singleton; views are supplied later through
     * MyHolder.
     */
    public ScreenSlidePageFragment(Context context) {
        this.context = context;
        mediaUtil = MediaUtil.getInstance();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    /**
     * Starts from the address-layout defaults (address rows shown, voice row and get_hl hidden,
     * text_desc back at its original pixel size), because a recycled holder may still carry the
     * voice layout of an earlier order.
     */
    public void createView(RecyclerView.ViewHolder holder, YuYueOrderBean bean, LatLng latLng, ScreenSlidePagerAdapter pagerAdapter) {
        ((MyHolder) holder).get_tv.setText("立即抢单");

        ((MyHolder) holder).rl_start.setVisibility(View.VISIBLE);
        ((MyHolder) holder).rl_end.setVisibility(View.VISIBLE);
        ((MyHolder) holder).yg.setVisibility(View.VISIBLE);
        ((MyHolder) holder).juli_icon.setVisibility(View.VISIBLE);
        ((MyHolder) holder).text_distance.setVisibility(View.VISIBLE);
        ((MyHolder) holder).ll_play.setVisibility(View.GONE);
        ((MyHolder) holder).get_hl.setVisibility(View.GONE);
        ((MyHolder) holder).text_desc.setText("距离您约为");
        ((MyHolder) holder).text_desc.setTextSize(TypedValue.COMPLEX_UNIT_PX, ((MyHolder) holder).text_desc_size);

        // Unknown or missing service types fall back to the cz icon, and KC also shows the cz icon
        // when is_texi is 1.
        try {
            if ("ZC".equals(bean.getTypeService())) {
                ((MyHolder) holder).type_iv.setImageResource(R.mipmap.zc_right_new);
            } else if ("KC".equals(bean.getTypeService())) {
                if(is_texi == 1) {
                    ((MyHolder) holder).type_iv.setImageResource(R.mipmap.cz_right_new);
                }else {
                    ((MyHolder) holder).type_iv.setImageResource(R.mipmap.kc_right_new);
                }
            } else if ("CZ".equals(bean.getTypeService())) {
                ((MyHolder) holder).type_iv.setImageResource(R.mipmap.cz_right_new);
            } else if ("DJ".equals(bean.getTypeService())) {
                ((MyHolder) holder).type_iv.setImageResource(R.mipmap.dj_right_new);
            } else {
                ((MyHolder) holder).type_iv.setImageResource(R.mipmap.cz_right_new);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A non-empty voice URL switches the card to the voice layout: address rows and distance
        // are hidden, and text_desc is set to 18 sp with a fixed notice.
        if (!TextUtils.isEmpty(bean.getVoice())) {
            ((MyHolder) holder).ll_play.setVisibility(View.VISIBLE);
            ((MyHolder) holder).get_hl.setVisibility(View.VISIBLE);
            ((MyHolder) holder).rl_start.setVisibility(View.GONE);
            ((MyHolder) holder).rl_end.setVisibility(View.GONE);
            ((MyHolder) holder).yg.setVisibility(View.GONE);
            ((MyHolder) holder).juli_icon.setVisibility(View.GONE);
            ((MyHolder) holder).text_distance.setVisibility(View.GONE);
            ((MyHolder) holder).text_desc.setTextSize(18f);
            ((MyHolder) holder).text_desc.setText("当前订单为语音电话订单\n将自动播放用户用车录音\n重复收听请点击下方图标");

            ((MyHolder) holder).get_hl.setOnClickListener(v -> {
                // Builds a new list of every order whose id differs from this card's and gives it
                // to the adapter, so all entries with the same id disappear, not just the first.
                List<YuYueOrderBean> beanList = pagerAdapter.getOrders();
                List<YuYueOrderBean> orderBeans = new ArrayList<>();
                for (YuYueOrderBean orderBean : beanList) {
                    if (!Objects.equals(orderBean.getOrderId(), bean.getOrderId())) {
                        orderBeans.add(orderBean);
                    }
                }
                pagerAdapter.setData(orderBeans);
            });


            ImageView iv_voice = ((MyHolder) holder).iv_voice;
            //语音
            AnimationDrawable voiceAnimation = ((AnimationDrawable) iv_voice.getBackground());
            // Stops the previous recording and resets the previous icon to frame 0 before this
            // card's animation starts, so only one recording and one animation run at a time. The
            // animation stops again when playback completes, and any exception is only logged.
            iv_voice.setOnClickListener(v -> {
                try {
                    if (player != null) {
                        player.stop();
                    }
                    ivStop();
                    animationDrawable = voiceAnimation;
                    ivStart();
                    player = mediaUtil.PlayStringSound(Uri.parse(bean.getVoice()));
                    player.setOnCompletionListener(mediaPlayer -> ivStop());
                } catch (Exception e) {
                    Log.e(BaseApplication.TAG, String.valueOf(e.getMessage()));
                }
            });
        }
        // Shows the fee badge only for a non-zero fee, using the text before the first dot, so
        // "12.50" becomes "12".
        if (!TextUtils.isEmpty(bean.getDispatchfee())) {
            double value = Double.parseDouble(bean.getDispatchfee());
            if (value != 0.0) {
                ((MyHolder) holder).rl_yijia.setVisibility(View.VISIBLE);
                ((MyHolder) holder).tv_price.setText(bean.getDispatchfee().split("\\.")[0]);
            } else {
                ((MyHolder) holder).rl_yijia.setVisibility(View.GONE);
            }
        } else {
            ((MyHolder) holder).rl_yijia.setVisibility(View.GONE);
        }

        // Without a depart time the card shows START_TIME and the yu_icon_shi icon; otherwise it
        // shows departTime and the yd_icon icon. Both values are milliseconds and are divided by
        // 1000 before StringUtil formats the date and the time separately.
        if (TextUtils.isEmpty(bean.getDepartTime())) {
            //出发时间
            ((MyHolder) holder).time_tv.setText(StringUtil.timeStamp2Date(bean.getSTART_TIME() / 1000L + "", "yyyy-MM-dd"));
            ((MyHolder) holder).miao_fen.setText(StringUtil.timeStamp2Date(bean.getSTART_TIME() / 1000L + "", "HH:mm:ss"));
            ((MyHolder) holder).yd_iv.setImageResource(R.mipmap.yu_icon_shi);
        } else {
            //预约时间
            ((MyHolder) holder).time_tv.setText(StringUtil.timeStamp2Date(Long.parseLong(bean.getDepartTime()) / 1000 + "", "yyyy-MM-dd"));
            ((MyHolder) holder).miao_fen.setText(StringUtil.timeStamp2Date(Long.parseLong(bean.getDepartTime()) / 1000 + "", "HH:mm:ss"));
            ((MyHolder) holder).yd_iv.setImageResource(R.mipmap.yd_icon);
        }
        // Addresses and distances are filled only for orders without a voice URL, matching the
        // layout chosen above.
        if (bean.getVoice() == null || TextUtils.isEmpty(bean.getVoice())) {
            if (bean.getOrigin() != null) {
                if (bean.getOrigin().length() >= 10) {
                    String str = bean.getOrigin();
                    ((MyHolder) holder).start_tv.setText(str);
                } else {
                    ((MyHolder) holder).start_tv.setText(bean.getOrigin());
                }
            }

            // Request coordinates arrive as strings; if either fails to parse, the catch skips the
            // remaining address and distance labels, which keep whatever text they held before.
            try {
                LatLng latLng1 = new LatLng(Double.parseDouble(bean.getRequestLat()), Double.parseDouble(bean.getRequestLng()));
                // Without a destination longitude, the destination row, its distance label, line3
                // and circle2 are hidden.
                if (TextUtils.isEmpty(bean.getDestLongitude())) {
                    ((MyHolder) holder).end_tv.setVisibility(View.GONE);
                    ((MyHolder) holder).rec_tv.setVisibility(View.GONE);
                    ((MyHolder) holder).line3.setVisibility(View.GONE);
                    ((MyHolder) holder).circle2.setVisibility(View.GONE);
                } else {
                    ((MyHolder) holder).end_tv.setVisibility(View.VISIBLE);
                    ((MyHolder) holder).rec_tv.setVisibility(View.VISIBLE);
                    ((MyHolder) holder).line3.setVisibility(View.VISIBLE);
                    ((MyHolder) holder).circle2.setVisibility(View.VISIBLE);
                    ((MyHolder) holder).end_tv.setText(bean.getDestination());
                    // 目的地距离
                    double endDistance = getDistance(new LatLng(Double.parseDouble(bean.getDestLatitude()), Double.parseDouble(bean.getDestLongitude())), latLng1);
                    // Distances of 1 km or more show in kilometres rounded half up to two places
                    // (1.2345 becomes 1.23); shorter ones show whole metres, truncated (0.4567 km
                    // becomes 456 m).
                    if (endDistance >= 1) {
                        ((MyHolder) holder).rec_tv.setText("预计" + BigDecimal.valueOf(endDistance).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue() + "公里");
                    } else {
                        ((MyHolder) holder).rec_tv.setText("预计" + (int) (endDistance * 1000) + "米");
                    }
                }

                // Distance from the order's request point to the latLng passed in by the caller,
                // shown in text_distance under the same units rule.
                double distance = getDistance(latLng1, latLng);

                if (distance >= 1) {
                    ((MyHolder) holder).text_distance.setText(BigDecimal.valueOf(distance).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue() + "公里");
                } else {
                    ((MyHolder) holder).text_distance.setText((int) (distance * 1000) + "米");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        ((MyHolder) holder).get_tv.setOnClickListener(v -> {
            try {
                // Bargain orders send nothing from this button. For other orders the message
                // carries the stored city id, the logged-in driver id (0 if absent), the order and
                // user ids, and a money value of 0.
                if(!bean.isBargain()) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("cityId", is_city_id);
                    map.put("driverId", SharePreferenceUtil.getInt(BaseApplication.getInstance(), "login_id", 0));
                    map.put("orderCallId", bean.getOrderId());
                    map.put("userId", bean.getUserID());
                    map.put("money", 0);

                    JSONObject jsonObject = new JSONObject(map);
                    //发送抢单状态
                    IMSendStatueUtils.getInstance().sendGrabbingOrders(jsonObject.toString());

                    // The toast confirms only that the message was handed to IMSendStatueUtils,
                    // not that the order was won.
                    ToastUtils.show("抢单信息已发出，请等待");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

        ((MyHolder) holder).ll_order.setOnClickListener(v -> {
            // Returns early when StringUtil.isFastClick reports false, which filters repeated taps
            // before a details screen opens.
            if (!StringUtil.isFastClick()) return;
            //点击订单跳入详情页面
            if (bean != null) {
                String dispatchfee;
                // The details screen receives an empty fee when the order has none or the fee is
                // zero, matching the hidden badge.
                if (!TextUtils.isEmpty(bean.getDispatchfee()) && Double.parseDouble(bean.getDispatchfee()) != 0) {
                    dispatchfee = bean.getDispatchfee();
                } else {
                    dispatchfee = "";
                }
                // Also passes get_tv's current label, so the details screen gets the same button
                // text the card shows.
                OrderDetailsBean preRushBean = new OrderDetailsBean(bean.getOrderId(), bean.getClassification(), bean.getDestLatitude(), bean.getDestLongitude(),bean.getRequestLat(),bean.getRequestLng(),bean.getOrigin(), bean.getDestination(), bean.getDepartTime(), bean.getUserID(),((MyHolder) holder).get_tv.getText().toString(), dispatchfee, bean.isBargain(), bean.getPassengerPhone(),bean.getRequestServiceType(),bean.getSTART_TIME());
                Intent intent = new Intent(context, OrderDetailsActivity.class);
                intent.putExtra("preRushBean", preRushBean);
                context.startActivity(intent);
            }
        });
    }

    /*
     * 获取两点之间的距离
     */
    public static double getDistance(LatLng p1, LatLng p2) {

        double x1 = p1.longitude;

        double y1 = p1.latitude;

        double x2 = p2.longitude;

        double y2 = p2.latitude;

        // Mean Earth radius in kilometres, so the result is in kilometres.
        double R = 6371;

        double distance = 0;

        double radLat1 = y1 * (Math.PI / 180);
        double radLat2 = y2 * (Math.PI / 180);
        double diffX = x2 * (Math.PI / 180) - x1 * (Math.PI / 180);
        // Spherical law of cosines: C is the cosine of the central angle, and acos turns it into
        // radians. Two points on the equator one degree of longitude apart give C = cos(π/180), an
        // angle of about 0.01745 rad, and 6371 × 0.01745 ≈ 111.2 km.
        double C = Math.sin(radLat1) * Math.sin(radLat2) + Math.cos(radLat1) * Math.cos(radLat2) * Math.cos(diffX);

        distance = R * Math.acos(C);

        return distance;

    }

    /**
     * Starts the current voice animation; does nothing if none has been chosen yet.
     */
    public void ivStart() {
        if (animationDrawable != null) {
            animationDrawable.start();
        }
    }

    /**
     * Rewinds to frame 0 before stopping, so the icon rests on its first frame rather than
     * wherever the animation halted.
     */
    public void ivStop() {
        if (animationDrawable != null) {
            animationDrawable.selectDrawable(0);
            animationDrawable.stop();
        }
    }

    /**
     * View holder for one order card, with its views looked up once from the item layout.
     * createView casts its holder argument to this type, so the adapter must create MyHolder
     * instances.
     */
    public static class MyHolder extends RecyclerView.ViewHolder {
        private final TextView      time_tv;
        private final TextView      start_tv;
        private final TextView      tv_price;
        private final TextView      end_tv;
        private final TextView      get_tv;
        private final TextView      rec_tv;
        private final TextView      rl_yijia_tv;
        private final TextView      miao_fen;
        private final TextView      text_distance;
        private final TextView      text_desc;
        /**
         * Original pixel size of text_desc, kept so createView can restore it after a voice order
         * changed it to 18 sp.
         */
        private final float         text_desc_size;
        private final TextView      tv_detail;
        private final TextView      get_hl;
        private final ImageView     type_iv;
        private final ImageView     tv_class;
        private final View          line3;
        private final View          circle2;
        private final ImageView     juli_icon;
        private final LinearLayout  juli;
        private final LinearLayout  ll_order;
        private final RelativeLayout rl_start;
        private final RelativeLayout rl_end;
        private final RelativeLayout yg;
        private final RelativeLayout rl_yijia;
        private final ImageView     yd_iv;
        private final LinearLayout  ll_play;
        private final ImageView     iv_voice;

        public MyHolder(View view) {
            super(view);
            ll_order = view.findViewById(R.id.ll_order);
            tv_detail = view.findViewById(R.id.tv_detail);
            time_tv = view.findViewById(R.id.time_tv);
            start_tv = view.findViewById(R.id.start_tv);
            tv_price = view.findViewById(R.id.tv_price);
            end_tv = view.findViewById(R.id.end_tv);
            get_tv = view.findViewById(R.id.get_tv);
            rec_tv = view.findViewById(R.id.rec_tv);
            type_iv = view.findViewById(R.id.type_iv);
            tv_class = view.findViewById(R.id.tv_class);
            yd_iv = view.findViewById(R.id.yd_iv);
            rl_yijia = view.findViewById(R.id.rl_yijia);
            rl_yijia_tv = view.findViewById(R.id.rl_yijia_tv);
            miao_fen = view.findViewById(R.id.miao_fen);
            text_distance = view.findViewById(R.id.text_distance);
            line3 = view.findViewById(R.id.line3);
            circle2 = view.findViewById(R.id.circle2);
            text_desc = view.findViewById(R.id.text_desc);
            // Read right after text_desc is found, before any binding changes its size.
            text_desc_size = text_desc.getTextSize();
            juli = view.findViewById(R.id.juli);
            juli_icon = view.findViewById(R.id.juli_icon);
            ll_play = view.findViewById(R.id.ll_play);
            rl_start = view.findViewById(R.id.rl_start);
            rl_end = view.findViewById(R.id.rl_end);
            yg = view.findViewById(R.id.yg);
            iv_voice = view.findViewById(R.id.iv_voice);
            get_hl = view.findViewById(R.id.get_hl);
        }


    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_screen_slide_page;
    }
}
