/*
 * Handles one news/newsList reply for a NewsListPage. It dismisses the request's own dialog,
 * merges the rows into the page's list, updates hasMore, refreshes the adapter and ends the
 * pull-to-load spinner. An error also dismisses the dialog and ends the spinner, then shows the
 * message.
 */
package net.ralnotia.live.act;

import java.util.ArrayList;

import me.lxw.dtl.util.DensityUtil;

import net.ralnotia.live.model.ArrayListResult;
import net.ralnotia.live.model.NewsModel;
import net.ralnotia.live.model.ResultData;
import net.ralnotia.live.model.ResultError;
import net.ralnotia.live.utils.LoadingDialog;
import net.ralnotia.live.utils.ResponseCallback;

import okhttp3.Request;

/**
 * news/newsList: the first page replaces the list, a later one is appended; there is more while
 * the list holds fewer than the server's total.
 */
class NewsListCallback extends ResponseCallback<ResultData<ArrayListResult<NewsModel>>> {
    final NewsListPage page;
    final LoadingDialog dialog;
    final int pageIndex;

    NewsListCallback(NewsListPage page, LoadingDialog dialog, int pageIndex) {
        this.page = page;
        this.dialog = dialog;
        this.pageIndex = pageIndex;
    }

    @Override
    public void onResponse(ResultData<ArrayListResult<NewsModel>> result) {
        dialog.dismiss();
        ArrayList<NewsModel> list = page.getNewsList();
        // Page 0 is either the first load or a refresh, so old rows are dropped before the new
        // ones are added.
        if (pageIndex == 0) {
            list.clear();
        }
        list.addAll(result.getData().getRows());
        // For example, with a total of 75, the list holds 60 after pages 0 and 1, so more remains;
        // after page 2 it holds 75 and hasMore turns false.
        page.setHasMore(list.size() < result.getData().getTotal());
        page.getPullToLoadView().getRecyclerView().getAdapter().notifyDataSetChanged();
        page.getPullToLoadView().setComplete();
    }

    @Override
    public void onError(Request request, ResultError error) {
        dialog.dismiss();
        page.getPullToLoadView().setComplete();
        DensityUtil.showToast(error.getErrorInfo());
    }
}
