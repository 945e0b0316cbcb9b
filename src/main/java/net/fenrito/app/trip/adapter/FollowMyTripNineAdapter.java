/*
 * Binds carpool passenger orders to rows for the trip-following screen, showing a masked phone
 * number, avatar, fare, seat count and boarding state for each order. With more than one order,
 * the row count starts at one and changes only through addItemNum, so the list first appears
 * collapsed. The clickable parts of each row pass the row position to whichever of the four
 * optional listeners is set, except the phone icon, which opens the dialer itself. setData refills
 * the adapter's list but does not notify, so a refresh has to follow it.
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
import net.fenrito.app.trip.FollowMyTripNineActivity;
import net.fenrito.app.trip.bean.CarpoolingBean;

public class FollowMyTripNineAdapter extends BaseAdapter {
    /**
     * The concrete activity serves as the Context for inflating and for Glide, and it also starts
     * the dial intent.
     */
    private final FollowMyTripNineActivity context;
    /**
     * The adapter owns this list. setData copies the entries in, so later structural changes to
     * the caller's list do not reach the rows.
     */
    private final List<CarpoolingBean.DataBean.FormList> list = new ArrayList<>();
    private OnCancelListener listener;
    private OnPassengerListener listenerPassenger;
    private OnChangePassengerListener listenerChangePassenger;
    private OnMarkListener listenerOnMark;
    /**
     * This row limit applies only while the list holds two or more entries. It starts at 1, so a
     * list with several orders first shows a single row.
     */
    private int itemCount = 1;

    public FollowMyTripNineAdapter(FollowMyTripNineActivity context) {
        this.context = context;
    }

    /**
     * Replaces the contents rather than appending to them. A null argument throws from addAll.
     */
    public void setData(List<CarpoolingBean.DataBean.FormList> list) {
        if (this.list.size() > 0) {
            this.list.clear();
        }
        this.list.addAll(list);
    }

    @Override
    public int getCount() {
        // For example, 3 orders with itemCount 1 give 1 row, and after addItemNum(3) they give 3
        // rows. With 0 or 1 orders the limit is ignored and the real size is returned.
        if (list.size() > 1) {
            return itemCount;
        }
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
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            view = View.inflate(context, R.layout.item_follow_my_trip_nine, null);
            viewHolder = new ViewHolder();
            viewHolder.head_iv = view.findViewById(R.id.head_iv);
            viewHolder.name_tv = view.findViewById(R.id.name_tv);
            viewHolder.tv_money = view.findViewById(R.id.tv_money);
            viewHolder.tv_seat = view.findViewById(R.id.tv_seat);
            viewHolder.phone_iv = view.findViewById(R.id.phone_iv);
            viewHolder.mark_iv = view.findViewById(R.id.mark_iv);
            viewHolder.tv_modify = view.findViewById(R.id.tv_modify);
            viewHolder.tv_cancel = view.findViewById(R.id.tv_cancel);
            viewHolder.item_tv_statue = view.findViewById(R.id.item_tv_statue);
            // Storing the holder in the tag lets a recycled view skip the findViewById lookups.
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // A position at or past the list size has no order behind it. Instead of binding, it raises
        // the row limit to the whole list.
        if (i < list.size()) {
            CarpoolingBean.DataBean.FormList formList = list.get(i);
            // Only the last four characters of the phone number are shown, e.g. 13800001234
            // becomes 尾号：1234. A null or shorter number clears the text.
            if (formList.getPassengerPhone() != null && formList.getPassengerPhone().length() >= 4) {
                String number = "尾号：" + formList.getPassengerPhone().substring(formList.getPassengerPhone().length() - 4);
                viewHolder.name_tv.setText(number);
            } else {
                viewHolder.name_tv.setText("");
            }
            Glide.with(context)
                    .load(formList.getPortrait())
                    .centerCrop()
                    .placeholder(R.mipmap.user_header)
                    .dontAnimate()  //防止闪动
                    .error(R.mipmap.user_header)
                    .into(viewHolder.head_iv);
            String moneyText = "¥ " + formList.getMoney();
            viewHolder.tv_money.setText(moneyText);
            String seatText;
            // Only statuses 12 and 2 count as not yet boarded. Every other status, including 3,
            // shows the boarded wording.
            if (formList.getStatus() == 12 || formList.getStatus() == 2) {
                viewHolder.item_tv_statue.setText("上车");
                seatText = "待开始" + "(" + formList.getRidership() + "/" + formList.getSeating_count() + "人)";
            } else {
                viewHolder.item_tv_statue.setText("已上车");
                seatText = "已上车" + "(" + formList.getRidership() + "/" + formList.getSeating_count() + "人)";
            }

            // Cancel and modify are offered for statuses 12, 2 and 3. Visibility is set in both
            // branches because a recycled row keeps whatever the previous order left on it.
            if (formList.getStatus() == 12 || formList.getStatus() == 2 || formList.getStatus() == 3) {
                viewHolder.tv_cancel.setVisibility(View.VISIBLE);
                viewHolder.tv_modify.setVisibility(View.VISIBLE);
            } else {
                viewHolder.tv_cancel.setVisibility(View.GONE);
                viewHolder.tv_modify.setVisibility(View.GONE);
            }
            viewHolder.tv_seat.setText(seatText);

            // Listeners are attached again on every bind, so a recycled row reports its current
            // position i and not the one it was created for.
            viewHolder.mark_iv.setOnClickListener(v -> {
                if (listenerOnMark != null) {
                    listenerOnMark.onMarkClick(i);
                }
            });
            viewHolder.phone_iv.setOnClickListener(v -> {
                // ACTION_DIAL only opens the dialer with the full number filled in. It does not
                // place the call.
                Intent intentx = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + formList.getPassengerPhone()));
                context.startActivity(intentx);
            });
            viewHolder.tv_cancel.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onCancelClick(i);
                }
            });
            viewHolder.item_tv_statue.setOnClickListener(v -> {
                if (listenerPassenger != null) {
                    // Only status 12 forwards the label click. At status 2 the label reads the
                    // same but the click does nothing.
                    if (formList.getStatus() == 12) {
                        listenerPassenger.onPassengerClick(i);
                    }
                }
            });
            viewHolder.tv_modify.setOnClickListener(v -> {
                if (listenerChangePassenger != null) {
                    listenerChangePassenger.onChangePassengerClick(i);
                }
            });
        } else {
            // itemCount can exceed the list size when addItemNum gets a larger number or setData
            // shrinks the list. Resetting it to list.size() brings getCount back in line.
            addItemNum(list.size());
        }

        return view;
    }

    /**
     * 增加Item的显示数量
     */
    public void addItemNum(int num) {
        // Sets the row limit rather than adding to it. For example, addItemNum(5) on a list of 3
        // orders makes getCount return 5 until getView reaches position 3 and resets the limit to
        // 3.
        itemCount = num;
        notifyDataSetChanged();
    }

    /**
     * The setter is named after the interface. A later call replaces the earlier listener, and
     * null turns cancel clicks off.
     */
    public void OnCancelListener(OnCancelListener listener) {
        this.listener = listener;
    }

    public void OnPassengerListener(OnPassengerListener listener) {
        this.listenerPassenger = listener;
    }


    public void OnChangePassengerListener(OnChangePassengerListener listener) {
        this.listenerChangePassenger = listener;
    }

    public void OnMarkListener(OnMarkListener listener) {
        this.listenerOnMark = listener;
    }

    static class ViewHolder {
        public RoundedImageView head_iv;
        public TextView name_tv;
        public TextView tv_money;
        public TextView tv_seat;
        public ImageView phone_iv;
        public ImageView mark_iv;
        public TextView tv_modify;
        public TextView tv_cancel;
        public TextView item_tv_statue;
    }

    public interface OnCancelListener {
        void onCancelClick(int position);
    }

    public interface OnPassengerListener {
        void onPassengerClick(int position);
    }

    public interface OnChangePassengerListener {
        void onChangePassengerClick(int position);
    }

    public interface OnMarkListener {
        void onMarkClick(int position);
    }
}
