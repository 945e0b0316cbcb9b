/*
 * Feeds a two-level list widget from a list of groups, each with its own child rows. Every count
 * and lookup reads the shared `groups` list directly, so setData is how a new list is swapped in
 * and redrawn. Group rows show the group title and an arrow icon chosen by the expanded state.
 * Child rows show the content, time and price of each child bean. Both row kinds reuse recycled
 * views through a holder kept in the view's tag.
 */
package net.fenrito.app.driveraward.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import net.fenrito.app.R;
import net.fenrito.app.driveraward.bean.AwardBean;
import net.fenrito.app.driveraward.bean.GroupBean;

public class ExpandableListViewAdapter extends BaseExpandableListAdapter {
    /**
     * Overwritten on every getGroupView call, so it only holds the holder of the group row being
     * bound at that moment.
     */
    ViewChild mViewChild;
    /**
     * Public and replaced by setData; getChildrenCount and getChild expect every group's child
     * list to be non-null.
     */
    public ArrayList<GroupBean> groups = new ArrayList<>();
    private final Context        context;

    public ExpandableListViewAdapter(Context context) {
        this.context = context;
    }

    /**
     * 提供给外部使用，用来更新数据集的。
     */
    public void setData(ArrayList<GroupBean> groups) {
        // Keeps the caller's list instance itself, so later changes to it show after the next
        // notifyDataSetChanged.
        this.groups = groups;
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return groups.get(groupPosition).getList_child().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return groups.get(groupPosition).getList_child().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are the raw positions: the group at position 2 gets id 2, and child 1 gets id 1 in
        // whichever group it sits.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // true代表相应孩子节点的视图，子条目是可以点击的
        return true;
    }

    /**
     * 显示分组条目
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Inflating and looking up views happens only for new rows; a recycled row gets its holder
        // back from the tag, which skips repeated findViewById calls.
        if (convertView == null) {
            mViewChild = new ViewChild();
            convertView = View.inflate(context, R.layout.item_channel_expandable_listview, null);
            mViewChild.textView = (TextView) convertView.findViewById(R.id.channel_group_name);
            mViewChild.imageView = (ImageView) convertView.findViewById(R.id.channel_imageview_orientation);
            convertView.setTag(mViewChild);
        } else {
            mViewChild = (ViewChild) convertView.getTag();
        }
        // The icon is set on every bind because a recycled row may come from a group in the other
        // state.
        if (isExpanded) {
            mViewChild.imageView.setImageResource(R.mipmap.channel_expandablelistview_top_icon);
        } else {
            mViewChild.imageView.setImageResource(R.mipmap.channel_expandablelistview_bottom_icon);
        }
        mViewChild.textView.setText(groups.get(groupPosition).getTitle());
        return convertView;
    }

    /**
     * 显示子条目
     */
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
         HolderChild child;
        // Same reuse pattern as group rows, with the holder looking up its three text views in its
        // constructor.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_channel_expandable_listview_child, null);
            child = new HolderChild(convertView);
            convertView.setTag(child);
        } else {
            child = (HolderChild) convertView.getTag();
        }
        // Each of the three lines looks up the same child bean again; the price text goes in as it
        // stands.
        child.content_tv.setText(groups.get(groupPosition).getList_child().get(childPosition).getContent());
        child.time_tv.setText(groups.get(groupPosition).getList_child().get(childPosition).getTime());
        child.money_tv.setText(groups.get(groupPosition).getList_child().get(childPosition).getPrice());

        return convertView;
    }

    static class ViewChild {
        TextView textView;
        ImageView imageView;
    }

    static class HolderChild {
        TextView content_tv, time_tv, money_tv;
        public HolderChild(View view) {
            content_tv = view.findViewById(R.id.content_tv);
            time_tv = view.findViewById(R.id.time_tv);
            money_tv = view.findViewById(R.id.money_tv);

        }
    }

}
