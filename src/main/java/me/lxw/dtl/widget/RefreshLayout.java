/*
 * Adds pull-up-to-load-more to SwipeRefreshLayout. After layout it finds the last child, a
 * ListView or RecyclerView, and attaches a scroll listener. dispatchTouchEvent records the raw Y
 * of each press and release. On release, if the list shows its last item fully, no load is running
 * and the finger moved up by at least the touch slop, setLoading(true) cancels any refresh and
 * calls LoadListener.onLoad. The owner calls setLoading(false) when done, which clears the flag
 * and the recorded positions.
 */
package me.lxw.dtl.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.ListView;

public class RefreshLayout extends SwipeRefreshLayout implements AbsListView.OnScrollListener {
    private ListView listView;
    private RecyclerView recyclerView;
    /**
     * True from setLoading(true) until setLoading(false); while true, canLoadMore refuses a second
     * load.
     */
    private boolean loading = false;
    private LoadListener loadListener;
    /**
     * System touch slop in pixels, the smallest upward pull that counts as a load gesture.
     */
    private final int touchSlop;
    private float downY;
    private float upY;
    public RefreshLayout(Context context) {
        this(context, null);
    }

    public RefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
    }



    final boolean canLoadMore() {
        return isAtBottom()
                && !loading
                && isPulledEnough();
    }

    private boolean isAtBottom() {
        // RecyclerView path: needs items, a LinearLayoutManager, the last adapter position fully
        // visible and the last child's bottom within the view height; e.g. with 20 items, position
        // 19 must be fully shown.
        if (recyclerView != null
                && recyclerView.getAdapter().getItemCount() > 0
                && recyclerView.getLayoutManager() instanceof LinearLayoutManager
                && ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastCompletelyVisibleItemPosition() == recyclerView.getAdapter().getItemCount() - 1
                && recyclerView.getChildAt(recyclerView.getChildCount()-1).getBottom() <= recyclerView.getHeight()) {
            return true;
        }
        // Otherwise the ListView is checked the same way; with no list attached both paths give
        // false.
        return listView != null && listView.getCount() > 0
                && listView.getLastVisiblePosition() == listView.getAdapter().getCount() - 1
                && listView.getChildAt(listView.getChildCount() - 1).getBottom() <= listView.getHeight();
    }

    /**
     * Raw Y grows downward, so an upward swipe gives down greater than up; with a slop of 16, down
     * 900 and up 880 give 20 and pass.
     */
    private boolean isPulledEnough() {
        //利用up - down的距离判断用户上拉的滑动值，用来真实触发加载更多
        return downY - upY >= touchSlop;
    }

    final void triggerLoad() {
        // The check matters because setLoading(true) calls onLoad on the listener; with none set,
        // the gesture is ignored.
        if (loadListener != null) {
            setLoading(true);
        }
    }

    /**
     * Only the last child is examined: the first one is SwipeRefreshLayout's own spinner.
     */
    private void getListView() {
        if (getChildCount() > 0) {
            final View child = getChildAt(getChildCount() - 1);
            // Only one of listView and recyclerView gets set, and that choice decides the path
            // isAtBottom takes.
            if (child instanceof ListView) {
                listView = (ListView) child;
                //设置需要的监听，实现上拉加载
                listView.setOnScrollListener(this);
            } else if (child instanceof RecyclerView) {
                recyclerView = (RecyclerView) child;
                recyclerView.setOnScrollListener(new RecyclerScrollListener(this));
            }
        }
    }

    /**
     * Required by AbsListView.OnScrollListener; loading is decided from touch events in
     * dispatchTouchEvent instead.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Each press overwrites the previous down position, so only the current gesture
                // counts.
                downY = ev.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                upY = ev.getRawY();
                // the pull ends here: at the end of the list it loads more
                if (canLoadMore()) {
                    triggerLoad();
                }
                break;
            default:
                break;
        }

        // The event is always passed on, so the swipe still scrolls the list and drives
        // pull-to-refresh.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Lookup waits for layout, when inflated children are attached, and stops once a list is
        // found.
        if (listView == null && recyclerView == null) {
            getListView();
        }
    }

    /**
     * With no list attached this does nothing, and the loading state is left unchanged.
     */
    public void setLoading(boolean loading) {
        if (listView == null && recyclerView == null) {
            return;
        }
        this.loading = loading;
        if (loading) {
            // A running pull-to-refresh is cancelled so both kinds of loading are not shown at
            // once.
            if (isRefreshing()) {
                setRefreshing(false);
            }
            if (listView != null) {
                // Scrolls the ListView to its last item before the listener is notified.
                listView.setSelection(listView.getAdapter().getCount() - 1);
            }
            loadListener.onLoad();
        } else {
            // Zeroing both makes the pull distance 0 until a new press and release are recorded.
            downY = 0;
            upY = 0;
        }
    }

    public void setOnLoadListener(LoadListener loadListener) {
        this.loadListener = loadListener;
    }

}
