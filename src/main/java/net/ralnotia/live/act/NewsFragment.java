/*
 * Builds the news tab from the fragment_zixun layout and hides its back button. It wires the
 * pull-to-load view with a PullToLoadCallback for refresh and load-more, a linear layout and a
 * NewsAdapter over newsList, then loads page 0 with the loading dialog. The NewsListPage getters
 * and setter let the adapter and the callbacks share the list, the view and the hasMore flag.
 */
package net.ralnotia.live.act;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import me.lxw.dtl.widget.PullToLoadView;

import net.ralnotia.live.R;
import net.ralnotia.live.model.NewsModel;

/** The main screen's news tab: the news list of ZiXunActivity, without its back button. */
public class NewsFragment extends Fragment implements NewsListPage {
    final ArrayList<NewsModel> newsList = new ArrayList<>();
    PullToLoadView refreshLayout;
    /**
     * Starts false, and NewsListCallback sets it from the server's total after each reply.
     */
    boolean hasMore;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_zixun, container, false);
        view.findViewById(R.id.back).setVisibility(View.GONE);
        refreshLayout = (PullToLoadView) view.findViewById(R.id.id_swipe_ly);
        refreshLayout.setLoadMoreEnabled(true);
        refreshLayout.setPullCallback(new PullToLoadCallback(this));
        refreshLayout.getRecyclerView().setLayoutManager(new LinearLayoutManager(getActivity()));
        refreshLayout.getRecyclerView().setAdapter(new NewsAdapter(this));
        // Runs on each onCreateView, so a recreated view starts again from the first page, which
        // replaces the list.
        loadNews(true, 0);
        return view;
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
}
