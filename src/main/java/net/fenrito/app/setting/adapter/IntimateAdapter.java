/*
 * Backs a list view of agreement titles. setData copies the given rows into the adapter's own
 * list, and getView shows each row's title while reusing recycled rows.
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
import net.fenrito.app.setting.bean.PolicyBean;

/**
 * 协议与政策列表: one row per agreement (or agreement group) title.
 */
public class IntimateAdapter extends BaseAdapter {

    private final Context context;
    /**
     * Owned copy; the callers index their own list, which holds the same rows in the same order.
     */
    private final List<PolicyBean.DataBean> list = new ArrayList<>();

    public IntimateAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces every row; null shows none.
     */
    public void setData(List<PolicyBean.DataBean> data) {
        // Clearing first means a second call replaces the rows rather than appending to them.
        // Because the rows are copied, later changes to the caller's list show only after another
        // setData.
        list.clear();
        if (data != null) {
            list.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // Throws IndexOutOfBoundsException for a position outside 0 to getCount() - 1.
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView title_tv;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_intimate, null);
            title_tv = (TextView) convertView.findViewById(R.id.title_tv);
            // The tag holds the TextView itself, since each row has only this one view to bind.
            convertView.setTag(title_tv);
        } else {
            title_tv = (TextView) convertView.getTag();
        }
        title_tv.setText(list.get(position).getTitle());
        return convertView;
    }
}
