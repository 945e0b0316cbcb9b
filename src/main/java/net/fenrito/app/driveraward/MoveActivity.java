/*
 * Shows award records in an expandable list grouped under headings, filled from fixed sample data
 * built in code. initData has to run before initView, because initView hands the filled group list
 * to the adapter and opens the first group.
 */
package net.fenrito.app.driveraward;

import android.widget.ExpandableListView;

import java.util.ArrayList;

import net.fenrito.app.R;
import net.fenrito.app.base.BaseFragmentActivity;
import net.fenrito.app.driveraward.adapter.ExpandableListViewAdapter;
import net.fenrito.app.driveraward.bean.AwardBean;
import net.fenrito.app.driveraward.bean.GroupBean;

public class MoveActivity extends BaseFragmentActivity {
    ExpandableListView expandableListView;
    ExpandableListViewAdapter adapter;
    public   ArrayList<GroupBean> groups = new ArrayList<GroupBean>();
    @Override
    public void initData() {
        super.initData();
        // Two groups of four identical rows each, so the list holds eight child rows in all.
        for (int i = 0; i < 2; i++) {
            GroupBean groupBean = new GroupBean();
            groupBean.setTitle("推荐乘客扫码1元奖励");
            ArrayList<AwardBean> child = new ArrayList<>();
            for (int j = 0; j < 4; j++) {
                AwardBean awardBean = new AwardBean();
                awardBean.setContent("乘客同城3562");
                awardBean.setTime("2020-03-25 11:09:27");
                awardBean.setPrice("+15");
                child.add(awardBean);
            }
            groupBean.setList_child(child);
            groups.add(groupBean);
        }
    }
    @Override
    public void initView() {
        super.initView();
        setTitle(R.string.activity_info);
        expandableListView=(ExpandableListView) findViewById(R.id.expandableListView);
        adapter=new ExpandableListViewAdapter(this);
        expandableListView.setAdapter(adapter);
        adapter.setData(groups);
        // Needs at least one group to exist; the loop in initData always makes two.
        expandableListView.expandGroup(0);
        // Returning false leaves the click to the list itself, so tapping a group still expands
        // and collapses it.
        expandableListView.setOnGroupClickListener((parent, v, groupPosition, id) -> {return false;});
        expandableListView.setOnChildClickListener((parent, v, groupPosition, childPosition, id) -> {return false;});
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_move;
    }
}
