/*
 * Hosts two ticket pages in a ViewPager that is kept in step with a two-tab strip. Both fragments
 * are built once in initView with the same order id, and the adapter hands out those same
 * instances. Tab clicks move the pager, page changes move the tab highlight, and every page change
 * closes the keyboard of both pages.
 */
package net.fenrito.app.trip;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import net.fenrito.app.R;
import net.fenrito.app.base.BaseFragmentActivity;
import net.fenrito.app.trip.fragment.FollowTripAllFragment;
import net.fenrito.app.trip.fragment.FollowTripHalfFragment;
import net.fenrito.app.view.TabsView;

/**
 * Seat sale for an intercity carpool (extra "id" = the order): a whole-route ticket page and a
 * by-segment page, each with its payment QR code and a phone order form.
 */
public class TicketActivity extends BaseFragmentActivity implements TabsView.OnTabsItemClickListener,
        ViewPager.OnPageChangeListener {

    private TabsView tabsView;
    private ViewPager viewPager;
    /**
     * Built once and held here so the adapter returns the same instances and onPageSelected can
     * reach both.
     */
    private FollowTripAllFragment allFragment;
    private FollowTripHalfFragment halfFragment;

    @Override
    public int getLayoutId() {
        return R.layout.activity_ticket;
    }

    @Override
    protected boolean enableSliding() {
        return false;
    }

    @Override
    public void initView() {
        super.initView();
        setTitle("扫码购票");
        String orderId = getIntent().getStringExtra("id");
        allFragment = new FollowTripAllFragment(orderId);
        halfFragment = new FollowTripHalfFragment(orderId);
        tabsView = findViewById(R.id.tabslayout);
        tabsView.setTabs(R.color.white, "全程票", "分段票");
        tabsView.setOnTabsItemClickListener(this);
        viewPager = findViewById(R.id.ticket_pager);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(),
                FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                // Position 0 is the whole-route page and 1 the by-segment page, matching the tab
                // order given to setTabs.
                return position == 0 ? allFragment : halfFragment;
            }

            @Override
            public int getCount() {
                return 2;
            }
        });
        viewPager.addOnPageChangeListener(this);
    }

    @Override
    public void onClick(View v, int position) {
        // Passing false switches pages without the slide animation; the pager's page listener then
        // updates the tab.
        viewPager.setCurrentItem(position, false);
    }

    @Override
    public void onPageSelected(int position) {
        tabsView.setCurrentTab(position, true);
        // The phone form of the page left behind must not keep the keyboard up.
        allFragment.hidenKeyboard();
        halfFragment.hidenKeyboard();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
