/*
 * Shows unpaid-bill entries (DongjieBean.DataBean) in a RecyclerView, one row per entry with its
 * order id, driver income and creation date. setData swaps in a whole new list and rebinds every
 * row, and onBindViewHolder reads each row's entry by position from that list.
 */
package net.fenrito.app.wallet.adapter;

import android.annotation.SuppressLint;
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
import net.fenrito.app.utils.StringUtil;
import net.fenrito.app.wallet.bean.DongjieBean;

/**
 * 账单-未收款适配器
 */
public class BillsNotReceiverAdapter extends RecyclerView.Adapter<BillsNotReceiverAdapter.MyTripHolder> {
    private final Context context;
    /**
     * Starts empty, so getItemCount returns 0 until setData is first called with a list; after
     * that the adapter holds the caller's list reference.
     */
    private List<DongjieBean.DataBean> orders = new ArrayList<>();

    public BillsNotReceiverAdapter(Context context) {
        this.context = context;
    }

    /**
     * 设置数据
     */
    @SuppressLint("NotifyDataSetChanged")
    public void setData(List<DongjieBean.DataBean> orders) {
        // A null list is ignored: the rows already shown stay and no refresh is triggered.
        if (orders != null) {
            this.orders = orders;
            notifyDataSetChanged();
        }
    }

    @NonNull
    @Override
    public MyTripHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_bills_not_receiver, parent, false);
        return new MyTripHolder(view);
    }

    @SuppressLint({"SetTextI18n", "StringFormatMatches"})
    @Override
    public void onBindViewHolder(@NonNull MyTripHolder holder, int position) {
        DongjieBean.DataBean dataBean = orders.get(position);
        holder.tx_time.setText("订单号:  " + dataBean.getOrderId());
        holder.price_tv.setText(dataBean.getChauffeur_income_money());
        // create_time is turned into a string by concatenation before StringUtil formats it with
        // the year/month/day pattern, so any numeric type the bean returns is accepted.
        holder.text_time.setText(StringUtil.timeStamp2Date(dataBean.getCreate_time() + "", "yyyy/MM/dd"));
    }

    @Override
    public int getItemCount() {
        return orders.size();
    }

    public static class MyTripHolder extends RecyclerView.ViewHolder {
        /**
         * Looked up once when a row view is inflated, so binding a recycled row does not search
         * the view tree again.
         */
        private final TextView tx_time, price_tv, text_time;

        public MyTripHolder(@NonNull View itemView) {
            super(itemView);
            tx_time = itemView.findViewById(R.id.tx_time);
            price_tv = itemView.findViewById(R.id.price_tv);
            text_time = itemView.findViewById(R.id.text_time);
        }
    }
}
