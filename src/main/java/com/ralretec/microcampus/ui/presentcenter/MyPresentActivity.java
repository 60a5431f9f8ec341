/*
 * Shows the user's won prizes in a pull-to-refresh list that pulls only from the end and has a
 * "load more" footer. Creation builds the list around an empty PrizeAdapter and sends the first
 * request with action "1". Later pages are fetched with action "2" and the id of the last prize in
 * the adapter, so paging is keyed by prize id rather than by page number. Responses go to callback
 * objects that hold this activity, and item clicks, refreshes and pull events go to listener
 * classes that are given the same reference.
 */
package com.ralretec.microcampus.ui.presentcenter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralretec.microcampus.R;
import com.ralretec.microcampus.network.RequestParams;
import com.ralretec.microcampus.ui.base.HeaderBaseActivity;
import com.ralretec.microcampus.view.ActionBar;

import java.util.ArrayList;

/**
 * 功能：我的奖品
 */
public class MyPresentActivity  extends HeaderBaseActivity {
    PullToRefreshListView listView;

    PrizeAdapter adapter;
    private View loadMoreView;

    ProgressBar loadMoreProgress;

    TextView loadMoreText;

    RelativeLayout emptyLayout;


    @Override
    protected void _onCreate(Bundle savedInstanceState) {
        super._onCreate(savedInstanceState);

        initViews();
        setListListener();

    }

    @Override
    protected int getLayoutId() {
        return R.layout.present_activity;
    }

    @Override
    protected void setTitleName(ActionBar actionBarWidget) {
        actionBarWidget.setTitle("我的奖品");
    }

    private void initViews() {
        emptyLayout = (RelativeLayout) findViewById(R.id.no_content_ll);

        listView = (PullToRefreshListView) findViewById(R.id.listview_awrad);
        // Only the end (bottom) loading layout is configured here. All its labels are blanked and
        // its drawable removed, so the visible loading feedback comes from the custom footer view.
        ILoadingLayout loadingLayoutProxy = listView.getLoadingLayoutProxy(false, true);
        loadingLayoutProxy.setLastUpdatedLabel("");
        loadingLayoutProxy.setLoadingDrawable(null);
        loadingLayoutProxy.setRefreshingLabel("");
        loadingLayoutProxy.setReleaseLabel("");
        loadingLayoutProxy.setPullLabel("");
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);

        loadMoreView = LayoutInflater.from(this).inflate(
                R.layout.load_more, null);
        loadMoreText = (TextView) loadMoreView.findViewById(R.id.load_more_textview);
        loadMoreText.setText("上拉查看更多数据");
        loadMoreProgress = (ProgressBar) loadMoreView.findViewById(R.id.load_more_progressbar);

        ArrayList<Prize> prizeList = new ArrayList<Prize>();
        adapter = new PrizeAdapter(this, prizeList);
        listView.setAdapter(adapter);

        // The footer is added on the underlying ListView, not on the pull-to-refresh wrapper, so
        // it scrolls as the last row of the list.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        ((ListView) listView.getRefreshableView()).addFooterView(loadMoreView);

        // 获取奖品列表
        getPrizeInfo();

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Does nothing while the adapter holds no prizes, because there is no last id to page from.
     * Otherwise the last element's prize id becomes oldPrizeId for the next request.
     */
    final void getPrizeInfoMore() {
        if (adapter != null && adapter.getData() != null && adapter.getData().size() > 0) {
            //请求获取更多数据
            loadPrizesAfter(((Prize) adapter.getData().get(adapter.getData().size() - 1)).getPrizeId());
        }
    }

    /**
     * 获取已中奖奖品
     */
    private void getPrizeInfo() {
        // The first load shows a dialog, while loading more shows only the footer's progress bar.
        showProgressDialog("正在加载数据", false, true);
        RequestParams requestParams = new RequestParams();
        requestParams.getExtra().put("action", "1");
        PrizeRequest request = new PrizeRequest();
        request.sendRequest(requestParams, new InitialPrizeCallback(this));
    }


    /**
     * 获取更多奖品
     */
    private void loadPrizesAfter(String id) {
        // The footer spinner is made visible before the request is sent, so it shows during the
        // load.
        loadMoreProgress.setVisibility(View.VISIBLE);
        RequestParams requestParams = new RequestParams();
        requestParams.getExtra().put("action", "2");
        requestParams.getExtra().put("oldPrizeId", id);
        PrizeRequest request = new PrizeRequest();
        request.sendRequest(requestParams, new LoadMorePrizesCallback(this));
    }


    private void setListListener() {
        listView.setOnItemClickListener(new PrizeItemClickListener(this));
        listView.setOnRefreshListener(new PrizeRefreshListener(this));
        listView.setOnPullEventListener(new PrizePullListener(this));
    }

}
