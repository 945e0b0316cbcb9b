/*
 * Binds a list of OrderPoolBean.DataBean entries into RecyclerView rows built from
 * item_order_pool, one row per entry. setData swaps in the list and refreshes, and getItemCount
 * reports its size. onBindViewHolder fills a MoveHolder and chooses for each entry between a text
 * display (origin, destination, distance and duration) and a voice display, depending on whether
 * getVoice is empty. Taps on the item_bt_qiang button and on the voice view go to the registered
 * OnItemClickListener and OnVoiceClickListener as the bound position; with no listener registered
 * those taps do nothing.
 */
package net.fenrito.app.pool.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import net.fenrito.app.R;
import net.fenrito.app.pool.bean.OrderPoolBean;

/**
 * 拼单的订单显示
 */
public class OrderPoolAdapter extends RecyclerView.Adapter {

    private final Context context;
    /**
     * Starts empty, so getItemCount returns 0 before any setData call.
     */
    private List<OrderPoolBean.DataBean> orders = new ArrayList<>();

    public OrderPoolAdapter(Context context) {
        this.context = context;
    }

    /**
     * A null list is ignored and the previous list stays shown. Otherwise the caller's list object
     * itself is kept, not a copy, so changes the caller makes to it later are read by the next
     * bind; notifyDataSetChanged makes every visible row rebind.
     */
    public void setData(List<OrderPoolBean.DataBean> orders) {
        if(orders!=null){
            this.orders = orders;
            notifyDataSetChanged();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching. MoveHolder looks up its views by the ids in item_order_pool.
        View view = LayoutInflater.from(context).inflate(R.layout.item_order_pool, parent, false);
        return new MoveHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // An entry with a non-empty voice value shows the voice view and hides both address lines;
        // otherwise each address line is shown only when its value is non-empty. Every branch sets
        // visibility explicitly because a recycled holder keeps whatever a previous entry left.
        // Example: origin empty, destination "X" and no voice give item_tv_qi gone, item_tv_zhong
        // showing "终点：X", and the voice view gone.
        if (TextUtils.isEmpty(orders.get(position).getVoice())) {
            if(TextUtils.isEmpty(orders.get(position).getOrigin())){
                ((MoveHolder) holder).item_tv_qi.setVisibility(View.GONE);
            }else {
                ((MoveHolder) holder).item_tv_qi.setVisibility(View.VISIBLE);
                ((MoveHolder) holder).item_tv_qi.setText("起点："+orders.get(position).getOrigin());
            }
            if(TextUtils.isEmpty(orders.get(position).getDestination())){
                ((MoveHolder) holder).item_tv_zhong.setVisibility(View.GONE);
            }else {
                ((MoveHolder) holder).item_tv_zhong.setVisibility(View.VISIBLE);
                ((MoveHolder) holder).item_tv_zhong.setText("终点："+orders.get(position).getDestination());
            }

            ((MoveHolder) holder).item_tv_voice.setVisibility(View.GONE);
        }else {
            ((MoveHolder) holder).item_tv_voice.setVisibility(View.VISIBLE);
            ((MoveHolder) holder).item_tv_qi.setVisibility(View.GONE);
            ((MoveHolder) holder).item_tv_zhong.setVisibility(View.GONE);
        }

        ((MoveHolder) holder).item_tv_time.setText(orders.get(position).getDepartTime());
        // Text rows show distance and duration, e.g. 3.5 and 12 give "3.5公里  12分钟". Voice rows use
        // INVISIBLE rather than GONE, so the view still takes up its space in the layout.
        if(TextUtils.isEmpty(orders.get(position).getVoice())){
            ((MoveHolder) holder).item_tv_other.setVisibility(View.VISIBLE);
            ((MoveHolder) holder).item_tv_other.setText(orders.get(position).getDistance()+"公里  " + orders.get(position).getDuration()+"分钟");
        }else {
            ((MoveHolder) holder).item_tv_other.setVisibility(View.INVISIBLE);
        }

        ((MoveHolder) holder).item_tv_price.setText(orders.get(position).getMoney());

        ((MoveHolder) holder).item_bt_qiang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is the one captured at bind time. The listener field is read at tap
                // time, so a listener set after binding still receives taps.
                if (listener != null) {
                    listener.onClick(position);
                }
            }
        });

        ((MoveHolder) holder).item_tv_voice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (voiceListener != null) {
                    voiceListener.onVoiceClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return orders.size();
    }

    /**
     * Caches the row's views once per inflated layout, so binding does not repeat findViewById
     * lookups.
     */
    public static class MoveHolder extends RecyclerView.ViewHolder {
        private final TextView item_tv_qi;
        private final TextView item_tv_zhong;
        private final TextView item_tv_time;
        private final TextView item_tv_other;
        private final TextView item_tv_price;
        private final TextView item_tv;
        private final Button item_bt_qiang;
        private final TextView item_tv_voice;

        public MoveHolder(View itemView) {
            super(itemView);
            item_tv_qi = (TextView) itemView.findViewById(R.id.item_tv_qi);
            item_tv_zhong = (TextView) itemView.findViewById(R.id.item_tv_zhong);
            item_tv_time = (TextView) itemView.findViewById(R.id.item_tv_time);
            item_tv_other = (TextView) itemView.findViewById(R.id.item_tv_other);
            item_tv_price = (TextView) itemView.findViewById(R.id.item_tv_price);
            item_tv = itemView.findViewById(R.id.item_tv);
            item_bt_qiang = (Button) itemView.findViewById(R.id.item_bt_qiang);
            // The voice view is looked up by the id order_voice, not by a name matching its field.
            item_tv_voice = (TextView) itemView.findViewById(R.id.order_voice);
        }
    }


    /**
     * Optional; it is null until setOnItemClickListener is called, and button taps are dropped
     * while it is null.
     */
    private OnItemClickListener listener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onClick(int posion);
    }

    private OnVoiceClickListener voiceListener;

    public void setOnVoiceClickListener(OnVoiceClickListener listener) {
        this.voiceListener = listener;
    }

    public interface OnVoiceClickListener {
        void onVoiceClick(int posion);
    }
}
