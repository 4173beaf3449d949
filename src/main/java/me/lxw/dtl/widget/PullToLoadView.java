/*
 * Wraps a RecyclerView it creates itself in a SwipeRefreshLayout and sends both gestures to one
 * PullCallback. A pull down goes straight to onRefresh. A scroll goes through canLoadMore, and the
 * loading flag is raised before onLoadMore is called, so later scroll events don't ask again.
 * setComplete clears both the spinner and the flag, so the caller has to call it after each
 * refresh or load before the next one can start.
 */
package me.lxw.dtl.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.ViewGroup;

/**
 * A RecyclerView of its own under pull-to-refresh. When enabled, a scroll that shows the last
 * item asks the callback for more, once, until setComplete() ends the load.
 */
public class PullToLoadView extends SwipeRefreshLayout {
    private final RecyclerView recyclerView;
    private PullCallback callback;
    private boolean loadMoreEnabled;
    private boolean loading;

    public PullToLoadView(Context context) {
        this(context, null);
    }

    public PullToLoadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        recyclerView = new RecyclerView(context);
        addView(recyclerView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (callback != null) {
                    callback.onRefresh();
                }
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                if (canLoadMore()) {
                    // The flag is set before the call so that scrolls during the load are refused
                    // until setComplete.
                    loading = true;
                    callback.onLoadMore();
                }
            }
        });
    }

    private boolean canLoadMore() {
        // Loading is refused when it is off, a load or refresh is running, there is no callback,
        // or the layout manager can't report the last visible position.
        if (!loadMoreEnabled || loading || isRefreshing() || callback == null
                || !(recyclerView.getLayoutManager() instanceof LinearLayoutManager)) {
            return false;
        }
        // With no adapter or an empty one the count is 0 and nothing loads. With 20 items, more is
        // asked for only when position 19 is visible.
        int count = recyclerView.getAdapter() == null ? 0 : recyclerView.getAdapter().getItemCount();
        return count > 0
                && ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition() == count - 1;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        loadMoreEnabled = enabled;
    }

    public void setPullCallback(PullCallback callback) {
        this.callback = callback;
    }

    /** Ends the refresh or load under way. */
    public void setComplete() {
        setRefreshing(false);
        loading = false;
    }
}
