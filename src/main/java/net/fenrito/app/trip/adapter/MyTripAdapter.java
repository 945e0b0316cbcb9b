/*
 * Feeds a RecyclerView with a user's trip history, where each entry is either a booked order or a
 * followed trip, and both kinds bind into the same row layout. When the list is empty, the adapter
 * reports one row of the empty view type, so a placeholder layout fills the list. onBindViewHolder
 * chooses the fields to show by the entry's runtime class. Orders get a payment badge,
 * scheduled-time handling and either a voice indicator or addresses, while followed trips always
 * show both addresses. getState turns the numeric status that both types share into a label, and a
 * row click passes its adapter position to the single optional listener.
 */
package net.fenrito.app.trip.adapter;

import android.content.Context;
import android.text.TextUtils;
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
import net.fenrito.app.trip.bean.FollowBean;
import net.fenrito.app.trip.bean.OrderBean;
import net.fenrito.app.utils.StringUtil;

public class MyTripAdapter extends RecyclerView.Adapter {

    /**
     * View types depend only on whether the list is empty, so all rows share one type at any time.
     */
    public final int TYPE_EMPTY = 0;
    public final int TYPE_NORMAL = 1;
    private List<BaseBean> orders = new ArrayList<>();
    private final Context context;
    private OnItemClickListener listener;

    public MyTripAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the caller's list itself instead of copying it, so later edits to that list show after
     * the next notify. A null argument is ignored and the old data stays.
     */
    public void setData(List<BaseBean> data) {
        if (data != null) {
            this.orders = data;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // With no orders, the single row from getItemCount gets TYPE_EMPTY. Otherwise every
        // position is TYPE_NORMAL.
        if (orders.size() <= 0) {
            return TYPE_EMPTY;
        } else {
            return TYPE_NORMAL;
        }
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_EMPTY) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_trip_empty, parent, false);
            // The empty row has no fields to bind, so a bare anonymous holder is enough.
            // onBindViewHolder skips it because it is not a MyTripHolder.
            return new RecyclerView.ViewHolder(view) {
            };
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.item_my_trip, parent, false);
            return new MyTripHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof MyTripHolder) {
            // An entry of any other BaseBean subtype matches neither branch, and the recycled row
            // keeps its previous contents.
            BaseBean baseBean = orders.get(position);
            if (baseBean instanceof OrderBean.DataBean) {
                OrderBean.DataBean dataBean = (OrderBean.DataBean) baseBean;
                MyTripHolder viewHolder = (MyTripHolder) holder;

                viewHolder.order_title.setText(dataBean.getOrder_name());
                // A status without a label gives an empty string, so only the arrow is shown.
                String stateText = getState(dataBean.getStatus()) + " >";
                viewHolder.order_statue.setText(stateText);

                String moneyText = "￥ " + dataBean.getMoney();
                viewHolder.order_money.setText(moneyText);

                // The payment badge appears only for status 6 or 9. third_party_type 3 is shown as
                // offline payment and any other value as online.
                if (dataBean.getStatus() == 6 || dataBean.getStatus() == 9) {
                    viewHolder.order_money_type.setVisibility(View.VISIBLE);
                    if (dataBean.getThird_party_type() == 3) {
                        viewHolder.order_money_type.setBackground(context.getDrawable(R.drawable.trip_money_type_off_line));
                        viewHolder.order_money_type.setText("线下付款");
                    } else {
                        viewHolder.order_money_type.setBackground(context.getDrawable(R.drawable.trip_money_type_on_line));
                        viewHolder.order_money_type.setText("线上付款");
                    }
                } else {
                    viewHolder.order_money_type.setVisibility(View.GONE);
                }
                // Scheduled orders show the departure time and all other orders show the creation
                // time. getClassification() must not be null, or equals throws.
                if (dataBean.getClassification().equals("预约")) {
                    // A 13-digit departTime is treated as milliseconds and divided by 1000, so
                    // timeStamp2Date receives it in seconds, the same unit as values of other
                    // lengths that pass through unchanged.
                    if (dataBean.getDepartTime().length() == 13) {
                        String format = "yyyy-MM-dd HH:mm:ss";
                        String dateString = StringUtil.timeStamp2Date(Long.parseLong(dataBean.getDepartTime()) / 1000 + "", format);
                        viewHolder.order_time.setText(dateString);
                    } else {
                        String format = "yyyy-MM-dd HH:mm:ss";
                        String dateString = StringUtil.timeStamp2Date(dataBean.getDepartTime(), format);
                        viewHolder.order_time.setText(dateString);
                    }
                } else {
                    String format = "yyyy-MM-dd HH:mm:ss";
                    String dateString = StringUtil.timeStamp2Date(dataBean.getCreate_time(), format);
                    viewHolder.order_time.setText(dateString);
                }
                // An order with a voice note shows the voice indicator instead of the addresses.
                // Without one, the origin is shown, and the destination only when a destination
                // longitude exists.
                if (TextUtils.isEmpty(dataBean.getVoice())) {
                    viewHolder.order_start.setVisibility(View.VISIBLE);
                    viewHolder.order_start.setText(dataBean.getOrigin());
                    viewHolder.order_voice.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(dataBean.getDestLongitude())) {
                        viewHolder.order_end.setVisibility(View.VISIBLE);
                        viewHolder.order_end.setText(dataBean.getDestination());
                    } else {
                        viewHolder.order_end.setVisibility(View.GONE);
                    }
                } else {
                    viewHolder.order_start.setVisibility(View.GONE);
                    viewHolder.order_end.setVisibility(View.GONE);
                    viewHolder.order_voice.setVisibility(View.VISIBLE);
                }


                // position is captured at bind time, and that value is what the listener receives.
                holder.itemView.setOnClickListener(v -> {
                    if (listener != null) {
                        listener.onClick(position);
                    }
                });
            } else if (baseBean instanceof FollowBean.DataBean) {
                // Followed trips hide the payment badge and the voice view, and always show both
                // addresses and the creation time.
                FollowBean.DataBean dataBean = (FollowBean.DataBean) baseBean;
                MyTripHolder viewHolder = (MyTripHolder) holder;

                viewHolder.order_title.setText(dataBean.getOrder_name());
                String stateText = getState(dataBean.getStatus()) + " >";
                viewHolder.order_statue.setText(stateText);

                String moneyText = "￥ " + dataBean.getMoney();
                viewHolder.order_money.setText(moneyText);

                String format = "yyyy-MM-dd HH:mm:ss";
                String dateString = StringUtil.timeStamp2Date(dataBean.getCreate_time(), format);
                viewHolder.order_time.setText(dateString);

                viewHolder.order_money_type.setVisibility(View.GONE);

                viewHolder.order_start.setVisibility(View.VISIBLE);
                viewHolder.order_start.setText(dataBean.getOrigin());
                viewHolder.order_end.setVisibility(View.VISIBLE);
                viewHolder.order_end.setText(dataBean.getDestination());
                viewHolder.order_voice.setVisibility(View.GONE);

                holder.itemView.setOnClickListener(v -> {
                    if (listener != null) {
                        listener.onClick(position);
                    }
                });
            }


        }
    }

    @Override
    public int getItemCount() {
        // Returns 1 for an empty list so that the placeholder row is created.
        if (orders.size() <= 0) {
            return 1;
        } else {
            return orders.size();
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }


    public interface OnItemClickListener {
        void onClick(int position);
    }

    /**
     * Codes without a branch, such as 0, 13 to 15 or anything above 16, give an empty string.
     */
    private String getState(int status) {
        if (status == 1) {
            return "叫车中";
        } else if (status == 2) {
            return "待接驾";
        } else if (status == 3) {
            return "待出行";
        } else if (status == 4) {
            return "出行中";
        } else if (status == 5) {
            return "已取消";
        } else if (status == 6) {
            return "已付款";
        } else if (status == 7) {
            return "待付款";
        } else if (status == 8) {
            return "已评价";
        } else if (status == 9) {
            return "已完成";
        } else if (status == 10) {
            return "取消待付款";
        } else if (status == 11) {
            return "待确认费用";
        } else if (status == 12) {
            return "去接驾";
        } else if (status == 16) {
            return "信息补充";
        }
        return "";
    }


    /**
     * The row's text views are looked up once at creation, so binding does not search the view
     * tree again.
     */
    public static class MyTripHolder extends RecyclerView.ViewHolder {
        private final TextView order_title;
        private final TextView order_statue;
        private final TextView order_money;
        private final TextView order_money_type;
        private final TextView order_time;
        private final TextView order_start;
        private final TextView order_end;
        private final TextView order_voice;

        public MyTripHolder(View itemView) {
            super(itemView);
            order_title = itemView.findViewById(R.id.order_title);
            order_statue = itemView.findViewById(R.id.order_statue);
            order_money = itemView.findViewById(R.id.order_money);
            order_money_type = itemView.findViewById(R.id.order_money_type);
            order_time = itemView.findViewById(R.id.order_time);
            order_start = itemView.findViewById(R.id.order_start);
            order_end = itemView.findViewById(R.id.order_end);
            order_voice = itemView.findViewById(R.id.order_voice);
        }
    }

}
