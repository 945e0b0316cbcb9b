/*
 * Binds AwardBean items into rows with an icon background, a kind title, content, time and price.
 * setData replaces the backing list and redraws. A null argument is ignored, so the earlier rows
 * stay. Each new row is inflated from item_take_award and held by a MyTripHolder.
 */
package net.fenrito.app.driveraward.adapter;

import android.content.Context;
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
import net.fenrito.app.driveraward.bean.AwardBean;

public class TakeAwardAdapter extends RecyclerView.Adapter<TakeAwardAdapter.MyTripHolder> {
    private       List<AwardBean> orders = new ArrayList<>();
    private final Context         context;


    public TakeAwardAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<AwardBean> awardBean) {
        if (awardBean != null) {
            this.orders = awardBean;
            notifyDataSetChanged();
        }
    }

    @NonNull
    @Override
    public MyTripHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_take_award, parent, false);
        return new MyTripHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyTripHolder holder, final int position) {
        final AwardBean bean = orders.get(position);
        // getIcon must return a drawable resource id; it is set as the view's background, not its
        // image source.
        holder.icon_iv.setBackgroundResource(bean.getIcon());
        holder.kind_tv.setText(bean.getTitle());
        holder.content_tv.setText(bean.getContent());
        holder.time_tv.setText(bean.getTime());
        // The price text is shown as it stands, with no currency suffix added here.
        holder.money_tv.setText(bean.getPrice());

    }

    @Override
    public int getItemCount() {
        return orders.size();
    }

    public static class MyTripHolder extends RecyclerView.ViewHolder {

        private final ImageView         icon_iv;
        private final TextView          kind_tv, content_tv, time_tv, money_tv;

        public MyTripHolder(View itemView) {
            super(itemView);
            // The icon field is bound to the point_iv view id.
            icon_iv = itemView.findViewById(R.id.point_iv);
            kind_tv = itemView.findViewById(R.id.kind_tv);
            content_tv = itemView.findViewById(R.id.content_tv);
            time_tv = itemView.findViewById(R.id.time_tv);
            money_tv = itemView.findViewById(R.id.money_tv);

        }
    }
}
