/*
 * Lists the income and expense entries (BoardBean) for the flow statistics screen, each with a
 * title, a timestamp, a coloured dot and a signed amount. setData replaces the backing list and
 * refreshes all rows. onBindViewHolder chooses the dot, colour and sign from the entry's symbol
 * field.
 */
package net.fenrito.app.wallet.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import net.fenrito.app.R;
import net.fenrito.app.utils.StringUtil;
import net.fenrito.app.wallet.bean.FlowBean;

/**
 * 流水适配器
 */
public class FlowAdapter extends RecyclerView.Adapter<FlowAdapter.MyIntegral> {
    private final Context context;
    private List<FlowBean.DataBean.BoardBean> orders = new ArrayList<>();

    public FlowAdapter(Context context) {
        this.context = context;
    }

    /**
     * 设置数据
     */
    @SuppressLint("NotifyDataSetChanged")
    public void setData(List<FlowBean.DataBean.BoardBean> orders) {
        // A null list is ignored, so the last results stay on screen.
        if (orders != null) {
            this.orders = orders;
            notifyDataSetChanged();
        }
    }

    @NonNull
    @Override
    public MyIntegral onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_integral, parent, false);
        return new MyIntegral(view);
    }

    @SuppressLint({"SetTextI18n", "StringFormatMatches"})
    @Override
    public void onBindViewHolder(@NonNull MyIntegral holder, int position) {
        FlowBean.DataBean.BoardBean boardBean = orders.get(position);
        holder.integral_title.setText(boardBean.getTitle());

        // Full date and time down to the second, unlike the shorter formats in the other wallet
        // lists.
        holder.integral_time.setText(StringUtil.timeStamp2Date(boardBean.getCreate_time(),"yyyy-MM-dd HH:mm:ss"));
        // Symbol 1 is shown as income with an orange dot, orange text and a plus prefix, so money
        // 12.50 reads +12.50. Every other symbol value, not just one specific code, is shown as an
        // expense with a black dot, dark grey text and a minus prefix.
        if (boardBean.getSymbol()==1){
            holder.point_iv.setBackgroundResource(R.drawable.orange_point);
            holder.integral_num.setTextColor(Color.parseColor("#ED880F"));
            holder.integral_num.setText("+"+boardBean.getMoney());
        }else {
            holder.point_iv.setBackgroundResource(R.drawable.black_point);
            holder.integral_num.setTextColor(Color.parseColor("#333333"));
            holder.integral_num.setText("-"+boardBean.getMoney());
        }

    }

    @Override
    public int getItemCount() {
        return orders.size();
    }

    public static class MyIntegral extends RecyclerView.ViewHolder {
        private final TextView integral_title,integral_time, integral_num;
        private final ImageView point_iv;

        public MyIntegral(@NonNull View itemView) {
            super(itemView);
            integral_title = itemView.findViewById(R.id.integral_title);
            integral_time = itemView.findViewById(R.id.integral_time);
            integral_num = itemView.findViewById(R.id.integral_num);
            point_iv = itemView.findViewById(R.id.point_iv);
        }
    }
}
