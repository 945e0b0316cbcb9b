/*
 * Draggable ImageView that decides for each gesture whether it is a drag or a click. ACTION_DOWN
 * records the finger's raw screen position and the view's position; ACTION_MOVE turns into a drag
 * once the finger has moved farther than the system touch slop and then moves the view by the
 * finger's offset; ACTION_UP clicks only when no drag happened. The parent is asked not to
 * intercept while the finger is down, so a scrolling parent cannot take the gesture.
 */
package net.fenrito.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;

/**
 * Floating icon button that can be dragged around inside its parent; a touch that does not move
 * past the touch slop is a click and calls the listener set with setOnClickListener(OnDragClickListener).
 */
public class FragmentButtonDrag extends ImageView {

    private final int mTouchSlop;
    /**
     * Raw screen coordinates are used because the view moves during the drag, which would shift
     * view-relative coordinates.
     */
    private float mDownRawX, mDownRawY;
    private float mStartX, mStartY;
    private boolean mDragging;

    public FragmentButtonDrag(Context context) {
        this(context, null);
    }

    public FragmentButtonDrag(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setClickable(true);
    }

    /**
     * Click of the button (not called after a drag).
     */
    public void setOnClickListener(OnDragClickListener listener) {
        if (listener == null) {
            super.setOnClickListener(null);
        } else {
            // The wrapper drops the View argument; the click arrives through performClick from
            // onTouchEvent.
            super.setOnClickListener(v -> listener.onClick());
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownRawX = event.getRawX();
                mDownRawY = event.getRawY();
                mStartX = getX();
                mStartY = getY();
                mDragging = false;
                setPressed(true);
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - mDownRawX;
                float dy = event.getRawY() - mDownRawY;
                // The distance is measured in any direction, e.g. dx 6 and dy 8 give 10 px; once
                // dragging, the pressed look is cleared.
                if (!mDragging && Math.hypot(dx, dy) > mTouchSlop) {
                    mDragging = true;
                    setPressed(false);
                }
                if (mDragging) {
                    moveTo(mStartX + dx, mStartY + dy);
                }
                return true;
            case MotionEvent.ACTION_UP:
                setPressed(false);
                getParent().requestDisallowInterceptTouchEvent(false);
                // A drag ends without a click.
                if (!mDragging) {
                    performClick();
                }
                mDragging = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                setPressed(false);
                getParent().requestDisallowInterceptTouchEvent(false);
                mDragging = false;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /**
     * Keeps the whole button inside its parent.
     */
    private void moveTo(float x, float y) {
        if (getParent() instanceof View) {
            View parent = (View) getParent();
            // x stays within 0 and parent width minus button width, e.g. 0 to 960 for a 1080 px
            // parent and 120 px button; when the button is wider than the parent the max with 0
            // wins and x is 0.
            x = Math.max(0, Math.min(x, parent.getWidth() - getWidth()));
            y = Math.max(0, Math.min(y, parent.getHeight() - getHeight()));
        }
        setX(x);
        setY(y);
    }

    public interface OnDragClickListener {
        void onClick();
    }
}
