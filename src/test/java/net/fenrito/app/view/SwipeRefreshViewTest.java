/*
 * Drives SwipeRefreshView's load-more gesture with raw touch events over a RecyclerView of
 * fixed-height rows inside a real activity. screen builds the layout and registers a listener that
 * counts calls in loads, scrollToEnd moves the list to its last row, and touch dispatches one
 * down, move or up event at a given y. A load is expected only when the list holds a full page, is
 * scrolled to its end and the finger moves up. The loads counter is shared by every screen a test
 * builds.
 */
package net.fenrito.app.view;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import net.fenrito.app.StandIn;
import net.fenrito.app.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SwipeRefreshViewTest {

    /**
     * Passed to setItemCount; the full-page test uses exactly this many rows.
     */
    private static final int PAGE_SIZE = 20;
    private int loads;

    /** A list screen as MyTripActivity sets it up: page size, load-more listener, rows of 100 px. */
    private SwipeRefreshView screen(int rows) {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        // The theme is set on the activity before setup creates it, so the AppCompat views have an
        // AppCompat theme.
        controller.get().setTheme(R.style.AppTheme);
        AppCompatActivity activity = controller.setup().get();
        SwipeRefreshView refreshLayout = new SwipeRefreshView(activity);
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                TextView row = new TextView(parent.getContext());
                // Every row is 100 px high, so the list's content height is the row count times
                // 100 px.
                row.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
                return new RecyclerView.ViewHolder(row) { };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView).setText("row " + position);
            }

            @Override
            public int getItemCount() {
                return rows;
            }
        });
        refreshLayout.addView(list, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        activity.setContentView(refreshLayout);
        refreshLayout.setItemCount(PAGE_SIZE);
        refreshLayout.setOnLoadMoreListener(() -> loads++);
        // Runs pending main-thread work so that layout and binding finish before any touch
        // arrives.
        shadowOf(getMainLooper()).idle();
        return refreshLayout;
    }

    /**
     * Takes the layout's last child as the list, because screen adds it last; idling lets the
     * scroll settle before the next touch.
     */
    private static void scrollToEnd(SwipeRefreshView refreshLayout, int rows) {
        ((RecyclerView) refreshLayout.getChildAt(refreshLayout.getChildCount() - 1)).scrollToPosition(rows - 1);
        shadowOf(getMainLooper()).idle();
    }

    private static void touch(View view, int action, float y) {
        long now = SystemClock.uptimeMillis();
        // Each event carries x 100, the given y and no meta state; it is recycled after dispatch
        // because obtain takes it from a pool.
        MotionEvent event = MotionEvent.obtain(now, now, action, 100, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @After
    public void freshProcess() {
        StandIn.stop(null);
    }

    @Test
    public void pullingUpAtTheEndOfAFullPageLoadsOnceUntilTheScreenSaysItIsDone() {
        SwipeRefreshView refreshLayout = screen(PAGE_SIZE);
        scrollToEnd(refreshLayout, PAGE_SIZE);
        // A down at 300 and a move to 250 make a 50 px upward drag at the end of a full list,
        // which starts one load.
        touch(refreshLayout, MotionEvent.ACTION_DOWN, 300);
        touch(refreshLayout, MotionEvent.ACTION_MOVE, 250);
        assertEquals(1, loads);
        // While that load is running, a further upward move starts no second load.
        touch(refreshLayout, MotionEvent.ACTION_MOVE, 200);
        assertEquals(1, loads);
        refreshLayout.setLoading(false);
        // Even after setLoading(false), a move in the same gesture does not load; only an up
        // followed by a new down and move brings the count to 2.
        touch(refreshLayout, MotionEvent.ACTION_MOVE, 195);
        assertEquals(1, loads);
        touch(refreshLayout, MotionEvent.ACTION_UP, 195);
        touch(refreshLayout, MotionEvent.ACTION_DOWN, 300);
        touch(refreshLayout, MotionEvent.ACTION_MOVE, 250);
        assertEquals(2, loads);
    }

    @Test
    public void noLoadMoreBeforeTheEndOrWhenTheListHoldsLessThanAPage() {
        SwipeRefreshView refreshLayout = screen(PAGE_SIZE);
        // With no scrolling the list sits at its top, so the drag loads nothing.
        touch(refreshLayout, MotionEvent.ACTION_DOWN, 300);
        touch(refreshLayout, MotionEvent.ACTION_MOVE, 250);
        assertEquals(0, loads);

        // Three rows are fewer than PAGE_SIZE; loads still reads 0 afterwards, so neither screen
        // loaded.
        SwipeRefreshView shortList = screen(3);
        touch(shortList, MotionEvent.ACTION_DOWN, 300);
        touch(shortList, MotionEvent.ACTION_MOVE, 250);
        assertEquals(0, loads);
    }
}
