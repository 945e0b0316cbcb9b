/*
 * Lists withdrawal records in a RecyclerView, one row per ConducteurWithdrawBean, showing title,
 * time, amount and a status badge. setData replaces the backing list and refreshes every row.
 * onBindViewHolder maps the numeric state to a badge label, background and colours. Because row
 * views are recycled, the holder keeps the title's original colours so that a red title from a
 * failed record does not carry over to the next record bound to the same view.
 */
package net.fenrito.app.wallet.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import net.fenrito.app.R;
import net.fenrito.app.utils.StringUtil;
import net.fenrito.app.wallet.bean.CashBean;

/**
 * 提现记录适配器
 */
public class CashAdapter extends RecyclerView.Adapter<CashAdapter.MyTripHolder> {
    private final Context context;
    private List<CashBean.DataBean.ConducteurWithdrawBean> orders = new ArrayList<>();

    public CashAdapter(Context context) {
        this.context = context;
    }

    /**
     * 设置数据
     */
    @SuppressLint("NotifyDataSetChanged")
    public void setData(List<CashBean.DataBean.ConducteurWithdrawBean> orders) {
        if (orders != null) {
            this.orders = orders;
            notifyDataSetChanged();
        }
    }

    @NonNull
    @Override
    public MyTripHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_cash, parent, false);
        return new MyTripHolder(view);
    }

    @SuppressLint({"SetTextI18n", "StringFormatMatches"})
    @Override
    public void onBindViewHolder(@NonNull MyTripHolder holder, int position) {
        CashBean.DataBean.ConducteurWithdrawBean dataBean = orders.get(position);
        holder.type_tv.setText(dataBean.getTitle());
        // The reset has to come first, because state 2 turns the title red; without it a recycled
        // view would keep the red title on a record with another state.
        holder.type_tv.setTextColor(holder.defaultTitleColors);
        // Month, day and time only, with no year, for example a record shown as 03-05 14:20.
        holder.tx_time.setText(StringUtil.timeStamp2Date(dataBean.getCreate_time(), "MM-dd HH:mm"));
        holder.price_tv.setText("￥" + dataBean.getMoney());
        // States 1 and 0 share the first background and white text and differ only in label, while
        // state 2 uses the second background and orange text. For any other state value the badge
        // keeps whatever label and style this view last had.
        if (dataBean.getState() == 1) {
            holder.text_shenhe.setText("已到账");
            holder.text_shenhe.setBackground(ContextCompat.getDrawable(context,R.drawable.shape_juxing_tixian1));
            holder.text_shenhe.setTextColor(context.getResources().getColor(R.color.white));
        } else if (dataBean.getState() == 2) {
            holder.text_shenhe.setText("提现失败");
            holder.text_shenhe.setBackground(ContextCompat.getDrawable(context,R.drawable.shape_juxing_tixian2));
            holder.type_tv.setTextColor(Color.RED);
            holder.text_shenhe.setTextColor(Color.parseColor("#FE8E17"));
        } else if (dataBean.getState() == 0) {
            holder.text_shenhe.setText("审核中");
            holder.text_shenhe.setBackground(ContextCompat.getDrawable(context,R.drawable.shape_juxing_tixian1));
            holder.text_shenhe.setTextColor(context.getResources().getColor(R.color.white));
        }
    }

    @Override
    public int getItemCount() {
        return orders.size();
    }

    public static class MyTripHolder extends RecyclerView.ViewHolder {
        private final TextView type_tv, tx_time, price_tv,text_shenhe;
        private final ColorStateList defaultTitleColors;

        public MyTripHolder(@NonNull View itemView) {
            super(itemView);
            type_tv = itemView.findViewById(R.id.type_tv);
            tx_time = itemView.findViewById(R.id.tx_time);
            price_tv = itemView.findViewById(R.id.price_tv);
            text_shenhe = itemView.findViewById(R.id.text_shenhe);
            // Captured at inflation, before any bind has changed the colour, so it always holds
            // the layout's default title colours.
            defaultTitleColors = type_tv.getTextColors();
        }
    }
}
