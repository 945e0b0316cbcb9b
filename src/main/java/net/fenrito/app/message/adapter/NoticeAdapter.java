/*
 * Shows NoticeBean rows, each with its time, or one placeholder row when there are no notices.
 * getItemCount reports 1 for an empty list, and getItemViewType marks that row TYPE_EMPTY.
 * onCreateViewHolder then inflates item_notice_empty into a plain holder. onBindViewHolder binds
 * only MyTripHolder, so the placeholder never reads the list. setData swaps in the caller's list
 * and redraws everything.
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
import net.fenrito.app.message.bean.NoticeBean;

/**
 * 消息Adapter
 */
public class NoticeAdapter extends RecyclerView.Adapter {

    private final Context context;
    private List<NoticeBean> orders = new ArrayList<>();
    /**
     * getItemViewType returns these values and onCreateViewHolder compares against them; they must
     * differ so each layout gets its matching holder.
     */
    public final int TYPE_EMPTY = 0;//空
    public final int TYPE_NORMAL = 1;//普通行


    public NoticeAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<NoticeBean> orders) {
        if (orders != null) {
            // Clearing is skipped for the same list passed twice, which would otherwise wipe the
            // notices being set.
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
            // The type depends only on list size, so an empty list makes the single placeholder
            // position 0 TYPE_EMPTY.
            return TYPE_EMPTY;
        }
        return TYPE_NORMAL;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_EMPTY) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_notice_empty, parent, false);
            // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps the
            // placeholder view, which has nothing to bind.
            return new RecyclerView.ViewHolder(view) {
            };
        }
        View view = LayoutInflater.from(context).inflate(R.layout.item_notice, parent, false);
        MyTripHolder holder = new MyTripHolder(view);
        return holder;


    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The placeholder holder fails this check, so orders.get(0) is never called on an empty
        // list, where it would throw.
        if (holder instanceof MyTripHolder) {
            final NoticeBean mListBeans = orders.get(position);
            ((MyTripHolder) holder).message_time.setText(mListBeans.getTime());
        }
    }


    /**
     * An empty list still counts one row, the placeholder: 0 notices give 1, and 3 notices give 3.
     */
    @Override
    public int getItemCount() {
        //返回数据或空View的数量
        return (orders.size() <= 0) ? 1 : orders.size();
    }

    public static class MyTripHolder extends RecyclerView.ViewHolder {


        private final TextView message_time;

        public MyTripHolder(View itemView) {
            super(itemView);
            message_time = (TextView) itemView.findViewById(R.id.time_tv);

        }
    }

}
