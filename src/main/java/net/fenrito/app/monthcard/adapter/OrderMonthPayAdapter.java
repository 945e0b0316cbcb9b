/*
 * Renders month-card payment options in a RecyclerView, one row per Pay item passed to setData.
 * Each row shows a day-and-title label, a presented-order count, the money value and a
 * struck-through preferential price. The background is picked from the item's flag_sel when the
 * row is bound, so the caller owns the selection state and must rebind rows for a change to show.
 * Row taps go to one registered listener as the adapter position.
 */
package net.fenrito.app.monthcard.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import net.fenrito.app.R;
import net.fenrito.app.monthcard.bean.OrderMonthPayBean;

public class OrderMonthPayAdapter extends RecyclerView.Adapter<OrderMonthPayAdapter.MyOrderMonthHolder> {
    private final Context context;
    /**
     * Starts empty so getItemCount returns 0 before setData runs; a list passed to setData is then
     * held by reference, not copied.
     */
    private List<OrderMonthPayBean.DataBean.Pay> orders = new ArrayList<>();
    private OnItemClickListener listener;

    public OrderMonthPayAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<OrderMonthPayBean.DataBean.Pay> list) {
        // A null list is ignored and the previous rows stay; any non-null list, even an empty one,
        // replaces them and redraws every row.
        if (list != null) {
            this.orders = list;
            notifyDataSetChanged();
        }
    }

    @Override
    public MyOrderMonthHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_order_month_pay, parent, false);
        return new MyOrderMonthHolder(view);
    }

    @Override
    public void onBindViewHolder(MyOrderMonthHolder holder, int position) {
        // flag_sel is read only at bind time, so toggling it without rebinding leaves the old
        // background in place.
        if (orders.get(position).isFlag_sel()) {
            holder.item_order_sec.setBackgroundResource(R.drawable.item_order_month_bg_sec);
        } else {
            holder.item_order_sec.setBackgroundResource(R.drawable.item_order_month_bg_un);
        }
        // For example, day 30 and title X give the label "30天/X".
        String type = orders.get(position).getDay() + "天/" + orders.get(position).getTitle();
        holder.item_tv_type.setText(type);
        String info = "赠送优先派单" + orders.get(position).getPresented() + "单";
        holder.item_tv_info.setText(info);
        holder.item_tv_price.setText(orders.get(position).getMoney());
        String priceYuan = "￥" + orders.get(position).getPreferential_price();
        holder.item_tv_price_yuan.setText(priceYuan);
        // The preferential_price value is drawn crossed out beside the money value shown in
        // item_tv_price.
        holder.item_tv_price_yuan.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        // The listener field is read when the click happens, so a listener set after binding still
        // receives taps; with none set, taps do nothing.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return orders.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the adapter position of the tapped row.
     */
    public interface OnItemClickListener {
        void onClick(int position);
    }

    public static class MyOrderMonthHolder extends RecyclerView.ViewHolder {
        private final RelativeLayout item_order_sec;
        private final TextView item_tv_type;
        private final TextView item_tv_info;
        private final TextView item_tv_price;
        private final TextView item_tv_price_yuan;

        public MyOrderMonthHolder(View itemView) {
            super(itemView);
            item_order_sec = itemView.findViewById(R.id.item_order_sec);
            item_tv_type = itemView.findViewById(R.id.item_tv_type);
            item_tv_info = itemView.findViewById(R.id.item_tv_info);
            item_tv_price = itemView.findViewById(R.id.item_tv_price);
            item_tv_price_yuan = itemView.findViewById(R.id.item_tv_price_yuan);
        }
    }
}
