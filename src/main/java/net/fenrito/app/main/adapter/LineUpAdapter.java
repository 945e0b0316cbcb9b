/*
 * Shows queue entries in a RecyclerView. Each row has a title, a count of people queued and a
 * button whose text and background switch between 开始排队 and 取消排队, depending on whether the user has
 * joined that queue. When there are no entries, the list shows exactly one placeholder row from
 * the empty layout. Taps on the button and on the map area go out through two separate one-method
 * listener interfaces, each receiving the row position, so the owning screen decides what joining,
 * leaving or opening a map does.
 */
package net.fenrito.app.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import net.fenrito.app.R;
import net.fenrito.app.main.bean.LineUpBean;

public class LineUpAdapter extends RecyclerView.Adapter {

    private List<LineUpBean.DataBean> orders;
    private final Context context;
    private OnItemClickListener listener;
    private OnMapItemClickListener onMapItemClickListener;
    public final int TYPE_EMPTY = 0;
    public final int TYPE_NORMAL = 1;


    public LineUpAdapter(Context context) {
        this.orders = new ArrayList<>();
        this.context = context;
    }

    public void setData(List<LineUpBean.DataBean> list) {
        if (list != null) {
            // Entries are copied into the adapter's own list, so the caller's list can change
            // later without affecting the rows. A null list leaves the current entries in place.
            orders.clear();
            orders.addAll(list);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The type depends only on whether the list is empty, not on the position, which pairs
        // with getItemCount returning 1 for an empty list.
        if (orders.size() <= 0) {
            return TYPE_EMPTY;
        }
        return TYPE_NORMAL;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if(viewType == TYPE_EMPTY){
            View view = LayoutInflater.from(context).inflate(R.layout.layout_main_order_empty, parent, false);
            return new RecyclerView.ViewHolder(view) {
            };
        }else{
            View view = LayoutInflater.from(context).inflate(R.layout.item_line_up, parent, false);
            return new MyTripHolder(view);
        }

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // The placeholder holder is skipped, so nothing is bound while the list is empty.
        if (holder instanceof MyTripHolder) {
            MyTripHolder myTripHolder = (MyTripHolder) holder;
            myTripHolder.order_title.setText(orders.get(position).getTitle());
            if (orders.get(position).isJoin()) {
                myTripHolder.order_money_type.setBackground(context.getDrawable(R.drawable.trip_money_type_off_line));
                // Joined entries also show the user's place in the queue. For example, size 5 and
                // join_size 2 give 当前共5人排队，您目前在第2位.
                myTripHolder.order_count.setText("当前共" + orders.get(position).getSize() + "人排队，您目前在第" + orders.get(position).getJoin_size() + "位");
                myTripHolder.order_money_type.setText("取消排队");
            } else {
                myTripHolder.order_money_type.setBackground(context.getDrawable(R.drawable.trip_money_type_on_line));
                myTripHolder.order_count.setText("当前共" + orders.get(position).getSize() + "人排队");
                myTripHolder.order_money_type.setText("开始排队");
            }


            myTripHolder.order_money_type.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is captured at bind time, while the listener is read at click
                    // time, so setOnItemClickListener must have been called before any tap.
                    listener.onClick(position);
                }
            });


            myTripHolder.rl_map.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onMapItemClickListener.onClick(position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Zero entries still report one item so that the placeholder row appears, while three
        // entries report three.
        if (orders.size() <= 0) {
            return 1;
        }
        return orders.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setOnMapItemClickListener(OnMapItemClickListener listener) {
        this.onMapItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onClick(int position);
    }


    public interface OnMapItemClickListener {
        void onClick(int position);
    }


    public static class MyTripHolder extends RecyclerView.ViewHolder {
        private final TextView order_title;
        private final TextView order_money_type;
        private final TextView order_count;
        private final RelativeLayout rl_map;

        public MyTripHolder(@NonNull View itemView) {
            super(itemView);
            order_title = itemView.findViewById(R.id.order_title);
            order_money_type = itemView.findViewById(R.id.order_money_type);
            order_count = itemView.findViewById(R.id.order_count);
            rl_map = itemView.findViewById(R.id.rl_map);
        }
    }
}
