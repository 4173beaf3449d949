/*
 * Shows a scrolling news list that is filled by shared loading code through the NewsListPage
 * methods. The page exposes its own list, its PullToLoadView and its hasMore flag. NewsAdapter and
 * PullToLoadCallback both receive this page. onCreate takes the RecyclerView from the
 * PullToLoadView, enables load-more, sets a vertical layout, the adapter and the pull callback,
 * and then starts the first load.
 */
package net.ralnotia.live.act;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.ArrayList;

import me.lxw.dtl.ui.UIBaseActivity;
import me.lxw.dtl.ui.views.BindView;
import me.lxw.dtl.ui.views.OnClick;
import me.lxw.dtl.widget.PullToLoadView;

import net.ralnotia.live.R;
import net.ralnotia.live.model.NewsModel;

public class ZiXunActivity extends UIBaseActivity implements View.OnClickListener, NewsListPage {

    RecyclerView newsRecyclerView;
    /**
     * getNewsList hands out this same list object rather than a copy, so the loading code and the
     * adapter share it.
     */
    ArrayList<NewsModel> newsList = new ArrayList<>();

    @BindView(R.id.id_swipe_ly) PullToLoadView refreshLayout;
    /**
     * Stays false until setHasMore is called.
     */
    boolean hasMore;

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public ArrayList<NewsModel> getNewsList() {
        return newsList;
    }

    @Override
    public PullToLoadView getPullToLoadView() {
        return refreshLayout;
    }

    @Override
    public boolean hasMore() {
        return hasMore;
    }

    @Override
    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    @OnClick(R.id.back)
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_zixun);
        // The RecyclerView comes from the PullToLoadView instead of being bound directly, so its
        // layout manager and adapter are set on that instance.
        newsRecyclerView = refreshLayout.getRecyclerView();
        refreshLayout.setLoadMoreEnabled(true);
        refreshLayout.setPullCallback(new PullToLoadCallback(this));
        newsRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        newsRecyclerView.setAdapter(new NewsAdapter(this));
        // Runs only after the adapter and pull callback are attached, so the first results can be
        // shown through them.
        loadNews(true, 0);
    }
}
