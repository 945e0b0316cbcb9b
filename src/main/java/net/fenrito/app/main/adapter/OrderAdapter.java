/*
 * Shows orders of a given type in a RecyclerView. Type 4 rows list a departure time, origin,
 * destination, a passenger count over seats and a tap target that is forwarded to an
 * OnItemClickListener. setData replaces the orders and the type together, and each row's layout
 * and binding depend on that stored type. An empty list yields a single placeholder row from the
 * empty layout.
 */
package net.fenrito.app.main.adapter;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import net.fenrito.app.R;
import net.fenrito.app.base.BaseBean;
import net.fenrito.app.main.bean.SFBean;
import net.fenrito.app.utils.StringUtil;

public class OrderAdapter extends RecyclerView.Adapter {
    private final List<BaseBean> orders;
    private final Context context;
    private OnItemClickListener listener;
    /**
     * Holds the type given to the last setData call, and is 0 until then. Only type 4 gets a row
     * layout and binding.
     */
    private int type = 0;
    public final int TYPE_EMPTY = 0;
    public final int TYPE_NORMAL = 1;

    public OrderAdapter(Context context) {
        this.orders = new ArrayList<>();
        this.context = context;
    }

    public void setData(List<BaseBean> list, int type) {
        if (list != null) {
            // The orders are copied into the adapter's own list. A null list leaves both the
            // orders and the type unchanged.
            orders.clear();
            orders.addAll(list);
            this.type = type;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The type depends only on whether the list is empty, matching the single placeholder that
        // getItemCount reports for an empty list.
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
            View view = null;
            if (type == 4) {
                view = LayoutInflater.from(context).inflate(R.layout.item_follow_order_list, parent, false);
            }
            return new MyTripHolder(view);
        }

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // When type is 4, each order must be an SFBean.DataBean, because the item is cast to it
        // without a check.
        if (holder instanceof MyTripHolder && type == 4) {
            SFBean.DataBean dataBean = (SFBean.DataBean) orders.get(position);
            // A formatting failure is logged and time_tv is cleared.
            try {
                ((MyTripHolder) holder).time_tv.setText(StringUtil.timeStamp2Date(dataBean.getDepartTime(),"yyyy-MM-dd HH:mm"));
            } catch (Exception e) {
                e.printStackTrace();
                ((MyTripHolder) holder).time_tv.setText("");
            }

            MyTripHolder myTripHolder = (MyTripHolder) holder;
            myTripHolder.start_tv.setText(dataBean.getOrigin());
            myTripHolder.end_tv.setText(dataBean.getDestination());
            // An is_chartered value of 0 labels the count as carpool seats, and any other value
            // labels it as a charter. For example, ridership 2 and seating_count 4 show
            // 当前拼车人数(2/4)人, with 2/4 in #ED880F and the rest in #666666.
            if (dataBean.getIs_chartered() == 0) {
                Spanned result = Html.fromHtml("<font color=\"#666666\">当前拼车人数(</font>" + "<font color=\"#ED880F\">" + dataBean.getRidership() + "/" + dataBean.getSeating_count() + "</font>"+ "<font color=\"#666666\">)人</font>", null, null);
                myTripHolder.current_tv.setText(result);
            }else 	{
                Spanned result = Html.fromHtml("<font color=\"#666666\">包车(</font>" + "<font color=\"#ED880F\">" + dataBean.getRidership() + "/" + dataBean.getSeating_count() + "</font>"+ "<font color=\"#666666\">)人</font>", null, null);
                myTripHolder.current_tv.setText(result);
            }

            // The listener may be absent. When it is set, it receives the tapped view and the
            // position captured at bind time.
            myTripHolder.get_tv.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onClick(v,position);
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        // Reports one item for an empty list so that the placeholder shows.
        if (orders.size() <= 0) {
            return 1;
        }
        return orders.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onClick(View v, int position);
    }

    /**
     * Looks up the six text views once per inflated row, and current_tv comes from the
     * current_poistion id.
     */
    public static class MyTripHolder extends RecyclerView.ViewHolder {
        private final TextView time_tv;
        private final TextView start_tv;
        private final TextView end_tv;
        private final TextView get_tv;
        private final TextView type_tv;
        private final TextView current_tv;
        public MyTripHolder(@NonNull View itemView) {
            super(itemView);
            time_tv = itemView.findViewById(R.id.time_tv);
            start_tv = itemView.findViewById(R.id.start_tv);
            end_tv = itemView.findViewById(R.id.end_tv);
            get_tv = itemView.findViewById(R.id.get_tv);
            type_tv = itemView.findViewById(R.id.type_tv);
            current_tv = itemView.findViewById(R.id.current_poistion);
        }
    }
}
