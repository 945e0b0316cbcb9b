/*
 * Shows a list of strings in a RecyclerView, one item_upload_log row each, and reports taps on a
 * row's upload view by position. setData replaces the rows and redraws them all, the binding step
 * fills each MyHolder from orders, and taps go to the listener set most recently.
 */
package net.fenrito.app.setting.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import net.fenrito.app.R;

public class UploadLogAdapter extends RecyclerView.Adapter {

    private Context context;
    private final List<String> orders = new ArrayList<>();
    private OnItemClickListener listener;

    public UploadLogAdapter(Context context) {
        this.context = context;
    }

    /**
     * A null list is ignored and the current rows stay; any other list, even an empty one, has its
     * elements copied into orders, so later adds or removes on the caller's list don't change the
     * rows.
     */
    public void setData(List<String> list) {
        if (list != null) {
            orders.clear();
            orders.addAll(list);
            notifyDataSetChanged();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; parent is still passed
        // so the layout's params are resolved against it.
        View view = LayoutInflater.from(context).inflate(R.layout.item_upload_log, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyHolder myHolder = (MyHolder) holder;
        myHolder.tv_name.setText(orders.get(position));

        // The listener field is read when the tap happens, so one set after binding still gets it;
        // with none set the tap does nothing.
        myHolder.tv_upload.setOnClickListener(view -> {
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

    public static class MyHolder extends RecyclerView.ViewHolder {
        private final TextView tv_name;
        private final TextView tv_upload;

        public MyHolder(View view) {
            super(view);
            tv_name = view.findViewById(R.id.tv_name);
            tv_upload = view.findViewById(R.id.tv_upload);
        }
    }

}
