/*
 * Binds carpool passenger orders to rows for the trip display screen, showing a masked phone
 * number, avatar, fare, seats, a payment label and an evaluation label for every order in the
 * list. Unlike the trip-following adapter, it has no row limit and no dial action. The payment
 * label responds to clicks only at status 7, and the evaluation label only while the order is not
 * yet evaluated. Each of these clicks passes the row position to an optional listener. setData
 * refills the list without notifying the view.
 */
package net.fenrito.app.trip.adapter;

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
import net.fenrito.app.trip.TripDisplayNineActivity;
import net.fenrito.app.trip.bean.CarpoolingBean;

public class TripDisplayNineAdapter extends BaseAdapter {
    private final TripDisplayNineActivity context;
    private final List<CarpoolingBean.DataBean.FormList> list = new ArrayList<>();
    private OnCancelListener listener;
    private OnChangePassengerListener listenerChangePassenger;
    private OnMarkListener listenerOnMark;

    public TripDisplayNineAdapter(TripDisplayNineActivity context) {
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
            view = View.inflate(context, R.layout.item_trip_display_nine, null);
            viewHolder = new ViewHolder();
            viewHolder.head_iv = view.findViewById(R.id.head_iv);
            viewHolder.name_tv = view.findViewById(R.id.name_tv);
            viewHolder.tv_money = view.findViewById(R.id.tv_money);
            viewHolder.tv_seat = view.findViewById(R.id.tv_seat);
            viewHolder.mark_iv = view.findViewById(R.id.mark_iv);
            viewHolder.tv_modify = view.findViewById(R.id.tv_modify);
            viewHolder.tv_cancel = view.findViewById(R.id.tv_cancel);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // getCount equals the list size, so i is always a valid index here.
        CarpoolingBean.DataBean.FormList formList = list.get(i);
        // Only the last four characters of the phone number are shown. A null or shorter number
        // shows no text.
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
        // The seat text uses one fixed prefix whatever the status. For example, 2 riders with 4
        // seats reads 乘坐(2/4人).
        String seatText = "乘坐" + "(" + formList.getRidership() + "/" + formList.getSeating_count() + "人)";
        // Statuses 6 and 9 show the paid label, status 7 shows the other label, and any other
        // status hides the view. Visibility is set in every branch so a recycled row does not keep
        // an earlier state.
        if (formList.getStatus() == 6 || formList.getStatus() == 9) {
            viewHolder.tv_modify.setVisibility(View.VISIBLE);
            viewHolder.tv_modify.setText("已付款");
        } else if (formList.getStatus() == 7) {
            viewHolder.tv_modify.setVisibility(View.VISIBLE);
            viewHolder.tv_modify.setText("待款码");
        } else {
            viewHolder.tv_modify.setVisibility(View.GONE);
        }

        // Only an evaluation value of 1 counts as evaluated. Any other value shows the pending
        // wording.
        if (formList.getEvaluation() == 1) {
            viewHolder.tv_cancel.setText("已评价");
        } else {
            viewHolder.tv_cancel.setText("待评价");
        }


        viewHolder.tv_seat.setText(seatText);

        viewHolder.mark_iv.setOnClickListener(v -> {
            if (listenerOnMark != null) {
                listenerOnMark.onMarkClick(i);
            }
        });
        // The cancel listener receives clicks on the evaluation label, and only for orders not yet
        // evaluated, which matches the label shown above.
        viewHolder.tv_cancel.setOnClickListener(v -> {
            if (listener != null) {
                if (formList.getEvaluation() != 1) {
                    listener.onCancelClick(i);
                }
            }
        });
        // The change listener fires only at status 7. The paid label shown at 6 or 9 ignores
        // clicks.
        viewHolder.tv_modify.setOnClickListener(v -> {
            if (listenerChangePassenger != null) {
                if (formList.getStatus() == 7) {
                    listenerChangePassenger.onChangePassengerClick(i);
                }
            }
        });

        return view;
    }

    /**
     * The click lambdas read the listener field when clicked, so replacing or clearing a listener
     * takes effect on the next click without a rebind.
     */
    public void OnCancelListener(OnCancelListener listener) {
        this.listener = listener;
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
        public ImageView mark_iv;
        public TextView tv_seat;
        public TextView tv_modify;
        public TextView tv_cancel;
    }

    public interface OnCancelListener {
        void onCancelClick(int position);
    }

    public interface OnChangePassengerListener {
        void onChangePassengerClick(int position);
    }

    public interface OnMarkListener {
        void onMarkClick(int position);
    }
}
