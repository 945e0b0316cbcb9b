/*
 * Backs a list view of emergency contacts. setData swaps in the caller's list, and getView binds
 * each row through a ViewHolder kept in the row's tag. A tap on a row's delete text passes that
 * row's position to the OnDelListener, and because the adapter reads the caller's list directly,
 * that position indexes the caller's own list.
 */
package net.fenrito.app.setting.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.fenrito.app.R;
import net.fenrito.app.setting.bean.EmergencyPerson;

/**
 * 紧急联系人列表: name and phone of each contact with a delete button that goes to the
 * OnDelListener. The caller's list is shown as is (not copied): after removing a contact from it
 * the caller only calls notifyDataSetChanged.
 */
public class EmergencyAdapter extends BaseAdapter {

    private final Context context;
    /**
     * Starts empty rather than null, so getCount returns 0 before setData is called.
     */
    private List<EmergencyPerson.DataBean> list = new ArrayList<>();
    private OnDelListener onDelListener;

    public EmergencyAdapter(Context context) {
        this.context = context;
    }

    public void setOnDelListener(OnDelListener onDelListener) {
        this.onDelListener = onDelListener;
    }

    /**
     * Shows the given list itself; null shows none.
     */
    public void setData(List<EmergencyPerson.DataBean> data) {
        list = data != null ? data : new ArrayList<>();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // Throws IndexOutOfBoundsException for a position outside 0 to getCount() - 1, for example
        // after the caller removes a contact but before it calls notifyDataSetChanged.
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so a row's id shifts when a contact above it is removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // Inflated without a parent, so layout_* attributes on the row's root are not applied.
            // The holder is built only for a new row and is read back from the tag when a row is
            // reused.
            convertView = View.inflate(context, R.layout.item_emergency, null);
            viewHolder = new ViewHolder();
            viewHolder.name_tv = (TextView) convertView.findViewById(R.id.name_tv);
            viewHolder.phone_tv = (TextView) convertView.findViewById(R.id.phone_tv);
            viewHolder.del_tv = (TextView) convertView.findViewById(R.id.del_tv);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        EmergencyPerson.DataBean person = list.get(position);
        viewHolder.name_tv.setText(person.getName());
        viewHolder.phone_tv.setText(person.getPhone());
        // The listener is replaced on every bind, so a recycled row reports its current position,
        // not the one it was first built for. The listener field is read at click time, so
        // setOnDelListener may be called after the rows exist.
        viewHolder.del_tv.setOnClickListener(v -> {
            if (onDelListener != null) {
                onDelListener.onClick(position);
            }
        });
        return convertView;
    }

    static class ViewHolder {
        TextView name_tv, phone_tv, del_tv;
    }

    public interface OnDelListener {
        void onClick(int position);
    }
}
