/*
 * Lists IntegralBean records in a RecyclerView, one row per record, showing the title, time and
 * number string. Each row is also styled by whether the record adds. setData replaces the whole
 * list and redraws, and an adapter with no data has no rows.
 */
package net.fenrito.app.main.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import net.fenrito.app.R;
import net.fenrito.app.main.bean.IntegralBean;

public class IntegralAdapter extends RecyclerView.Adapter<IntegralAdapter.MyIntegral> {

    private List<IntegralBean> orders;
    private final Context context;

    public IntegralAdapter(Context context) {
        this.orders = new ArrayList<>();
        this.context = context;
    }

    /**
     * A null list is ignored. Otherwise the given list is stored as it is rather than copied, and
     * every row is rebound.
     */
    public void setData(List<IntegralBean> list) {
        if (list != null) {
            this.orders = list;
            notifyDataSetChanged();
        }
    }


    @NonNull
    @Override
    public MyIntegral onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_integral, parent, false);
        return new MyIntegral(view);
    }


    @Override
    public void onBindViewHolder(@NonNull MyIntegral holder, int position) {
        IntegralBean bean = orders.get(position);
        holder.integral_title.setText(bean.getTitle());
        holder.integral_time.setText(bean.getTime());
        holder.integral_num.setText(bean.getNum_str());
        // Both branches set the dot background and the number color, so a recycled row never keeps
        // an earlier record's styling. Adding records get orange_point with #ED880F, and all
        // others get black_point with #333333.
        if (bean.isAdd()) {
            holder.point_iv.setBackgroundResource(R.drawable.orange_point);
            holder.integral_num.setTextColor(Color.parseColor("#ED880F"));
        }else {
            holder.point_iv.setBackgroundResource(R.drawable.black_point);
            holder.integral_num.setTextColor(Color.parseColor("#333333"));
        }

    }

    @Override
    public int getItemCount() {
        return orders.size();
    }

    public static class MyIntegral extends RecyclerView.ViewHolder {
        private final TextView integral_title;
        private final TextView integral_time;
        private final TextView integral_num;
        private final ImageView point_iv;

        /**
         * Finds the four child views once per inflated row, so binding only has to set their
         * content.
         */
        public MyIntegral(@NonNull View itemView) {
            super(itemView);
            integral_title = itemView.findViewById(R.id.integral_title);
            integral_time = itemView.findViewById(R.id.integral_time);
            integral_num = itemView.findViewById(R.id.integral_num);
            point_iv = itemView.findViewById(R.id.point_iv);
        }
    }
}
