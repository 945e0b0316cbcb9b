/*
 * Shows a flat list of reward records in a RecyclerView, reusing the child-row layout of the
 * expandable list. Each row gets a nickname, a creation time and an amount with the yuan suffix.
 * setData replaces the backing list and redraws the whole list.
 */
package net.fenrito.app.driveraward.adapter;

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
import net.fenrito.app.driveraward.bean.MoveAwardBean;

public class MoveAwardAdapter extends RecyclerView.Adapter {
    private       List<MoveAwardBean.DataBean>       orders = new ArrayList<>();
    private final Context                            context;


    public MoveAwardAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<MoveAwardBean.DataBean> moveAwardBean) {
        // A null argument is ignored, so the earlier rows stay and getItemCount never sees a null
        // list.
        if (moveAwardBean != null) {
            this.orders = moveAwardBean;
            notifyDataSetChanged();
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_channel_expandable_listview_child, parent, false);
        return new MoveHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // The cast is needed because the adapter uses the raw ViewHolder type; onCreateViewHolder
        // only ever returns MoveHolder.
        MoveHolder  mTripHolder  = (MoveHolder) holder;
        mTripHolder.content_tv.setText(orders.get(position).getNickname());
        mTripHolder.time_tv.setText(orders.get(position).getCreate_time());
        // The suffix is appended as text: a money value of 20 shows as "20元".
        mTripHolder.money_tv.setText(orders.get(position).getMoney() + "元");
    }

    @Override
    public int getItemCount() {
        return orders.size();
    }

    public static class MoveHolder extends RecyclerView.ViewHolder {

        private final TextView          content_tv, time_tv, money_tv;

        public MoveHolder(View itemView) {
            super(itemView);
            content_tv = itemView.findViewById(R.id.content_tv);
            time_tv = itemView.findViewById(R.id.time_tv);
            money_tv = itemView.findViewById(R.id.money_tv);

        }
    }
}
