package net.fenrito.app.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Row of equally wide text tabs with a line under the current one. A tap makes the tab current
 * and calls the listener with the tab's view and index.
 */
public class TabsView extends LinearLayout {

    private static final float UNSELECTED_ALPHA = 0.6f;

    private final List<TextView> mTabViews = new ArrayList<>();
    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mDensity;
    private OnTabsItemClickListener mListener;
    private int mCurrentTab = 0;
    /** Position of the line in tabs (0 = under the first tab), animated between tabs. */
    private float mLinePosition = 0;
    /** Line width in px; 0 = as wide as a tab. */
    private int mLineWidth = 0;
    private final int mLineHeight;
    private ValueAnimator mAnimator;

    public TabsView(Context context) {
        this(context, null);
    }

    public TabsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
        mDensity = context.getResources().getDisplayMetrics().density;
        mLineHeight = (int) (2 * mDensity);
        if (getMinimumHeight() == 0) {
            setMinimumHeight((int) (40 * mDensity));
        }
    }

    /**
     * Replaces the tabs; colorRes (a color resource) is used for the titles and the line. The
     * first tab is current.
     */
    public void setTabs(int colorRes, String... titles) {
        removeAllViews();
        mTabViews.clear();
        int color = ContextCompat.getColor(getContext(), colorRes);
        mLinePaint.setColor(color);
        for (int i = 0; i < titles.length; i++) {
            final int index = i;
            TextView tab = new TextView(getContext());
            tab.setText(titles[i]);
            tab.setTextColor(color);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine(true);
            tab.setOnClickListener(v -> {
                setCurrentTab(index, true);
                if (mListener != null) {
                    mListener.onClick(v, index);
                }
            });
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            mTabViews.add(tab);
        }
        mCurrentTab = 0;
        mLinePosition = 0;
        updateTabStyles();
        invalidate();
    }

    public void setOnTabsItemClickListener(OnTabsItemClickListener listener) {
        mListener = listener;
    }

    /**
     * Makes a tab current without calling the listener; animate moves the line smoothly.
     */
    public void setCurrentTab(int index, boolean animate) {
        if (index < 0 || index >= mTabViews.size()) {
            return;
        }
        mCurrentTab = index;
        updateTabStyles();
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        if (animate) {
            mAnimator = ValueAnimator.ofFloat(mLinePosition, index);
            mAnimator.setDuration(200);
            mAnimator.addUpdateListener(animation -> {
                mLinePosition = (Float) animation.getAnimatedValue();
                invalidate();
            });
            mAnimator.start();
        } else {
            mLinePosition = index;
            invalidate();
        }
    }

    /**
     * Width of the line under the current tab, in dp.
     */
    public void setBotoomLineWidth(int widthDp) {
        mLineWidth = (int) (widthDp * mDensity);
        invalidate();
    }

    private void updateTabStyles() {
        for (int i = 0; i < mTabViews.size(); i++) {
            TextView tab = mTabViews.get(i);
            boolean selected = i == mCurrentTab;
            tab.setSelected(selected);
            tab.setTypeface(null, selected ? Typeface.BOLD : Typeface.NORMAL);
            tab.setAlpha(selected ? 1f : UNSELECTED_ALPHA);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mTabViews.isEmpty()) {
            return;
        }
        float tabWidth = (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) mTabViews.size();
        float lineWidth = mLineWidth > 0 ? Math.min(mLineWidth, tabWidth) : tabWidth;
        float left = getPaddingLeft() + tabWidth * mLinePosition + (tabWidth - lineWidth) / 2;
        float bottom = getHeight() - getPaddingBottom();
        canvas.drawRect(left, bottom - mLineHeight, left + lineWidth, bottom, mLinePaint);
    }

    public interface OnTabsItemClickListener {
        void onClick(View v, int position);
    }
}
