/*
 * Shows OrderMsgBean rows with a title and content from item_order_message, or one placeholder row
 * from item_notice_empty when the list is empty. getItemCount, getItemViewType and
 * onCreateViewHolder agree on a single TYPE_EMPTY row for the empty case. onBindViewHolder fills
 * only real rows, telling them apart by holder class. setData installs the caller's list as the
 * backing list and triggers a full redraw.
 */
package net.fenrito.app.message.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import net.fenrito.app.R;
import net.fenrito.app.message.bean.OrderMsgBean;

/**
 * 消息Adapter
 */
public class OrderMessageAdapter extends RecyclerView.Adapter {

    private final Context context;
    private List<OrderMsgBean> orders = new ArrayList<>();
    /**
     * These types drive layout choice in onCreateViewHolder; an empty list yields TYPE_EMPTY and
     * any other list yields TYPE_NORMAL for every position.
     */
    public final int TYPE_EMPTY = 0;//空
    public final int TYPE_NORMAL = 1;//普通行


    public OrderMessageAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<OrderMsgBean> orders) {
        if (orders != null) {
            // Clearing is skipped when the current list is passed again, since it would erase the
            // messages about to be displayed.
            if (this.orders != orders) {
                this.orders.clear();
            }
            this.orders = orders;
            notifyDataSetChanged();
        }
    }

    //返回指定位置item的状态
    @Override
    public int getItemViewType(int position) {
        //是否显示空布局，显示，返回0值，显示空布局，其它显示普通布局
        if (orders.size() <= 0) {
            // Reached only while the list is empty, when getItemCount reports exactly one
            // position.
            return TYPE_EMPTY;
        }
        return TYPE_NORMAL;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_EMPTY) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_notice_empty, parent, false);
            // The empty subclass exists because RecyclerView.ViewHolder is abstract; the
            // placeholder layout has no fields to fill.
            return new RecyclerView.ViewHolder(view) {
            };
        }
        View view = LayoutInflater.from(context).inflate(R.layout.item_order_message, parent, false);
        MyTripHolder holder = new MyTripHolder(view);
        return holder;


    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Only MyTripHolder reads the list, so binding the placeholder never calls orders.get on
        // an empty list.
        if (holder instanceof MyTripHolder) {
            final OrderMsgBean mListBeans = orders.get(position);
            ((MyTripHolder) holder).message_title.setText(mListBeans.getTitle());
            ((MyTripHolder) holder).message_content.setText(mListBeans.getContent());
        }
    }


    /**
     * Counts the placeholder as one row when the list is empty: 0 messages give 1, and 5 messages
     * give 5.
     */
    @Override
    public int getItemCount() {
        //返回数据或空View的数量
        return (orders.size() <= 0) ? 1 : orders.size();
    }

    public static class MyTripHolder extends RecyclerView.ViewHolder {


        private final TextView message_title;
        private final TextView message_content;

        public MyTripHolder(View itemView) {
            super(itemView);
            // Both IDs must exist in item_order_message; otherwise findViewById returns null and
            // setText fails during binding.
            message_title = (TextView) itemView.findViewById(R.id.title_tv);
            message_content = (TextView) itemView.findViewById(R.id.content_tv);

        }
    }

}
