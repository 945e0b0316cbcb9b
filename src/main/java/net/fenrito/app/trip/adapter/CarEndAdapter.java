/*
 * Shows destination choices with their prices in a RecyclerView. Tapping a row hands that entry's
 * DataBean to the listener set with setOnItemClickListener. setData keeps the caller's list
 * reference, ignores null, and refreshes the whole list.
 */
package net.fenrito.app.trip.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import net.fenrito.app.R;
import net.fenrito.app.trip.bean.DesModel;

public class CarEndAdapter extends RecyclerView.Adapter<CarEndAdapter.MyIntegral> {
    private final Context context;
    private List<DesModel.DataBean> orders = new ArrayList<>();
    private OnItemClickListener listener;

    public CarEndAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<DesModel.DataBean> orders) {
        if (orders != null) {
            this.orders = orders;
            notifyDataSetChanged();
        }
    }

    @NonNull
    @Override
    public MyIntegral onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_start_end, parent, false);
        return new MyIntegral(v);
    }

    @Override
    public void onBindViewHolder(@NonNull MyIntegral holder, int position) {
        DesModel.DataBean dataBean = orders.get(position);
        holder.order_title.setText(dataBean.getDestination());
        // The price is concatenated as is, so 25 gives "￥25".
        holder.money_tv.setText("￥"+dataBean.getPrice());
        // The whole row is the click target, and with no listener set a tap does nothing. The
        // lambda captures this position's bean, so a recycled holder delivers the entry it
        // currently shows.
        holder.itemView.setOnClickListener(view -> {
            if(listener!=null){
                listener.onClick(dataBean);
            }
        });
    }

    @Override
    public int getItemCount() {
        return orders.size();
    }

    public static class MyIntegral extends RecyclerView.ViewHolder {
        private final TextView order_title;
        private final TextView money_tv;
        public MyIntegral(@NonNull View itemView) {
            super(itemView);
            order_title = itemView.findViewById(R.id.order_title);
            money_tv = itemView.findViewById(R.id.money_tv);
        }
    }

    public interface OnItemClickListener {
        void onClick(DesModel.DataBean data);
    }
    public void setOnItemClickListener ( OnItemClickListener listener ){
        this.listener = listener;
    }
}
