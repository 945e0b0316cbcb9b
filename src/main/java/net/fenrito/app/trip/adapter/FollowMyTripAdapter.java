/*
 * Builds the order rows for the FollowMyTripActivity ListView: masked phone, origin and
 * destination, avatar, fare, seats and a status label. Each row has buttons to show the
 * requirement and description, to dial, and to cancel. Once there is more than one order,
 * itemCount limits how many rows appear; addItemNum changes that limit and refreshes. setData only
 * replaces contents and does not refresh. Cancel taps go by position to the listener registered
 * through OnCancelListener(...), while the mark and phone buttons are handled inside the adapter.
 */
package net.fenrito.app.trip.adapter;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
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
import net.fenrito.app.trip.FollowMyTripActivity;
import net.fenrito.app.trip.bean.SInfoBean;
import net.fenrito.app.utils.StringUtil;
import net.fenrito.app.view.dialog.DescriptionDialog;

public class FollowMyTripAdapter extends BaseAdapter {
    private final FollowMyTripActivity context;
    private final List<SInfoBean.DataBean.UserOrderBean> list = new ArrayList<>();
    /**
     * Starts at 1, so with three orders only the first row shows until addItemNum(3) lifts the
     * limit to all three.
     */
    private int itemCount = 1;
    private OnCancelListener listener;

    public FollowMyTripAdapter(FollowMyTripActivity context) {
        this.context = context;
    }

    /**
     * Copies the items into the adapter's own list; the argument must not be null, since addAll
     * would throw.
     */
    public void setData(List<SInfoBean.DataBean.UserOrderBean> list) {
        if (this.list.size() > 0) {
            this.list.clear();
        }
        this.list.addAll(list);
    }

    @Override
    public int getCount() {
        // With zero or one order the row count follows the list. With more, it follows itemCount,
        // capped at list.size().
        if (list.size() > 1) {
            return Math.min(itemCount, list.size());
        } else {
            return list.size();
        }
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
            convertView = View.inflate(context, R.layout.item_follow_my_trip, null);
            holder = new ViewHolder();
            holder.head_iv = (RoundedImageView) convertView.findViewById(R.id.head_iv);
            holder.name_tv = (TextView) convertView.findViewById(R.id.name_tv);
            holder.state_tv = (TextView) convertView.findViewById(R.id.state_tv);
            holder.tv_cancel = (TextView) convertView.findViewById(R.id.tv_cancel);
            holder.tv_origin = (TextView) convertView.findViewById(R.id.tv_origin);
            holder.tv_destination = (TextView) convertView.findViewById(R.id.tv_destination);
            holder.tv_money = (TextView) convertView.findViewById(R.id.tv_money);
            holder.tv_seat = (TextView) convertView.findViewById(R.id.tv_seat);
            holder.mark_iv = (ImageView) convertView.findViewById(R.id.mark_iv);
            holder.phone_iv = (ImageView) convertView.findViewById(R.id.phone_iv);
            holder.msg_iv = (ImageView) convertView.findViewById(R.id.msg_iv);
            holder.level_tv = convertView.findViewById(R.id.level);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A position inside the list binds that order. A position equal to list.size() instead
        // calls addItemNum(list.size()), which sets the limit to every order and refreshes.
        if (i != list.size()) {
            final SInfoBean.DataBean.UserOrderBean bean = list.get(i);
            // Shows "尾号：" plus the last four digits of the phone. The field is cleared when the
            // number is missing or shorter than four characters.
            if (bean.getUser_phone() != null&&bean.getUser_phone().length() >= 4) {
                String data = "尾号：" + bean.getUser_phone().substring(bean.getUser_phone().length() - 4);//获取最后4位
                holder.name_tv.setText(data);
            } else {
                holder.name_tv.setText("");
            }
            holder.tv_origin.setText(bean.getOrigin());
            holder.tv_destination.setText(bean.getDestination());
            Glide.with(context)
                    .load(bean.getPortrait())
                    .centerCrop()
                    .placeholder(R.mipmap.user_header)
                    .dontAnimate()
                    .error(R.mipmap.user_header)
                    .into(holder.head_iv);
            holder.tv_money.setText("¥ " + bean.getMoney());

            // The mark icon shows when either the requirement or the description has text, and is
            // hidden only when both are empty.
            if ((!TextUtils.isEmpty(bean.getRequire())) || (!TextUtils.isEmpty(bean.getDescription()))) {
                holder.mark_iv.setVisibility(View.VISIBLE);
            } else {
                holder.mark_iv.setVisibility(View.GONE);
            }

            // With ridership 2 this reads "(已选座位2)".
            holder.tv_seat.setText("(" + "已选座位" + bean.getRidership() + ")");
            // Status 4 is on board, 12 not started, 3 not boarded, 9 completed, and 7 awaiting
            // payment. Only 9 hides cancel, with INVISIBLE keeping its space, and the phone icon,
            // with GONE. Any other code shows both controls and clears the status text.
            if (bean.getStatus() == 4) {
                holder.state_tv.setTextColor(Color.parseColor("#333333"));
                holder.state_tv.setText("已上车");
                holder.tv_cancel.setVisibility(View.VISIBLE);
                holder.phone_iv.setVisibility(View.VISIBLE);
            } else if (bean.getStatus() == 12) {
                holder.state_tv.setTextColor(Color.parseColor("#666666"));
                holder.state_tv.setText("待开始");
                holder.tv_cancel.setVisibility(View.VISIBLE);
                holder.phone_iv.setVisibility(View.VISIBLE);
            } else if (bean.getStatus() == 3) {
                holder.state_tv.setTextColor(Color.parseColor("#666666"));
                holder.state_tv.setText("未上车");
                holder.tv_cancel.setVisibility(View.VISIBLE);
                holder.phone_iv.setVisibility(View.VISIBLE);
            } else if (bean.getStatus() == 9) {
                holder.state_tv.setTextColor(Color.parseColor("#333333"));
                holder.state_tv.setText("已完成");
                holder.tv_cancel.setVisibility(View.INVISIBLE);
                holder.phone_iv.setVisibility(View.GONE);
            } else if (bean.getStatus() == 7) {
                holder.state_tv.setTextColor(Color.parseColor("#333333"));
                holder.state_tv.setText("待付款");
                holder.tv_cancel.setVisibility(View.VISIBLE);
                holder.phone_iv.setVisibility(View.VISIBLE);
            } else {
                holder.state_tv.setText("");
                holder.tv_cancel.setVisibility(View.VISIBLE);
                holder.phone_iv.setVisibility(View.VISIBLE);
            }
            // Listeners are set again on every bind, so a recycled row acts on the order it
            // currently shows.
            holder.mark_iv.setOnClickListener(view -> showMark(bean.getRequire(), bean.getDescription()));
            holder.phone_iv.setOnClickListener(view -> {
                Intent intent;
                // Dials the virtual number when StringUtil reports it non-empty, and otherwise the
                // real phone. ACTION_DIAL only opens the dialer with the number filled in.
                if (StringUtil.isEmpty(bean.getUser_virtual())) {
                    intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + bean.getUser_phone()));
                } else {
                    intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + bean.getUser_virtual()));
                }
                context.startActivity(intent);
            });
            holder.tv_cancel.setOnClickListener(view -> {
                if (listener != null) {
                    listener.onCancelClick(i);
                }
            });
        } else {
            addItemNum(list.size());
        }
        return convertView;
    }

    /**
     * A new dialog is created for each tap, and setting it cancelable lets the back key dismiss
     * it.
     */
    private void showMark(String s, String reason) {
        DescriptionDialog dialog = new DescriptionDialog(context, R.style.DialogTheme);
        dialog.setContent(s, reason);
        dialog.setCancelable(true);
        dialog.show();
    }

    /**
     * Sets the row limit and refreshes. getCount still caps the limit at the list size, so with
     * several orders a larger number shows every order and 0 shows none.
     */
    public void addItemNum(int num) {
        itemCount = num;
        notifyDataSetChanged();
    }

    /**
     * Replaces any earlier listener; with none set, cancel taps do nothing.
     */
    public void OnCancelListener(OnCancelListener listener) {
        this.listener = listener;
    }

    static class ViewHolder {
        public RoundedImageView head_iv;
        public TextView name_tv;
        public TextView state_tv;
        public TextView tv_cancel;        //取消行程
        public TextView tv_origin;        //起点
        public TextView tv_destination;  //终点
        public TextView tv_money;        //金额
        public TextView tv_seat;         //已选座位

        public ImageView mark_iv;        //点击展示提示
        public ImageView phone_iv;       //电话图标
        public ImageView msg_iv;
        public TextView level_tv;


    }

    public interface OnCancelListener {
        void onCancelClick(int position);
    }
}
