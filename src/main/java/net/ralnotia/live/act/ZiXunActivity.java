package net.ralnotia.live.act;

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
import net.ralnotia.live.utils.ApiClient;
import net.ralnotia.live.utils.LoadingDialog;
import net.ralnotia.live.utils.RequestParam;

public class ZiXunActivity extends UIBaseActivity implements View.OnClickListener {

    RecyclerView newsRecyclerView;
    ArrayList<NewsModel> newsList = new ArrayList<>();

    @BindView(R.id.id_swipe_ly) PullToLoadView refreshLayout;
    boolean hasMore;

    /**
     * page is zero-based here, while the server gets page + 1. For example, loadNews(true, 0) asks
     * for page "1" with 30 items per page. Each call creates its own dialog, hands it to the
     * callback, and shows it only when showLoading is true.
     */
    final void loadNews(boolean showLoading, int page){
        LoadingDialog loadingDialog = new LoadingDialog(this);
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
        // The RecyclerView belongs to the PullToLoadView, so it can be read only after
        // setContentView.
        newsRecyclerView = refreshLayout.getRecyclerView();
        refreshLayout.setLoadMoreEnabled(true);
        refreshLayout.setPullCallback(new PullToLoadCallback(this));
        newsRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        newsRecyclerView.setAdapter(new NewsAdapter(this));
        // The first load shows the dialog and requests the first page.
        loadNews(true, 0);
    }
}
