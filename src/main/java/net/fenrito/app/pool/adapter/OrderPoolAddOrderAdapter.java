/*
 * Binds OrderPoolStateBean.DataBean entries into selectable RecyclerView rows built from
 * item_order_pool_statue. setData installs the list. onBindViewHolder fills each MoveHolder with
 * either address lines or a voice view, plus the departure time, distance, duration, the last four
 * characters of the user's phone and the money value. It also shows a checked or unchecked icon
 * based on isChoose_flag. Taps on the whole row (item_order) and on the voice view go to the
 * registered listeners with the bound position. The adapter itself never changes isChoose_flag, so
 * the icon changes only when the entry is changed elsewhere and the row is rebound.
 */
package net.fenrito.app.pool.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import net.fenrito.app.R;
import net.fenrito.app.pool.bean.OrderPoolStateBean;

public class OrderPoolAddOrderAdapter extends RecyclerView.Adapter {

    private final Context context;
    /**
     * Empty until setData, so getItemCount returns 0.
     */
    private List<OrderPoolStateBean.DataBean> orders = new ArrayList<>();

    public OrderPoolAddOrderAdapter(Context context) {
        this.context = context;
    }

    /**
     * Null input is ignored. The caller's list object is kept, not copied. notifyDataSetChanged
     * rebinds every visible row, which is how a changed isChoose_flag reaches the icon.
     */
    public void setData(List<OrderPoolStateBean.DataBean> orders) {
        if(orders!=null){
            this.orders = orders;
            notifyDataSetChanged();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_order_pool_statue, parent, false);
        return new MoveHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Voice entries hide both address lines and show the voice view. Text entries show each
        // address line only when its value is non-empty. Both branches set every visibility
        // because recycled holders keep the last entry's state.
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
        // Requires getUserPhone to be non-null and at least four characters long, because
        // substring(length-4) keeps the last four; e.g. a 7-character value "abcdefg" gives
        // "defg". Text rows put distance and duration first, e.g. 2 and 8 with that phone give
        // "2公里  8分钟   尾号：defg"; voice rows show only the 尾号 part.
        if(TextUtils.isEmpty(orders.get(position).getVoice())){
            ((MoveHolder) holder).item_tv_other.setText(orders.get(position).getDistance()+"公里  " + orders.get(position).getDuration()+"分钟   尾号："+orders.get(position).getUserPhone().substring(orders.get(position).getUserPhone().length()-4));
        }else {
            ((MoveHolder) holder).item_tv_other.setText("尾号："+orders.get(position).getUserPhone().substring(orders.get(position).getUserPhone().length()-4));
        }

        ((MoveHolder) holder).item_tv_price.setText(orders.get(position).getMoney()+"");

        // Both branches set an image, so a recycled row never keeps the previous entry's icon.
        if (orders.get(position).isChoose_flag()) {
            ((MoveHolder) holder).item_bt_qiang.setImageResource(R.mipmap.icon_checked_kuai);
        } else {
            ((MoveHolder) holder).item_bt_qiang.setImageResource(R.mipmap.check_unseletor);
        }

        ((MoveHolder) holder).item_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
     * Holds the row's views. Here item_bt_qiang is an ImageView used as the selection icon, and
     * the view with id order_voice is stored as item_tv_voice.
     */
    public static class MoveHolder extends RecyclerView.ViewHolder {
        private final TextView item_tv_qi;
        private final TextView item_tv_zhong;
        private final TextView item_tv_time;
        private final TextView item_tv_other;
        private final TextView item_tv_price;
        private final ImageView item_bt_qiang;
        private final TextView item_tv_voice;
        private final RelativeLayout item_order;

        public MoveHolder(View itemView) {
            super(itemView);
            item_order = itemView.findViewById(R.id.item_order);
            item_tv_qi = (TextView) itemView.findViewById(R.id.item_tv_qi);
            item_tv_zhong = (TextView) itemView.findViewById(R.id.item_tv_zhong);
            item_tv_time = (TextView) itemView.findViewById(R.id.item_tv_time);
            item_tv_other = (TextView) itemView.findViewById(R.id.item_tv_other);
            item_tv_price = (TextView) itemView.findViewById(R.id.item_tv_price);
            item_bt_qiang = (ImageView) itemView.findViewById(R.id.item_bt_qiang);
            item_tv_voice = (TextView) itemView.findViewById(R.id.order_voice);
        }
    }


    /**
     * Null until set; row taps are ignored while it is null.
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
