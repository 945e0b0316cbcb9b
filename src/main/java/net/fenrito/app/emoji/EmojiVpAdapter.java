/*
 * Serves a fixed list of prebuilt page views to a ViewPager, adding and removing the same View
 * objects as pages scroll in and out.
 */
package net.fenrito.app.emoji;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/**
 * desc : emoji表情
 */

public class EmojiVpAdapter extends PagerAdapter {
    private final List<View> mViewList;

    /**
     * Keeps the caller's list itself, so the pager only sees later changes to it after
     * notifyDataSetChanged.
     */
    public EmojiVpAdapter(List<View> views) {
        this.mViewList = views;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(mViewList.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(mViewList.get(position));
        // The View is its own page key, which is why isViewFromObject compares by identity.
        return mViewList.get(position);
    }

    @Override
    public int getCount() {
        // A null list yields zero pages.
        return mViewList == null ? 0 : mViewList.size();
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }
}
