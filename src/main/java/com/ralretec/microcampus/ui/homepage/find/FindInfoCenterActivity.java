/*
 * Shows the find message center as a pull-to-refresh list of FindItem entries drawn by
 * InfoCenterAdapter. On creation it parses cached JSON stored under a fixed key. With a cache it
 * shows those items and only sends a request when the launching intent says there is something
 * new; without a cache it requests from event id 0. getMoreInfos requests the next page using the
 * last loaded item's event id without the blocking dialog. requestState records which of the three
 * request kinds was sent last, and onRefreshComplete resets the footer and the pull state.
 */
package com.ralretec.microcampus.ui.homepage.find;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralretec.microcampus.R;
import com.ralretec.microcampus.net.ExtraRequest;
import com.ralretec.microcampus.data.AccountManager;
import com.ralretec.microcampus.data.CacheManager;
import com.ralretec.microcampus.ui.base.HeaderBaseActivity;
import com.ralretec.microcampus.ui.homepage.find.model.FindItem;
import com.ralretec.microcampus.util.AvatarLoader;
import com.ralretec.microcampus.view.ActionBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 发现消息中心
 */
public class FindInfoCenterActivity extends HeaderBaseActivity {

    PullToRefreshListView listView;

    private ImageLoader imageLoader;
    private DisplayImageOptions displayOptions;

    private long currentUserId; // 当前用户ID

    private boolean hasNew = false;

    View footerView;

    TextView loadMoreText;

    private ProgressBar loadMoreProgress;

    // 适配器
    InfoCenterAdapter adapter = null;

    // 数据源
    List<FindItem> infos = new ArrayList<FindItem>();

    // 0-表示首次进入；1-表示增量更新；2-表示上拉加载(getMoreInfos)
    int requestState = 0; // 当前请求数据的状态

    @Override
    protected void _onCreate(Bundle savedInstanceState) {
        super._onCreate(savedInstanceState);

        initImageLoader();

        bindViews();

        getIntentData();

        // The cache key must match the one this screen's data is stored under.
        String jsonString = CacheManager.getInstance().getExternalInformation("find_info_center_data");
        if (!TextUtils.isEmpty(jsonString)) {
            infos = JSON.parseArray(jsonString, FindItem.class);
            listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
            // With cached items the load-more footer is added right away.
            listView.getRefreshableView().addFooterView(footerView);
            if (hasNew) {
                requestState = 1;
                // The refresh uses action "2" and the event id of the first cached item.
                requestInfoCenterData("2", infos.get(0).getEventId(), false);
            }
        } else {
            requestState = 0;
            // With no cache the first request sends event id 0 and state 0.
            requestInfoCenterData("2", 0, false);
        }
        // Runs right after the request is sent and binds whatever infos holds at that moment.
        setViewShow();
    };

    @Override
    protected int getLayoutId() {
        return R.layout.find_infocenter;
    }

    @Override
    protected void setTitleName(ActionBar actionBar) {
        actionBar.setTitle("消息中心");
    }

    /**
     * 初始化标题栏
     */
    @Override
    protected void addTitleAction(final ActionBar actionBar) {
        super.addTitleAction(actionBar);
        actionBar.setRightButtonListener(new ActionBarClickListener(this));
    }

    /**
     * 获取Intent携带的数据
     */
    private void getIntentData() {
        // The flag defaults to false, so a launch without the extra never triggers a refresh of
        // cached data.
        hasNew = getIntent().getBooleanExtra("hasnew", false);
    }

    /**
     * 初始化image loader
     */
    private void initImageLoader() {
        imageLoader = ImageLoader.getInstance();
        displayOptions = AvatarLoader.load(displayOptions, R.drawable.avatar_find_default);
    }

    /**
     * 绑定view
     */
    private void bindViews() {

        footerView = View.inflate(this, R.layout.load_more, null);
        loadMoreText = (TextView) footerView.findViewById(R.id.load_more_textview);
        loadMoreProgress = (ProgressBar) footerView.findViewById(R.id.load_more_progressbar);
        loadMoreText.setText("上拉查看更多数据");
        footerView.setOnClickListener(new LoadMoreClickListener(this));

        currentUserId = AccountManager.getInstance().getCurrentUserId();

        listView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        // Only the end (bottom) loading layout is customised: its three labels are blanked and its
        // loading drawable removed.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        listView.getLoadingLayoutProxy(false, true).setPullLabel("");
        listView.getLoadingLayoutProxy(false, true).setRefreshingLabel("");
        listView.getLoadingLayoutProxy(false, true).setReleaseLabel("");
        listView.getLoadingLayoutProxy(false, true).setLoadingDrawable(null);
        listView.setOnRefreshListener(new RefreshListener(this));
        listView.setOnItemClickListener(new InfoItemClickListener(this));
        listView.setOnPullEventListener(new PullEventListener(this));

    }

    /**
     * 获取下一页数据
     */
    final void getMoreInfos() {
        // State 2 marks a page load; with an empty list the event id stays 0.
        requestState = 2;
        long eventId = 0;
        if (infos != null && infos.size() > 0) {
            eventId = infos.get(infos.size() - 1).getEventId();
        }
        // The footer stays unclickable until onRefreshComplete, so repeated taps cannot start
        // duplicate requests.
        footerView.setClickable(false);
        loadMoreProgress.setVisibility(View.VISIBLE);
        requestInfoCenterData("3", eventId, true);
    }

    /**
     * 重置加载状态
     */
    final void onRefreshComplete() {
        // Undoes what getMoreInfos and requestInfoCenterData changed: dismisses the dialog, hides
        // the spinner and makes the footer clickable again.
        dismissProgressDialog();

        loadMoreProgress.setVisibility(View.GONE);
        loadMoreText.setText("上拉查看更多数据");
        footerView.setClickable(true);
        // The list's own completion is only signalled while a pull is actually in progress.
        if (listView.isRefreshing()) {
            listView.onRefreshComplete();
        }
    }

    /**
     * 为listview加载数据
     */
    final void setViewShow() {
        // The first call creates and binds the adapter. Later calls pass in the current infos,
        // which is needed because infos may have been replaced by a new list.
        if (adapter == null) {
            adapter = new InfoCenterAdapter(FindInfoCenterActivity.this, infos, imageLoader, displayOptions);
            listView.setAdapter(adapter);
        } else {
            adapter.setList(infos);
            adapter.notifyDataSetChanged();
        }
    }

    // 供回调类调用
    static void accessRequestInfoCenterData(FindInfoCenterActivity activity, String action, long eventId,
            boolean isOnLoad) {
        activity.requestInfoCenterData(action, eventId, isOnLoad);
    }

    /**
     * 消息获取
     *
     * @param action   请求类型
     * @param eventId  事件ID
     * @param isOnLoad 是否为上拉加载，为false时显示加载提示
     */
    private void requestInfoCenterData(String action, long eventId, boolean isOnLoad) {
        // Page loads skip the blocking dialog and rely on the footer spinner instead.
        if (!isOnLoad) {
            showProgress("正在加载...", false, true);
        }
        ExtraRequest extra = new ExtraRequest();
        // All three parameters are sent as strings.
        extra.getExtra().put("action", action);
        extra.getExtra().put("userId", String.valueOf(currentUserId));
        extra.getExtra().put("eventId", String.valueOf(eventId));

        new FindInfoRequester().getInfoCenterData(extra, new InfoCenterDataCallback(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends any refresh still in progress when the screen is destroyed.
        listView.onRefreshComplete();
    }
}
