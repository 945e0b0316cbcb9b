/*
 * Fills a list view with fixed lines. setData copies the given rows into the adapter's own list
 * and asks for a redraw, and getView then fills one row layout per position from that list. Row
 * views are reused through a ViewHolder kept in each view's tag, so the three text views of a row
 * are looked up only when it is first inflated.
 */
package net.fenrito.app.way.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.fenrito.app.R;
import net.fenrito.app.way.bean.AddresBean;

/**
 * 固定路线列表: one row per line with its start, end and price.
 */
public class AddressAdapter extends BaseAdapter {

    private final Context context;
    /**
     * Owned copy of the lines; the caller indexes its own list, which holds the same rows.
     */
    private final List<AddresBean.DataBean> list = new ArrayList<>();

    public AddressAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces every row; null shows none.
     */
    public void setData(List<AddresBean.DataBean> data) {
        list.clear();
        if (data != null) {
            list.addAll(data);
        }
        // Without this the list keeps its old count and can ask for positions the new list doesn't
        // have.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so after setData the same id can name a different line.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A null convertView means there is no row to recycle, so a fresh layout is inflated and
        // its holder is stored as the tag.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_address, null);
            viewHolder = new ViewHolder();
            viewHolder.start_tv = (TextView) convertView.findViewById(R.id.start_tv);
            viewHolder.end_tv = (TextView) convertView.findViewById(R.id.end_tv);
            viewHolder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // A recycled row still shows its previous line, so all three fields are set on every call.
        AddresBean.DataBean line = list.get(position);
        viewHolder.start_tv.setText(line.getOrigin());
        viewHolder.end_tv.setText(line.getDestination());
        // For a price of "35" this shows "35元"; a null price shows an empty field rather than
        // "null元".
        viewHolder.tv_price.setText(line.getPrice() == null ? "" : line.getPrice() + "元");
        return convertView;
    }

    static class ViewHolder {
        TextView start_tv, end_tv, tv_price;
    }
}
