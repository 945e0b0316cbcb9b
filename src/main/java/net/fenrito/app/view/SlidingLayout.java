package net.fenrito.app.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Swipe-back wrapper. bindActivity moves the window's content (the decor view's child) into this
 * layout; a drag that starts at the left edge and goes to the right moves the content with the
 * finger, and releasing it past a third of the width (or with a quick fling) closes the activity.
 * Shorter drags slide the content back.
 */
public class SlidingLayout extends FrameLayout {

    /** Width of the left strip in which a drag may start, in dp. */
    private static final int EDGE_SIZE_DP = 24;
    /** Fling speed to the right that closes the screen even when the drag is short, in dp/s. */
    private static final int CLOSE_VELOCITY_DP = 1000;
    private static final int ANIM_DURATION = 200;

    private Activity mActivity;
    private View mContentView;
    private final int mEdgeSize;
    private final int mTouchSlop;
    private final float mCloseVelocity;
    private float mDownX, mDownY;
    private boolean mEdgeDown;
    private boolean mDragging;
    private VelocityTracker mVelocityTracker;
    private ValueAnimator mAnimator;

    public SlidingLayout(Context context) {
        this(context, null);
    }

    public SlidingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        mEdgeSize = (int) (EDGE_SIZE_DP * density);
        mCloseVelocity = CLOSE_VELOCITY_DP * density;
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Wraps the activity's content: the decor view's first child becomes this layout's child and
     * this layout takes its place. Call it after setContentView.
     */
    public void bindActivity(Activity activity) {
        mActivity = activity;
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        View child = decorView.getChildAt(0);
        if (child == null) {
            return;
        }
        ViewGroup.LayoutParams params = child.getLayoutParams();
        decorView.removeView(child);
        addView(child, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mContentView = child;
        decorView.addView(this, 0, params != null ? params : new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mContentView == null) {
            return super.onInterceptTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mEdgeDown = mDownX <= mEdgeSize;
                mDragging = false;
                trackVelocity(ev, true);
                break;
            case MotionEvent.ACTION_MOVE:
                trackVelocity(ev, false);
                if (mEdgeDown && isHorizontalDrag(ev)) {
                    mDragging = true;
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mContentView == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Reached only when no child took the touch; keep the gesture if it starts at the
                // edge.
                mDownX = event.getX();
                mDownY = event.getY();
                mEdgeDown = mDownX <= mEdgeSize;
                mDragging = false;
                trackVelocity(event, true);
                return mEdgeDown;
            case MotionEvent.ACTION_MOVE:
                trackVelocity(event, false);
                if (!mDragging && mEdgeDown && isHorizontalDrag(event)) {
                    mDragging = true;
                }
                if (mDragging) {
                    mContentView.setTranslationX(Math.max(0, event.getX() - mDownX));
                    return true;
                }
                return mEdgeDown;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                trackVelocity(event, false);
                if (mDragging) {
                    float velocity = 0;
                    if (mVelocityTracker != null) {
                        mVelocityTracker.computeCurrentVelocity(1000);
                        velocity = mVelocityTracker.getXVelocity();
                    }
                    float offset = mContentView.getTranslationX();
                    boolean close = event.getActionMasked() == MotionEvent.ACTION_UP
                            && (offset > getWidth() / 3f || (velocity > mCloseVelocity && offset > 0));
                    if (close) {
                        slideTo(getWidth(), true);
                    } else {
                        slideTo(0, false);
                    }
                }
                mDragging = false;
                mEdgeDown = false;
                recycleVelocity();
                return true;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    private boolean isHorizontalDrag(MotionEvent ev) {
        float dx = ev.getX() - mDownX;
        float dy = Math.abs(ev.getY() - mDownY);
        return dx > mTouchSlop && dx > dy;
    }

    private void slideTo(float target, final boolean finishAtEnd) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofFloat(mContentView.getTranslationX(), target);
        mAnimator.setDuration(ANIM_DURATION);
        mAnimator.addUpdateListener(animation -> mContentView.setTranslationX((Float) animation.getAnimatedValue()));
        mAnimator.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (finishAtEnd && !cancelled && mActivity != null && !mActivity.isFinishing()) {
                    mActivity.finish();
                    // The content has already slid away, so no exit animation on top of it.
                    mActivity.overridePendingTransition(0, 0);
                }
            }
        });
        mAnimator.start();
    }

    private void trackVelocity(MotionEvent event, boolean reset) {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        } else if (reset) {
            mVelocityTracker.clear();
        }
        mVelocityTracker.addMovement(event);
    }

    private void recycleVelocity() {
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }
}
