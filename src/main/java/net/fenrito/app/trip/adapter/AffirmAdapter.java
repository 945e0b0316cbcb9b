/*
 * Builds each fare-confirmation card for a RecyclerView from its order data. Each card has a
 * summary of included minutes and kilometres, the starting price, and a variable list of fee rows
 * inflated into two LinearLayouts of a recycled holder. setData swaps in the order list together
 * with the is_await and isVoice flags and refreshes. onBindViewHolder reads those flags when it
 * binds, so every visible card follows the latest setData call. Mileage rows go into one
 * container, and duration, long-distance, waiting, weather and extra rows are appended in that
 * order to the other.
 */
package net.fenrito.app.trip.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import net.fenrito.app.R;
import net.fenrito.app.trip.bean.AffirmBean;

public class AffirmAdapter extends RecyclerView.Adapter<AffirmAdapter.MyTripHolder> {
    private final Context context;
    /**
     * Holds the caller's list as passed, not a copy, so later changes to that list appear on the
     * next bind.
     */
    private ArrayList<AffirmBean.DataBean> orders = new ArrayList<>();
    private int is_await;
    /**
     * Gates the extra "other" fee row. Only the three-argument setData changes it, so the
     * two-argument form keeps whatever an earlier call set.
     */
    private boolean isVoice=false;//是否有语音
    public AffirmAdapter(Context mContext) {
        context = mContext;
    }

    /**
     * A null list is ignored entirely: the old data and flags stay and no refresh happens.
     */
    public void setData(ArrayList<AffirmBean.DataBean> orders, int is_await) {
        if(orders!=null){
            this.orders=orders;
            this.is_await=is_await;
            notifyDataSetChanged();
        }
    }
    public void setData(ArrayList<AffirmBean.DataBean> orders, int is_await,boolean type) {
        if(orders!=null){
            this.orders=orders;
            this.is_await=is_await;
            this.isVoice=type;
            notifyDataSetChanged();
        }
    }
    @NonNull
    @Override
    public MyTripHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_affirm, parent, false);
        return new MyTripHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull MyTripHolder holder, int position) {
        AffirmBean.DataBean orderBean = orders.get(position);
        /*是否显示时间  拼接字符串*/
        String quanbu ="含时长";
        if (orderBean.getStartMoney()!=null&&!TextUtils.isEmpty(orderBean.getStartMoney().getTokinaga())) {
           quanbu+= orderBean.getStartMoney().getTokinaga()+"分钟,";
        }else{
            quanbu+="0分钟,";
        }

        if (orderBean.getStartMoney()!=null&&!TextUtils.isEmpty(orderBean.getStartMoney().getMileage())) {
            quanbu += "里程" + orderBean.getStartMoney().getMileage() + "公里";
        }else{
            quanbu += "里程" + "0公里";
        }

        holder.qb_tv.setText(quanbu);
        /*前期*/
        String str="0元";
            if (orderBean.getStartMoney()!=null) {
                 str = orderBean.getStartMoney().getMoney() + "元";
            }

        holder.qb_money_tv.setText(str);


        // Holders are reused across positions, so both containers are emptied before appending.
        // Without this, rows from the order previously bound to this holder would pile up under
        // the new ones.
        holder.Mileage_linear.removeAllViews();
        holder.tokinaga_linear.removeAllViews();
        // Expects getMileage(), getTokinaga(), getKilometre() and getInclement_weather() to return
        // non-null lists; an empty list just adds no rows. Each mileage row reads
        // "<start>-<end>(<mileage>公里)" beside its price in yuan.
        for (AffirmBean.DataBean.MileageBean Mileage:orderBean.getMileage()){
            View v = View.inflate(context, R.layout.item_affirm_mileage_list, null);
            TextView lc_time = v.findViewById(R.id.lc_time);
            TextView lc_money = v.findViewById(R.id.lc_money);
            lc_money.setText(Mileage.getMoney()+"元");
            lc_time.setText(Mileage.getStartTime()+"-"+Mileage.getEndTime()+"("+Mileage.getMileage()+"公里)");
            holder.Mileage_linear.addView(v);
        }

        for (AffirmBean.DataBean.TokinagaBean Mileage:orderBean.getTokinaga()){
            View v = View.inflate(context, R.layout.item_affirm_tokinaga_list, null);
            TextView lc_time = v.findViewById(R.id.lc_time);
            TextView lc_money = v.findViewById(R.id.lc_money);
            lc_money.setText(Mileage.getMoney()+"元");
            lc_time.setText(Mileage.getStartTime()+"-"+Mileage.getEndTime()+"("+Mileage.getTokinaga()+"分钟)");
            holder.tokinaga_linear.addView(v);
        }

        // Long-distance rows share the duration container and appear after every duration row as
        // "远途<km>公里".
        for (AffirmBean.DataBean.KilometreBean kilometre:orderBean.getKilometre()){
            View v = View.inflate(context, R.layout.item_affirm_kilometre_list, null);
            TextView yt_time = v.findViewById(R.id.yt_time);
            TextView yt_money = v.findViewById(R.id.yt_money);
            yt_money.setText(kilometre.getLongfee()+"元");
            yt_time.setText("远途"+kilometre.getLongKilometers()+"公里");
            holder.tokinaga_linear.addView(v);
        }


        // Both the start-wait and wait rows are added only when is_await is exactly 1.
        if(is_await==1){

            for (AffirmBean.DataBean.Await start_await:orderBean.getStart_await()){
                View v = View.inflate(context, R.layout.item_affirm_start_await_list, null);
                TextView yt_time = v.findViewById(R.id.yt_time);
                TextView yt_money = v.findViewById(R.id.yt_money);
                yt_money.setText(start_await.getMoneys()+"元");
                yt_time.setText("等待"+start_await.getAwait_min()+"分钟");
                holder.tokinaga_linear.addView(v);
            }

            for (AffirmBean.DataBean.Await await:orderBean.getAwait()){
                View v = View.inflate(context, R.layout.item_affirm_await_list, null);
                TextView yt_time = v.findViewById(R.id.yt_time);
                TextView yt_money = v.findViewById(R.id.yt_money);
                yt_money.setText(await.getMoneys()+"元");
                yt_time.setText("等待"+await.getAwait_min()+"分钟");
                holder.tokinaga_linear.addView(v);
            }
        }
        // The weather value is both the filter and the displayed price: a row appears only when it
        // is non-zero, so 5 shows "5元" beside its title.
        for (AffirmBean.DataBean.Weather weather:orderBean.getInclement_weather()){
            if(weather.getWeather()!=0){
                View v = View.inflate(context, R.layout.item_affirm_weather_list, null);
                TextView weather_money = v.findViewById(R.id.weather_money);
                TextView tv_weather = v.findViewById(R.id.tv_weather);
                weather_money.setText(weather.getWeather()+"元");
                tv_weather.setText(weather.getWeather_title());
                holder.tokinaga_linear.addView(v);
            }
        }
        if(isVoice){
            AffirmBean.DataBean.Other other = orderBean.getOther();
            // The row appears only when isVoice is set and the other amount is present and not
            // zero; a null amount and 0 both skip it.
            if(other != null && !(other.getMoney() == null || other.getMoney() == 0)){
                View v = View.inflate(context, R.layout.item_affirm_other_list, null);
                TextView other_money = v.findViewById(R.id.other_money);
                TextView tv_other = v.findViewById(R.id.tv_other);
                other_money.setText(other.getMoney()+"元");
                tv_other.setText(other.getTitle());
                holder.tokinaga_linear.addView(v);
            }
        }
    }


    @Override
    public int getItemCount() {
        return orders.size();
    }


    public static class MyTripHolder extends RecyclerView.ViewHolder {

        private final TextView qb_tv;
        private final TextView qb_money_tv;
        private final LinearLayout Mileage_linear;
        private final LinearLayout tokinaga_linear;

        public MyTripHolder(@NonNull View itemView) {
            super(itemView);
            qb_tv = itemView.findViewById(R.id.qb_tv);
            qb_money_tv = itemView.findViewById(R.id.qb_money_tv);
            Mileage_linear = itemView.findViewById(R.id.Mileage_linear);
            tokinaga_linear = itemView.findViewById(R.id.tokinaga_linear);
        }
    }
}
