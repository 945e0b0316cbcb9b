package net.fenrito.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Adapter;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * SwipeRefreshLayout with load-more: pulling down refreshes (the inherited OnRefreshListener);
 * pulling up while the list inside (a RecyclerView or a ListView) is scrolled to its end calls the
 * OnLoadMoreListener. Load-more is offered only while the list holds at least setItemCount rows,
 * and not again until setLoading(false) is called.
 */
public class SwipeRefreshView extends SwipeRefreshLayout {

    private final int mScaledTouchSlop;
    private View mListView;
    private OnLoadMoreListener mOnLoadMoreListener;
    private boolean isLoading = false;
    /** Minimum number of rows the list must hold before load-more is offered. */
    private int mItemCount = 0;
    private float mDownY;
    private float mLastY;

    public SwipeRefreshView(Context context) {
        this(context, null);
    }

    public SwipeRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScaledTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (mListView == null) {
            findListView(this);
        }
    }

    private boolean findListView(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof RecyclerView || child instanceof AbsListView) {
                setListView(child);
                return true;
            }
        }
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof ViewGroup && findListView((ViewGroup) child)) {
                return true;
            }
        }
        return false;
    }

    private void setListView(View listView) {
        mListView = listView;
        if (listView instanceof RecyclerView) {
            // A fling that reaches the end after an upward pull also counts.
            ((RecyclerView) listView).addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    if (dy > 0 && canLoadMore(mLastY)) {
                        loadData();
                    }
                }
            });
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mLastY = mDownY;
                break;
            case MotionEvent.ACTION_MOVE:
                mLastY = ev.getY();
                if (canLoadMore(mLastY)) {
                    loadData();
                }
                break;
            case MotionEvent.ACTION_UP:
                mLastY = ev.getY();
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * True when a listener is set, nothing is loading or refreshing, the user pulled up by at
     * least the touch slop, the list cannot scroll further down and it holds at least the item
     * count.
     */
    private boolean canLoadMore(float currentY) {
        if (mOnLoadMoreListener == null || isLoading || isRefreshing() || mListView == null) {
            return false;
        }
        boolean pulledUp = mDownY - currentY >= mScaledTouchSlop;
        boolean atEnd = !mListView.canScrollVertically(1);
        return pulledUp && atEnd && getListItemCount() >= mItemCount;
    }

    private int getListItemCount() {
        if (mListView instanceof RecyclerView) {
            RecyclerView.Adapter<?> adapter = ((RecyclerView) mListView).getAdapter();
            return adapter == null ? 0 : adapter.getItemCount();
        }
        if (mListView instanceof AbsListView) {
            Adapter adapter = ((AbsListView) mListView).getAdapter();
            return adapter == null ? 0 : adapter.getCount();
        }
        return 0;
    }

    private void loadData() {
        setLoading(true);
        mOnLoadMoreListener.onLoadMore();
    }

    /**
     * true while a page is loading (set here before onLoadMore is called); the caller sets false
     * when it may load the next page.
     */
    public void setLoading(boolean loading) {
        isLoading = loading;
        if (!loading) {
            // The next page needs a new pull.
            mDownY = mLastY;
        }
    }

    /**
     * Rows the list must hold before load-more is offered (normally the page size).
     */
    public void setItemCount(int itemCount) {
        mItemCount = itemCount;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mOnLoadMoreListener = listener;
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }
}
