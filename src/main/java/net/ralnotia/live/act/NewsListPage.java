package net.ralnotia.live.act;

import android.app.Activity;

import java.util.ArrayList;

import me.lxw.dtl.widget.PullToLoadView;

import net.ralnotia.live.model.NewsModel;
import net.ralnotia.live.utils.ApiClient;
import net.ralnotia.live.utils.LoadingDialog;
import net.ralnotia.live.utils.RequestParam;

/**
 * A page showing the news list (ZiXunActivity, the main screen's NewsFragment): what the list's
 * adapter and callbacks use of it, and the loading of its pages.
 */
interface NewsListPage {
    Activity getActivity();

    ArrayList<NewsModel> getNewsList();

    PullToLoadView getPullToLoadView();

    boolean hasMore();

    void setHasMore(boolean hasMore);

    /**
     * page is zero-based here, while the server gets page + 1. For example, loadNews(true, 0) asks
     * for page "1" with 30 items per page. Each call creates its own dialog, hands it to the
     * callback, and shows it only when showLoading is true.
     */
    default void loadNews(boolean showLoading, int page){
        LoadingDialog loadingDialog = new LoadingDialog(getActivity());
        if (showLoading){
            loadingDialog.show();
        }
        ApiClient.request(
                new NewsListCallback(this, loadingDialog, page),
                new RequestParam("module", "news"),
                new RequestParam("action", "newsList"),
                new RequestParam("page", String.valueOf(page + 1)),
                new RequestParam("page_num", "30")
        );
    }
}
