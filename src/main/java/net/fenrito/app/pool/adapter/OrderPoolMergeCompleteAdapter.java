/*
 * Shows OrderPoolMergeCompleteBean.DataBean entries as RecyclerView rows from
 * item_order_pool_merge_complete. Each row has either address lines or a voice view, plus the
 * money value. setData supplies the list and getItemCount returns its size. onBindViewHolder fills
 * a MoveHolder and wires taps on the whole row and on the voice view to the registered listeners,
 * passing the bound position. Unlike the other pool adapters here, it shows no time, distance or
 * phone.
 */
package net.fenrito.app.pool.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import net.fenrito.app.R;
import net.fenrito.app.pool.bean.OrderPoolMergeCompleteBean;

/**
 * 拼单的订单显示
 */
public class OrderPoolMergeCompleteAdapter extends RecyclerView.Adapter {

    private final Context context;
    /**
     * Empty until setData, so the list shows no rows.
     */
    private List<OrderPoolMergeCompleteBean.DataBean> orders = new ArrayList<>();

    public OrderPoolMergeCompleteAdapter(Context context) {
        this.context = context;
    }

    /**
     * Null input leaves the current list in place. Otherwise the given list object is used
     * directly and every visible row rebinds.
     */
    public void setData(List<OrderPoolMergeCompleteBean.DataBean> orders) {
        if(orders!=null){
            this.orders = orders;
            notifyDataSetChanged();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_order_pool_merge_complete, parent, false);
        return new MoveHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        // A non-empty voice value shows order_voice and hides both address lines. Without voice,
        // order_voice is hidden and each address line appears only if its value is non-empty; e.g.
        // origin "A" with an empty destination shows "起点：A" and hides item_tv_zhong. Setting each
        // visibility in both branches clears any state left by the entry a recycled holder last
        // showed.
        if (TextUtils.isEmpty(orders.get(position).getVoice())) {
            ((MoveHolder) holder).order_voice.setVisibility(View.GONE);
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
        }else {
            ((MoveHolder) holder).order_voice.setVisibility(View.VISIBLE);
            ((MoveHolder) holder).item_tv_qi.setVisibility(View.GONE);
            ((MoveHolder) holder).item_tv_zhong.setVisibility(View.GONE);
        }

        ((MoveHolder) holder).item_tv_price.setText(orders.get(position).getMoney());

        ((MoveHolder) holder).item_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at tap time, so one registered after binding is still
                // called; with none set, the tap is ignored.
                if (listener != null) {
                    listener.onClick(position);
                }
            }
        });

        ((MoveHolder) holder).order_voice.setOnClickListener(new View.OnClickListener() {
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
     * Holds only the three text views and the voice view this row updates, plus the clickable
     * item_order container.
     */
    public static class MoveHolder extends RecyclerView.ViewHolder {
        private final TextView item_tv_qi;
        private final TextView item_tv_zhong;
        private final TextView item_tv_price;
        private final TextView order_voice;
        private final RelativeLayout item_order;

        public MoveHolder(View itemView) {
            super(itemView);
            item_order= itemView.findViewById(R.id.item_order);
            item_tv_qi = (TextView) itemView.findViewById(R.id.item_tv_qi);
            item_tv_zhong = (TextView) itemView.findViewById(R.id.item_tv_zhong);
            item_tv_price = (TextView) itemView.findViewById(R.id.item_tv_price);
            order_voice = itemView.findViewById(R.id.order_voice);
        }
    }

    /**
     * Null until setOnVoiceClickListener is called; voice taps do nothing while it is null.
     */
    private OnVoiceClickListener voiceListener;

    public void setOnVoiceClickListener(OnVoiceClickListener listener) {
        this.voiceListener = listener;
    }

    public interface OnVoiceClickListener {
        void onVoiceClick(int posion);
    }

    private OnItemClickListener listener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onClick(int posion);
    }
}
