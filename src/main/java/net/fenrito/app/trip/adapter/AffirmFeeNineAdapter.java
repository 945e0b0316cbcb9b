/*
 * Fills a ListView with one row per passenger of a carpool form list: masked phone number, avatar,
 * fare and seats, plus a dial button and a mark button. Rows use the convertView/ViewHolder
 * pattern, so views are inflated once and rebound on each getView. setData replaces the contents
 * but does not refresh, so the host must call notifyDataSetChanged afterwards. Mark taps are
 * reported by position to the listener registered through OnMarkListener(...).
 */
package net.fenrito.app.trip.adapter;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

import net.fenrito.app.R;
import net.fenrito.app.trip.AffirmFeeNineActivity;
import net.fenrito.app.trip.bean.CarpoolingBean;

public class AffirmFeeNineAdapter extends BaseAdapter {
    private final AffirmFeeNineActivity context;
    private final List<CarpoolingBean.DataBean.FormList> list = new ArrayList<>();
    private OnMarkListener listenerOnMark;
    public AffirmFeeNineAdapter(AffirmFeeNineActivity context) {
        this.context = context;
    }

    /**
     * Copies the items into the adapter's own list, so later changes to the caller's list have no
     * effect. The argument must not be null, since addAll would throw.
     */
    public void setData(List<CarpoolingBean.DataBean.FormList> list) {
        if (this.list.size() > 0) {
            this.list.clear();
        }
        this.list.addAll(list);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_affirm_fee_nine, null);
            holder = new ViewHolder();
            holder.head_iv = (RoundedImageView) convertView.findViewById(R.id.head_iv);
            holder.name_tv = (TextView) convertView.findViewById(R.id.name_tv);
            holder.tv_money = (TextView) convertView.findViewById(R.id.tv_money);
            holder.tv_seat = (TextView) convertView.findViewById(R.id.tv_seat);
            holder.phone_iv = (ImageView) convertView.findViewById(R.id.phone_iv);
            holder.mark_iv = (ImageView) convertView.findViewById(R.id.mark_iv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final CarpoolingBean.DataBean.FormList bean = list.get(i);
        // Shows only the last four digits, so a number ending in 5678 reads "尾号：5678". A missing
        // number, or one shorter than four characters, clears name_tv.
        if (bean.getPassengerPhone() != null&&bean.getPassengerPhone().length()>=4) {
            String data = "尾号："+bean.getPassengerPhone().substring(bean.getPassengerPhone().length() - 4);//获取最后4位
            holder.name_tv.setText(data);
        } else {
            holder.name_tv.setText("");
        }
        // Uses the user_header image both while loading and on failure. dontAnimate skips the
        // transition animation when the avatar arrives.
        Glide.with(context)
                .load(bean.getPortrait())
                .centerCrop()
                .placeholder(R.mipmap.user_header)
                .dontAnimate()
                .error(R.mipmap.user_header)
                .into(holder.head_iv);
        holder.tv_money.setText("¥ " + bean.getMoney());
        // With ridership 2 and seating_count 4 this reads "乘坐(2/4人)".
        holder.tv_seat.setText("乘坐" + "(" + bean.getRidership() + "/" + bean.getSeating_count() + "人)");
        // Listeners are set again on every bind, so a recycled row reports the position it
        // currently shows, not the one it was created for.
        holder.mark_iv.setOnClickListener(view -> {
            if (listenerOnMark != null){
                listenerOnMark.onMarkClick(i);
            }
        });
        holder.phone_iv.setOnClickListener(view -> {
            // ACTION_DIAL opens the dialer with the full, unmasked number filled in; it does not
            // place the call itself.
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + bean.getPassengerPhone()));
            context.startActivity(intent);
        });
        return convertView;
    }

    /**
     * Replaces any earlier listener; passing null makes mark taps do nothing.
     */
    public void OnMarkListener(OnMarkListener listenerOnMark) {
        this.listenerOnMark = listenerOnMark;
    }

    static class ViewHolder {
        public RoundedImageView head_iv;
        public TextView name_tv;
        public TextView tv_money;
        public TextView tv_seat;

        public ImageView mark_iv;
        public ImageView phone_iv;
    }

    public interface OnMarkListener {

        void onMarkClick(int position);
    }
}
