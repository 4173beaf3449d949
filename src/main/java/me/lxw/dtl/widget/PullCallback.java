package me.lxw.dtl.widget;

/**
 * What a PullToLoadView asks for: a refresh when pulled down, more items when its list has been
 * scrolled to the end.
 */
public interface PullCallback {
    void onRefresh();

    void onLoadMore();
}
