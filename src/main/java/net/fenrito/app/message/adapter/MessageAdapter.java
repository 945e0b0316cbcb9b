/*
 * Lists MessageBean.DataBean entries with a title, creation time and content from the item_message
 * layout. setData installs the caller's list as the backing list, and getItemCount and
 * onBindViewHolder read straight from it. The rows therefore follow whatever that list holds at
 * each notify. The time is formatted from the stored timestamp while binding, not beforehand.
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
import net.fenrito.app.message.bean.MessageBean;
import net.fenrito.app.utils.StringUtil;

public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.MyTripHolder> {

    private final Context context;
    /**
     * Starts empty so getItemCount returns 0 before setData. setData replaces this reference
     * instead of copying into it.
     */
    private List<MessageBean.DataBean> orders = new ArrayList<>();

    public MessageAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the caller's list itself, not a copy, so later changes to it show only after a notify
     * call. The clear empties the list held before this call when a different list is passed. A null list is ignored and the
     * current rows stay.
     */
    public void setData(List<MessageBean.DataBean> orders) {
        if (orders != null) {
            // Clearing is skipped when the same list is passed again; otherwise it would empty the
            // data about to be shown.
            if (this.orders != orders) {
                this.orders.clear();
            }
            this.orders = orders;
            notifyDataSetChanged();
        }
    }

    @Override
    public MyTripHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_message, parent, false);
        MyTripHolder holder = new MyTripHolder(view);
        return holder;


    }


    @Override
    public void onBindViewHolder(final MyTripHolder holder, final int position) {
        final MessageBean.DataBean mListBeans = orders.get(position);
        holder.message_title.setText(mListBeans.getTitle());
        // StringUtil.timeStamp2Date turns create_time into text with a year-to-second pattern, so
        // each row shows both date and time.
        holder.message_time.setText(StringUtil.timeStamp2Date(mListBeans.getCreate_time(), "yyyy-MM-dd HH:mm:ss"));
        holder.message_content.setText(mListBeans.getContent());
    }


    @Override
    public int getItemCount() {
        return orders.size();
    }

    public static class MyTripHolder extends RecyclerView.ViewHolder {


        private final TextView message_title;
        private final TextView message_time;
        private final TextView message_content;

        public MyTripHolder(View itemView) {
            super(itemView);
            // These IDs must exist in item_message; otherwise findViewById returns null and
            // setText in onBindViewHolder throws.
            message_title = (TextView) itemView.findViewById(R.id.message_title);
            message_time = (TextView) itemView.findViewById(R.id.message_time);
            message_content = (TextView) itemView.findViewById(R.id.message_content);

        }
    }

}
