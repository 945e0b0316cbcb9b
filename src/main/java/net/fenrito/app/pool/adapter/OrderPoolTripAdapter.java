/*
 * Feeds a list widget with one row per pooled passenger order. Each row shows the masked phone,
 * avatar, fare, departure time, route or voice label, and a status label. Rows are recycled
 * through a ViewHolder kept in the row's tag. When more than one order is held, the number of rows
 * is capped by a separate counter: a list of several orders shows one row until addItemNum raises
 * the cap. Taps on row parts go, with the row position, to whichever callbacks the owning screen
 * registered, while the phone icon opens the dialer itself.
 */
package net.fenrito.app.pool.adapter;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

import net.fenrito.app.R;
import net.fenrito.app.pool.OrderPoolTripActivity;
import net.fenrito.app.pool.bean.OrderPoolTripBean;

/**
 * 类描述： 订单池乘客Adapter
 *
 */
public class OrderPoolTripAdapter extends BaseAdapter {

    private final List<OrderPoolTripBean.DataBean.MxOrder> list = new ArrayList<>();
    private final OrderPoolTripActivity context;
    /**
     * Row cap, used by getCount only when more than one order is held. It starts at 1 and setData
     * does not reset it, so a cap raised earlier stays in force for new data.
     */
    private int num = 1;

    public OrderPoolTripAdapter(OrderPoolTripActivity context) {
        this.context = context;
    }

    /**
     * Replaces the contents and refreshes. A null argument makes addAll throw after the old rows
     * are already cleared.
     */
    public void setData(List<OrderPoolTripBean.DataBean.MxOrder> data) {
        if (list.size() > 0) {
            list.clear();
        }
        list.addAll(data);
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        // With 0 or 1 orders the real size is returned, and with more the cap is returned. For
        // example, 4 orders with num 1 give one row, and after addItemNum(4) they give four.
        if (list.size() > 1) {
            return num;
        } else {
            return list.size();
        }
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        //缓存的思想
        ViewHolder viewHolder;
        // A row is inflated only when no recycled view is offered. Its child views are looked up
        // once and kept in the tag, so recycled rows skip findViewById.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_order_pool_trip, null);
            viewHolder = new ViewHolder();
            //找孩子
            viewHolder.head_iv = (RoundedImageView) convertView.findViewById(R.id.head_iv);
            viewHolder.name_tv = (TextView) convertView.findViewById(R.id.name_tv);
            viewHolder.tv_money = (TextView) convertView.findViewById(R.id.tv_money);
            viewHolder.phone_iv = (ImageView) convertView.findViewById(R.id.phone_iv);
            viewHolder.tv_cancel = (TextView) convertView.findViewById(R.id.tv_cancel);
            viewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            viewHolder.tv_statue = (TextView) convertView.findViewById(R.id.tv_statue);

            viewHolder.start_tv = (TextView) convertView.findViewById(R.id.start_tv);
            viewHolder.end_tv = (TextView) convertView.findViewById(R.id.end_tv);
            viewHolder.item_detail = (RelativeLayout) convertView.findViewById(R.id.item_detail);
            viewHolder.item_tv_voice = (TextView) convertView.findViewById(R.id.order_voice);

            viewHolder.point1 = convertView.findViewById(R.id.point1);
            viewHolder.point2 = convertView.findViewById(R.id.point2);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The cap can exceed the list. If num was 5 and setData later supplied 3 orders, the
        // widget still asks for position 3, which falls to the else branch below.
        if (position < list.size()) {
            //获取对应的数据
            final OrderPoolTripBean.DataBean.MxOrder trip = list.get(position);

            // Only the last four digits of the phone are shown. For example, "13800001234" shows
            // "尾号：1234". A null number or one shorter than four characters leaves the name empty.
            if (trip.getPassengerPhone() != null && trip.getPassengerPhone().length() >= 4) {
                String name = "尾号：" + trip.getPassengerPhone().substring(trip.getPassengerPhone().length() - 4);
                viewHolder.name_tv.setText(name);
            } else {
                viewHolder.name_tv.setText("");
            }

            // The default avatar shows while loading and when the portrait fails to load, so a
            // recycled row does not keep showing the previous order's picture.
            Glide.with(context)
                    .load(trip.getPortrait())
                    .centerCrop()
                    .placeholder(R.mipmap.user_header)
                    .dontAnimate()
                    .error(R.mipmap.user_header)
                    .into(viewHolder.head_iv);

            viewHolder.tv_money.setText("¥ " + trip.getMoney());
            viewHolder.tv_time.setText("预约时间：" + trip.getDepartTime());

            // Both branches set every visibility explicitly because the row may be recycled from
            // an order in the other state. With a voice note, both endpoints and their markers are
            // hidden. Without one, each endpoint shows only when its text is non-empty.
            if (TextUtils.isEmpty(trip.getVoice())) {
                if (TextUtils.isEmpty(trip.getOrigin())) {
                    viewHolder.point1.setVisibility(View.GONE);
                    viewHolder.start_tv.setVisibility(View.GONE);
                } else {
                    viewHolder.point1.setVisibility(View.VISIBLE);
                    viewHolder.start_tv.setVisibility(View.VISIBLE);
                    viewHolder.start_tv.setText(trip.getOrigin());
                }

                if (TextUtils.isEmpty(trip.getDestination())) {
                    viewHolder.point2.setVisibility(View.GONE);
                    viewHolder.end_tv.setVisibility(View.GONE);
                } else {
                    viewHolder.point2.setVisibility(View.VISIBLE);
                    viewHolder.end_tv.setVisibility(View.VISIBLE);
                    viewHolder.end_tv.setText(trip.getDestination());
                }
                viewHolder.item_tv_voice.setVisibility(View.GONE);

            } else {
                viewHolder.item_tv_voice.setVisibility(View.VISIBLE);
                viewHolder.point1.setVisibility(View.GONE);
                viewHolder.start_tv.setVisibility(View.GONE);

                viewHolder.point2.setVisibility(View.GONE);
                viewHolder.end_tv.setVisibility(View.GONE);
            }


            // Status codes 12 and 3 ask to confirm boarding, and 4 shows a navigation button and
            // says the destination is not reached. 11 awaits fee confirmation, 7 shows the payment
            // code, 6 is paid and 5 is cancelled. Any other code reads as completed. The phone
            // icon is visible only for 12, 3, 4, 11 and 7.
            if (trip.getStatus() == 12 || trip.getStatus() == 3) {
                viewHolder.tv_cancel.setVisibility(View.GONE);
                viewHolder.tv_statue.setText("请确认上车");
                viewHolder.phone_iv.setVisibility(View.VISIBLE);
            } else if (trip.getStatus() == 4) {
                viewHolder.tv_cancel.setVisibility(View.VISIBLE);
                viewHolder.tv_cancel.setText("开启导航");
                viewHolder.tv_statue.setText("未到达目的地");
                viewHolder.phone_iv.setVisibility(View.VISIBLE);
            } else if (trip.getStatus() == 11) {
                viewHolder.tv_cancel.setVisibility(View.GONE);
                viewHolder.tv_statue.setText("待确认费用");
                viewHolder.phone_iv.setVisibility(View.VISIBLE);
            } else if (trip.getStatus() == 7) {
                viewHolder.tv_cancel.setVisibility(View.GONE);
                viewHolder.tv_statue.setText("展示付款码");
                viewHolder.phone_iv.setVisibility(View.VISIBLE);
            } else if (trip.getStatus() == 6) {
                viewHolder.tv_cancel.setVisibility(View.GONE);
                viewHolder.tv_statue.setText("已付款");
                viewHolder.phone_iv.setVisibility(View.GONE);
            } else if (trip.getStatus() == 5) {
                viewHolder.tv_cancel.setVisibility(View.GONE);
                viewHolder.tv_statue.setText("已取消");
                viewHolder.phone_iv.setVisibility(View.GONE);
            } else {
                viewHolder.tv_cancel.setVisibility(View.GONE);
                viewHolder.tv_statue.setText("已完成");
                viewHolder.phone_iv.setVisibility(View.GONE);
            }

            // ACTION_DIAL only opens the dialer with the full, unmasked number filled in, and the
            // user must still place the call.
            viewHolder.phone_iv.setOnClickListener(v -> {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + trip.getPassengerPhone()));
                context.startActivity(intent);//打开拨号界面
            });

            // The listener fields are read at tap time, so callbacks registered after rows are
            // drawn still fire. Each lambda reports the position this row was bound for.
            viewHolder.tv_cancel.setOnClickListener(arg0 -> {
                if (listener != null) {
                    listener.onCancelClick(position);
                }
            });

            viewHolder.tv_statue.setOnClickListener(arg0 -> {
                if (listenerPassenger != null) {
                    listenerPassenger.onPassengerClick(position);
                }
            });

            viewHolder.item_detail.setOnClickListener(v -> {
                if (itemClickerListener != null) {
                    itemClickerListener.onItemClicker(position);
                }
            });

            viewHolder.item_tv_voice.setOnClickListener(arg0 -> {
                if (voiceListener != null) {
                    voiceListener.onVoiceClick(position);
                }
            });
        } else {
            // For a position past the list, the cap is lowered to the list size and a refresh is
            // requested, so the widget stops asking for missing rows. The view returned on this
            // pass is left unbound.
            addItemNum(list.size());
        }
        return convertView;
    }

    /**
     * 添加条目个数
     *
     * @param size
     */
    public void addItemNum(int size) {
        // Sets the cap rather than adding to it. A value above the list size is trimmed back by
        // getView once it renders a surplus position.
        this.num = size;
        notifyDataSetChanged();
    }

    /**
     * 复用convertView
     */
    static class ViewHolder {
        public RoundedImageView head_iv;
        public TextView name_tv;
        public TextView tv_money;
        public ImageView phone_iv;
        public TextView tv_cancel;
        public TextView tv_time;
        public TextView tv_statue;
        public TextView start_tv;
        public TextView end_tv;
        public TextView item_tv_voice;

        public RelativeLayout item_detail;
        public View point1;
        public View point2;
    }

    /**
     * One cancel callback is kept, each setter replaces the previous one, and null turns taps off.
     * The cancel view is shown only for status 4.
     */
    private OnCancelListener listener;

    public void OnCancelListener(OnCancelListener listener) {
        this.listener = listener;
    }

    public interface OnCancelListener {
        void onCancelClick(int position);
    }

    private OnPassengerListener listenerPassenger;

    public void OnPassengerListener(OnPassengerListener listener) {
        this.listenerPassenger = listener;
    }

    public interface OnPassengerListener {
        void onPassengerClick(int position);
    }

    private OnItemClickerListener itemClickerListener;

    public void OnItemClickerListener(OnItemClickerListener itemClickerListener) {
        this.itemClickerListener = itemClickerListener;
    }

    public interface OnItemClickerListener {
        void onItemClicker(int position);
    }

    public interface OnVoiceClickListener {
        void onVoiceClick(int position);
    }

    /**
     * Fired from the voice label, which is visible only for orders with a voice note.
     */
    private OnVoiceClickListener voiceListener;

    public void setOnVoiceClickListener(OnVoiceClickListener onVoiceClickListener) {
        this.voiceListener = onVoiceClickListener;
    }
}
