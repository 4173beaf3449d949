package me.lxw.dtl.widget;

import android.support.v7.widget.RecyclerView;

/**
 * Lets a RefreshLayout holding a RecyclerView load more when a scroll leaves it able to.
 */
class RecyclerScrollListener extends RecyclerView.OnScrollListener {
    private final RefreshLayout layout;

    RecyclerScrollListener(RefreshLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (layout.canLoadMore()) {
            layout.triggerLoad();
        }
    }
}
