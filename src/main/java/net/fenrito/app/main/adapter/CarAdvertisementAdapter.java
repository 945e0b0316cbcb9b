/*
 * Shows a list of AdtServise items in a RecyclerView, one row per item. Each row fills five text
 * fields from the item's title, xl, distance, down price and price. setData swaps in a new list
 * and redraws every row, and until it is called the adapter shows no rows.
 */
package net.fenrito.app.main.adapter;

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
import net.fenrito.app.main.bean.AdtServise;

public class CarAdvertisementAdapter extends RecyclerView.Adapter<CarAdvertisementAdapter.MyIntegral> {
    private List<AdtServise> orders;
    private final Context context;

    public CarAdvertisementAdapter(Context context) {
        this.orders = new ArrayList<>();
        this.context = context;
    }

    /**
     * A null list is ignored and the current rows stay. Otherwise the caller's list itself is
     * stored, not copied, so later changes to it reach the rows only after another notify.
     */
    public void setData(List<AdtServise> list) {
        if (list != null) {
            this.orders = list;
            notifyDataSetChanged();
        }
    }


    @NonNull
    @Override
    public MyIntegral onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_car_advertisement, parent, false);
        return new MyIntegral(view);
    }


    @Override
    public void onBindViewHolder(@NonNull MyIntegral holder, int position) {
        // All five fields are set on each bind, so a recycled row never keeps text from an earlier
        // item.
        AdtServise service = orders.get(position);
        holder.title_tv.setText(service.getTitle());
        holder.xl_tv.setText(service.getXl());
        holder.distance_tv.setText(service.getDistance());
        holder.down_price_tv.setText(service.getDown_price());
        holder.price_tv.setText(service.getPrice());

    }

    @Override
    public int getItemCount() {
        return orders.size();
    }

    /**
     * Looks up the five text views once per inflated row, so binding does not search the view tree
     * again.
     */
    public static class MyIntegral extends RecyclerView.ViewHolder {
        private final TextView title_tv;
        private final TextView xl_tv;
        private final TextView distance_tv;
        private final TextView down_price_tv;
        private final TextView price_tv;

        public MyIntegral(@NonNull View itemView) {
            super(itemView);
            title_tv = itemView.findViewById(R.id.title_tv);
            xl_tv = itemView.findViewById(R.id.xl_tv);
            distance_tv = itemView.findViewById(R.id.distance_tv);
            down_price_tv = itemView.findViewById(R.id.down_price_tv);
            price_tv = itemView.findViewById(R.id.price_tv);

        }
    }
}
