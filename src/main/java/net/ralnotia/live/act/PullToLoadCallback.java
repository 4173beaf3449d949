package net.ralnotia.live.act;

import me.lxw.dtl.widget.PullCallback;

/** Pull down reloads the first page; the end of the list loads the next page while there is more. */
class PullToLoadCallback implements PullCallback {
    static final int PAGE_SIZE = 30;
    final NewsListPage page;

    PullToLoadCallback(NewsListPage page) {
        this.page = page;
    }

    @Override
    public void onRefresh() {
        page.loadNews(false, 0);
    }

    @Override
    public void onLoadMore() {
        if (page.hasMore()) {
            page.loadNews(false, page.getNewsList().size() / PAGE_SIZE);
        } else {
            page.getPullToLoadView().setComplete();
        }
    }
}
