package me.lxw.dtl.widget;

/**
 * Told when a RefreshLayout starts loading more items.
 */
public interface LoadListener {
    void onLoad();
}
