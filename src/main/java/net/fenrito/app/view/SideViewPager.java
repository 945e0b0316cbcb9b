package net.fenrito.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager that reports a swipe past its ends: a swipe to the right on the first page calls
 * onLeftSide, a swipe to the left on the last page calls onRightSide. The swipe must be mostly
 * horizontal and at least a sixth of the pager's width.
 */
public class SideViewPager extends ViewPager {

    private onSideListener mOnSideListener;
    private final int mTouchSlop;
    private float mDownX, mDownY;
    private int mDownItem;
    private boolean mTracking;

    public SideViewPager(Context context) {
        this(context, null);
    }

    public SideViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnSideListener(onSideListener listener) {
        mOnSideListener = listener;
    }

    /**
     * Watches every event of the gesture, also those a page's own views consume.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mDownItem = getCurrentItem();
                mTracking = true;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_CANCEL:
                mTracking = false;
                break;
            case MotionEvent.ACTION_UP:
                if (mTracking) {
                    mTracking = false;
                    checkSide(ev.getX() - mDownX, ev.getY() - mDownY);
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private void checkSide(float dx, float dy) {
        if (mOnSideListener == null || getCurrentItem() != mDownItem) {
            return;
        }
        float minDistance = Math.max(mTouchSlop, getWidth() / 6f);
        if (Math.abs(dx) < minDistance || Math.abs(dx) <= Math.abs(dy)) {
            return;
        }
        PagerAdapter adapter = getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        if (dx > 0 && mDownItem == 0) {
            mOnSideListener.onLeftSide();
        } else if (dx < 0 && mDownItem >= count - 1) {
            mOnSideListener.onRightSide();
        }
    }

    public interface onSideListener {
        void onLeftSide();

        void onRightSide();
    }
}
