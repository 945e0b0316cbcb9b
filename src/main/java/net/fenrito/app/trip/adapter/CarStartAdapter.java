/*
 * Shows origin names from an OriginModel in a RecyclerView and passes the tapped origin string to
 * the listener. It shares its row layout with the destination list but hides that layout's price
 * field. setData ignores null and otherwise replaces the model and refreshes.
 */
package net.fenrito.app.trip.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import net.fenrito.app.R;
import net.fenrito.app.trip.bean.OriginModel;

public class CarStartAdapter extends RecyclerView.Adapter<CarStartAdapter.MyIntegral> {
    private final Context context;
    /**
     * Starts with an empty model so getItemCount can run before any data arrives.
     */
    private OriginModel orders = new OriginModel();
    private OnItemClickListener listener;

    public CarStartAdapter(Context context) {
        this.context = context;
    }

    public void setData(OriginModel orders) {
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
        // Each element of getData() is cast to OriginModel.DataBean.
        OriginModel.DataBean dataBean = (OriginModel.DataBean) orders.getData().get(position);
        holder.order_title.setText(dataBean.getOrigin());
        // Hidden on every bind because item_start_end also carries a price text that this list
        // does not use.
        holder.money_tv.setVisibility(View.GONE);
        holder.itemView.setOnClickListener(view -> {
            if (listener != null) {
                listener.onClick(dataBean.getOrigin());
            }
        });
    }

    @Override
    public int getItemCount() {
        // A model whose data list is null counts as empty, giving 0 rows.
        return orders.getData() == null ? 0 : orders.getData().size();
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
        void onClick(String data);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
