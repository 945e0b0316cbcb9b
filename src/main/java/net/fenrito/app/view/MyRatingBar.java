/*
 * Custom view that draws five stars as paths and fills each by clipping to a fraction of its
 * width. Its size comes from a fixed dp star size and gap plus padding. Touches map the x position
 * to a rating through ratingAt and call the listener only when the value changes, while setStar
 * sets the rating from code without the listener.
 */
package net.fenrito.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Row of five stars. While clickable, a touch sets the rating from the touched position (whole
 * stars with StepSize.Full, half stars with StepSize.Half, at least one step) and calls the
 * listener with the new rating.
 */
public class MyRatingBar extends View {

    private static final int STAR_COUNT = 5;
    private static final int COLOR_FILLED = Color.parseColor("#FFB400");
    private static final int COLOR_EMPTY = Color.parseColor("#DDDDDD");

    /**
     * Paint and path are reused for every star on every draw, so onDraw allocates nothing.
     */
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mStarPath = new Path();
    private final float mStarSize;
    private final float mStarPadding;
    private float mStar = 0;
    private StepSize mStepSize = StepSize.Full;
    private OnRatingChangeListener mListener;

    public enum StepSize {
        Half, Full
    }

    public MyRatingBar(Context context) {
        this(context, null);
    }

    public MyRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        mStarSize = 30 * density;
        mStarPadding = 10 * density;
        mPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * Shows the rating (0 to 5) without calling the listener.
     */
    public void setStar(float star) {
        // Clamps, e.g. 7 becomes 5 and -1 becomes 0; fractions are kept and drawn partially, so
        // 3.3 fills 30% of the fourth star.
        mStar = Math.max(0, Math.min(STAR_COUNT, star));
        invalidate();
    }

    public void setStepSize(StepSize stepSize) {
        mStepSize = stepSize;
    }

    public void setOnRatingChangeListener(OnRatingChangeListener listener) {
        mListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Five stars and four gaps: at density 2 that is 5·60 + 4·20 = 380 px plus padding, then
        // resolveSize fits it to the parent's limits.
        int width = (int) (STAR_COUNT * mStarSize + (STAR_COUNT - 1) * mStarPadding) + getPaddingLeft() + getPaddingRight();
        int height = (int) mStarSize + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When not clickable, the rating ignores touches and View's default handling applies.
        if (!isClickable()) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                float rating = ratingAt(event.getX());
                // Moves inside the same step give the same rating, so the listener fires once per
                // change, not on every move event.
                if (rating != mStar) {
                    mStar = rating;
                    invalidate();
                    if (mListener != null) {
                        mListener.onRatingChange(mStar);
                    }
                }
                // performClick runs once per gesture, on lift.
                if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    performClick();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private float ratingAt(float x) {
        float step = mStarSize + mStarPadding;
        // Position counts star slots from the first star's left edge, shifted by half a gap.
        // Example at density 1 (step 40) without padding: x = 55 gives (55 + 5) / 40 = 1.5; Full
        // rounds up to 2, Half gives ceil(3) / 2 = 1.5. Touches left of the first star give at
        // least one step, and touches past the end give 5.
        float position = (x - getPaddingLeft() + mStarPadding / 2) / step;
        float rating;
        if (mStepSize == StepSize.Half) {
            rating = (float) Math.ceil(position * 2) / 2f;
            rating = Math.max(0.5f, rating);
        } else {
            rating = (float) Math.ceil(position);
            rating = Math.max(1f, rating);
        }
        return Math.min(STAR_COUNT, rating);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float top = getPaddingTop();
        for (int i = 0; i < STAR_COUNT; i++) {
            float left = getPaddingLeft() + i * (mStarSize + mStarPadding);
            buildStar(left, top);
            mPaint.setColor(COLOR_EMPTY);
            canvas.drawPath(mStarPath, mPaint);
            // Fraction of star i to fill, e.g. rating 2.5 fills stars 0 and 1 fully, star 2 half,
            // and the rest not at all.
            float fill = Math.max(0, Math.min(1, mStar - i));
            if (fill > 0) {
                // save/restore keeps the clip to this one star.
                canvas.save();
                canvas.clipRect(left, top, left + mStarSize * fill, top + mStarSize);
                mPaint.setColor(COLOR_FILLED);
                canvas.drawPath(mStarPath, mPaint);
                canvas.restore();
            }
        }
    }

    /** Five-pointed star inside the square at (left, top). */
    private void buildStar(float left, float top) {
        mStarPath.reset();
        float cx = left + mStarSize / 2;
        float cy = top + mStarSize / 2;
        float outer = mStarSize / 2;
        float inner = outer * 0.4f;
        // Ten points alternate outer and inner radius every 36°, starting at -90°, the top point;
        // the inner radius is 0.4 of the outer.
        for (int i = 0; i < 10; i++) {
            double angle = Math.toRadians(-90 + i * 36);
            float r = i % 2 == 0 ? outer : inner;
            float x = (float) (cx + r * Math.cos(angle));
            float y = (float) (cy + r * Math.sin(angle));
            if (i == 0) {
                mStarPath.moveTo(x, y);
            } else {
                mStarPath.lineTo(x, y);
            }
        }
        mStarPath.close();
    }

    public interface OnRatingChangeListener {
        void onRatingChange(float ratingCount);
    }
}
