/*
 * Shows two award pages, order awards and recommendation awards, in a swipeable pager linked to a
 * tab bar. A tab click moves the pager without animation, and a swipe reports the new page back to
 * the tabs through onPageSelected, so both stay on the same index. The pager's left-side callback
 * closes the screen.
 */
package net.fenrito.app.driveraward;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

import net.fenrito.app.R;
import net.fenrito.app.base.BaseFragmentActivity;
import net.fenrito.app.driveraward.fragment.ReceiveOrdersAwardFragment;
import net.fenrito.app.driveraward.fragment.RecommendationAwardFragment;
import net.fenrito.app.view.SideViewPager;
import net.fenrito.app.view.TabsView;

public class DriverAwardActivity extends BaseFragmentActivity implements TabsView.OnTabsItemClickListener, ViewPager.OnPageChangeListener, SideViewPager.onSideListener {
  private SideViewPager viewPager;
  private TabsView mTabs;
  /**
   * The fragments are created once, along with the activity. Their order must match the tab labels
   * set in initView: index 0 is the order award page and index 1 the recommendation page.
   */
  private final ArrayList<Fragment> mFramentArrayList = new ArrayList<Fragment>() {{
    add(new ReceiveOrdersAwardFragment());
    add(new RecommendationAwardFragment());
  }};

  @Override
  public void initView() {
    super.initView();
    setTitle(R.string.car_award_title);
    mTabs = findViewById(R.id.tabslayout);
    mTabs.setTabs(R.color.white, getString(R.string.take_award), getString(R.string.recommend_award));
    mTabs.setOnTabsItemClickListener(this);
    viewPager = findViewById(R.id.wallet_frame);
    viewPager.setOnSideListener(this);
    MyAdapter adapter = new MyAdapter(getSupportFragmentManager(), mFramentArrayList);
    viewPager.setAdapter(adapter);
    viewPager.addOnPageChangeListener(this);
    // Keeps both pages alive off screen, so switching tabs does not rebuild their views.
    viewPager.setOffscreenPageLimit(2);
  }

  @Override
  public void onClick(View v, int position) {
    // The tab position maps one to one onto the fragment list index.
    viewPager.setCurrentItem(position, false);
  }

  @Override
  public void onPageScrolled(int i, float v, int i1) {

  }

  @Override
  public void onPageSelected(int position) {
    // Keeps the tab highlight in step when the user swipes instead of tapping a tab.
    mTabs.setCurrentTab(position, true);
    switch (position) {
      case 0:
        viewPager.setCurrentItem(0, false);
        break;
      case 1:
        viewPager.setCurrentItem(1, false);
        break;
      case 2:
        viewPager.setCurrentItem(2, false);
        break;
      default:
        break;
    }
  }

  @Override
  public void onPageScrollStateChanged(int i) {

  }

  @Override
  public void onLeftSide() {
    // Closes the screen when the pager reports its left side.
    finish();
  }

  @Override
  public void onRightSide() {

  }

  @Override
  protected boolean enableSliding() {
    return false;
  }

  static class MyAdapter extends FragmentPagerAdapter {

    private final ArrayList<Fragment> list;

    public MyAdapter(FragmentManager supportFragmentManager, ArrayList<Fragment> list) {
      // With this behaviour only the visible fragment reaches the resumed state while the other
      // stays started, so work tied to a page becoming visible belongs in its onResume.
      super(supportFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
      this.list = list;
    }

    @Override
    public Fragment getItem(int i) {
      return list.get(i);
    }

    @Override
    public int getCount() {
      return list.size();
    }
  }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_wallet;
    }
}
