/*
 * Hosts a two-page wallet screen, showing the wallet and the flow statistics, with a tab strip
 * above a SideViewPager. Tab clicks jump the pager to the chosen page without animation, and page
 * swipes move the tab highlight to match. A left-side event from the pager closes the activity.
 * Both fragments are created once, in a fixed list whose order must match the tab titles: index 0
 * is the wallet and index 1 is the statistics.
 */
package net.fenrito.app.wallet;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

import net.fenrito.app.R;
import net.fenrito.app.base.BaseFragmentActivity;
import net.fenrito.app.view.SideViewPager;
import net.fenrito.app.view.TabsView;
import net.fenrito.app.wallet.fragment.FlowStatisticsFragment;
import net.fenrito.app.wallet.fragment.MyWalletFragment;

public class MyWalletActivity extends BaseFragmentActivity implements TabsView.OnTabsItemClickListener, ViewPager.OnPageChangeListener, SideViewPager.onSideListener {
    private TabsView mTabs;
    private SideViewPager viewPager;
    /**
     * Built together with the activity; the adapter hands out these same instances by position.
     */
    private final ArrayList<Fragment> mFramentArrayList = new ArrayList<Fragment>() {
        {
            add(new MyWalletFragment());
            add(new FlowStatisticsFragment());
        }
    };


    @Override
    public int getLayoutId() {
        return R.layout.activity_my_wallet;
    }


    @Override
    protected boolean enableSliding() {
        return false;
    }


    @Override
    public void initView() {
        super.initView();
        setTitle("我的钱包");

        mTabs = (TabsView) findViewById(R.id.tabslayout);
        // Tab order here matches the fragment list, so a tab's position is also its page index.
        mTabs.setTabs(R.color.white, "我的钱包", "流水统计");
        mTabs.setOnTabsItemClickListener(this);

        viewPager = (SideViewPager) findViewById(R.id.wallet_frame);
        viewPager.setOnSideListener(this);

        MyAdapter adapter = new MyAdapter(getSupportFragmentManager(), mFramentArrayList);
        viewPager.setAdapter(adapter);

        viewPager.addOnPageChangeListener(this);
        // With a limit of 2 and only two pages, neither page is torn down when switching between
        // them.
        viewPager.setOffscreenPageLimit(2);

    }

    @Override
    public void onClick(View v, int position) {
        // Passing false skips the scroll animation when a tab is clicked.
        viewPager.setCurrentItem(position, false);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Swipes also arrive here, so the tab highlight follows the pager. The switch sets the
        // same page again without animation; positions other than 0 and 1 only update the tab.
        mTabs.setCurrentTab(position, true);
        switch (position) {
            case 0:
                viewPager.setCurrentItem(0, false);
                break;
            case 1:
                viewPager.setCurrentItem(1, false);
                break;
        }

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onRightSide() {

    }

    @Override
    public void onLeftSide() {
        finish();
    }


    static class MyAdapter extends FragmentPagerAdapter {
        private final ArrayList<Fragment> list;

        public MyAdapter(FragmentManager fm, ArrayList<Fragment> list) {
            // Under this behaviour only the visible fragment is resumed, and the other is held at
            // the started state.
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
            this.list = list;

        }

        @Override
        public Fragment getItem(int position) {
            // The pager asks for a fragment only when none is attached yet for that position, so
            // each list entry is used on first creation.
            return list.get(position);
        }

        @Override
        public int getCount() {
            return list.size();
        }
    }

}
