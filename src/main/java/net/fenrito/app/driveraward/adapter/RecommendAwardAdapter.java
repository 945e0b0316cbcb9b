/*
 * Lists recommendation activities, each row showing a title and an end time. The check view of
 * each row reports its position to the one listener set through setOnItemClickListener. Only the
 * index is passed on, so the listener's owner must resolve it against a list that matches the one
 * given to setData.
 */
package net.fenrito.app.driveraward.adapter;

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
import net.fenrito.app.driveraward.bean.RecommendToStartBean;

public class RecommendAwardAdapter extends RecyclerView.Adapter<RecommendAwardAdapter.MyTripHolder> {
    private       List<RecommendToStartBean.DataBean>       orders = new ArrayList<>();
    private final Context                            context;


    public RecommendAwardAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<RecommendToStartBean.DataBean> awardBean) {
        // A null argument is ignored and the earlier rows stay on screen.
        if (awardBean != null) {
            this.orders = awardBean;
            notifyDataSetChanged();
        }
    }

    @NonNull
    @Override
    public MyTripHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_recommemd_award, parent, false);
        return new MyTripHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyTripHolder holder, final int position) {
        final  RecommendToStartBean.DataBean bean = orders.get(position);
        holder.content_tv.setText(bean.getActivity_title());
        holder.time_tv.setText(bean.getEnd_time());
        // A fresh click handler replaces the old one on every bind, so a recycled holder reports
        // its new position; the lambda keeps the position given at bind time.
        holder.check_tv.setOnClickListener(view -> {
            // Clicks made before a listener is set are dropped.
            if (listener != null) {
                listener.onClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return orders.size();
    }

    /**
     * Only one listener is held; calling setOnItemClickListener again replaces it.
     */
    private OnItemClickListener listener;
    public interface OnItemClickListener {
        void onClick(int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public static class MyTripHolder extends RecyclerView.ViewHolder {

        private final TextView          content_tv, time_tv, check_tv;

        public MyTripHolder(View itemView) {
            super(itemView);
            content_tv = itemView.findViewById(R.id.content_tv);
            time_tv = itemView.findViewById(R.id.time_tv);
            check_tv = itemView.findViewById(R.id.check_tv);

        }
    }
}
