/*
 * Shows CenterBean rows in a RecyclerView, each with a Glide-loaded image, a name, a time, content
 * text and a count in a DragPointView. setData copies the given rows into the adapter's own list
 * and redraws every row. onCreateViewHolder inflates item_center, and MyTripHolder looks its views
 * up once. onBindViewHolder then fills those views from the row at the bound position. A row tap
 * reaches the listener from setOnItemClickListener as that position, and does nothing while no
 * listener is set.
 */
package net.fenrito.app.message.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import net.fenrito.app.R;
import net.fenrito.app.message.bean.CenterBean;
import net.fenrito.app.view.DragPointView;

public class CenterAdapter extends RecyclerView.Adapter<CenterAdapter.MyTripHolder> {

    private final Context context;
    /**
     * The adapter owns this list because setData copies into it, so later changes to the caller's
     * list don't reach the rows until setData is called again.
     */
    private final List<CenterBean> orders = new ArrayList<>();
    private OnItemClickListener listener;

    public CenterAdapter(Context context) {
        this.context = context;
    }

    /**
     * A null list is ignored and the current rows stay; any other list, even an empty one,
     * replaces every row and rebinds all of them.
     */
    public void setData(List<CenterBean> orders) {
        if (orders != null) {
            this.orders.clear();
            this.orders.addAll(orders);
            notifyDataSetChanged();
        }
    }

    @Override
    public MyTripHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_center, parent, false);
        MyTripHolder holder = new MyTripHolder(view);
        return holder;


    }


    @Override
    public void onBindViewHolder(final MyTripHolder holder, final int position) {
        final CenterBean mListBeans = orders.get(position);
        // The default head image shows while loading and stays if the load fails; dontAnimate
        // skips Glide's transition into the loaded image.
        Glide.with(context).load(mListBeans.getIcon()).centerCrop()
                .placeholder(R.mipmap.ic_head_default_left).dontAnimate()
                .error(R.mipmap.ic_head_default_left)
                .into(holder.message_icon);
        holder.message_title.setText(mListBeans.getName());
        holder.message_time.setText(mListBeans.getTime());
        holder.message_content.setText(mListBeans.getContent());
        holder.message_num.setText(mListBeans.getNum());
        // The listener field is read at tap time, so a listener set after binding still receives
        // taps. The position passed is the one this row was bound with.
        holder.itemView.setOnClickListener(view -> {
            if (listener != null) {
                listener.onClick(position);
            }
        });




    }


    @Override
    public int getItemCount() {
        return orders.size();
    }

    public static class MyTripHolder extends RecyclerView.ViewHolder {

        private final ImageView message_icon;
        private final TextView message_title;
        private final TextView message_time;
        private final TextView message_content;
        private final DragPointView message_num;

        public MyTripHolder(View itemView) {
            super(itemView);
            message_icon = (ImageView) itemView.findViewById(R.id.icon);
            message_title = (TextView) itemView.findViewById(R.id.name_tv);
            message_content = (TextView) itemView.findViewById(R.id.content_tv);
            message_time = (TextView) itemView.findViewById(R.id.time_tv);
            message_num = (DragPointView) itemView.findViewById(R.id.seal_num);
        }
    }

    /**
     * Passing null turns row taps off; this may be called before or after setData.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onClick(int position);
    }

}
