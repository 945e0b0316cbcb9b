/*
 * Lists AMap PoiItem results, one row per item showing its title and snippet, and reports a row
 * tap by position to an optional listener. setData copies into the adapter's own list without a
 * refresh. addData and updateData adopt the caller's list and call notifyDataSetChanged. sData
 * adopts it silently. Once a list is adopted, the adapter reads the caller's list directly, so
 * later edits to it appear on the next bind.
 */
package net.fenrito.app.way.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

import net.fenrito.app.R;

public class ReleaseItineraryDestinationAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<PoiItem> orders = new ArrayList<>();
    /**
     * Stays null until set. Row taps are then ignored.
     */
    private OnItemClickListener listener;

    public ReleaseItineraryDestinationAdapter(Context context) {
        this.context = context;
    }

    /**
     * The caller must trigger a refresh. If passed the list already held, clear empties it before
     * addAll, which leaves no items.
     */
    public void setData(List<PoiItem> list) {
        if (list != null) {
            this.orders.clear();
            orders.addAll(list);
        }
    }

    public void addData(List<PoiItem> list) {
        if (list != null) {
            orders = list;
            notifyDataSetChanged();
        }
    }

    public void updateData(List<PoiItem> list) {
        if (list != null) {
            orders = list;
            notifyDataSetChanged();
        }
    }

    public void sData(List<PoiItem> list) {
        if (list != null) {
            // Empties the list held until now, which may be one a caller passed in earlier, unless
            // it is the list passed again, then adopts the new one. No notify follows.
            if (orders != list) {
                orders.clear();
            }
            orders = list;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_release_itinerary_destination, parent, false);
        return new MyTripHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder rwHolder, int position) {
        // The cast holds because onCreateViewHolder only ever creates MyTripHolder.
        PoiItem poiItem = orders.get(position);
        MyTripHolder holder = (MyTripHolder) rwHolder;
        holder.name_tv.setText(poiItem.getTitle());
        holder.content_tv.setText(poiItem.getSnippet());
        // The lambda captures the position at bind time, so it reports where this row was when it
        // was last bound.
        rwHolder.itemView.setOnClickListener(v -> {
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

    public interface OnItemClickListener {
        void onClick(int position);
    }

    public static class MyTripHolder extends RecyclerView.ViewHolder {

        private TextView name_tv;
        private TextView content_tv;

        public MyTripHolder(@NonNull View itemView) {
            super(itemView);
            name_tv = itemView.findViewById(R.id.name_tv);
            content_tv = itemView.findViewById(R.id.content_tv);
        }
    }
}
