/*
 * Animates a ViewPager2 to another page by driving a fake drag with a ValueAnimator rather than
 * jumping, so the scroll follows the given duration on an accelerate-decelerate curve. The start
 * and end callbacks open and close the fake drag. Each update turns the animator's running total
 * into a per-frame step using the static previousValue.
 */
package net.fenrito.app.main.helper;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.viewpager2.widget.ViewPager2;

public class MyPagerHelper {

    /**
     * Static and shared by every call, so it is reset to zero at the start of each one.
     */
    private static int previousValue;
    public static void setCurrentItem(final ViewPager2 pager, int item, long duration) {
        previousValue = 0;

        int pagerWidth = pager.getWidth();
        int currentPosition = pager.getCurrentItem();
        // Total pixels to scroll: width 1080 going from item 1 to item 3 gives 2160, and moving
        // back gives a negative value.
        ValueAnimator animator = ValueAnimator.ofInt(0,pagerWidth * (item - currentPosition));

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int currentValue = (Integer) valueAnimator.getAnimatedValue();
                float currentPxToDrag = (float) (currentValue - previousValue);
                // Negated because dragging content toward negative x advances to later pages.
                pager.fakeDragBy(-currentPxToDrag);
                previousValue = currentValue;
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                pager.beginFakeDrag();
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                pager.endFakeDrag();
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.setDuration(duration);
        animator.start();
    }
}
