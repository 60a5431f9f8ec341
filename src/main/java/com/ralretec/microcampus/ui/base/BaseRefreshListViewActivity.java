/*
 * Activity base that wraps a PullToRefreshListView with a load-more footer. _onCreate sets the
 * subclass layout, then builds the action bar, the footer and the list, in that order, because the
 * later steps look up views in that layout and the list listeners use the footer fields. A pull
 * from the start calls doGetListViewNewData, while a pull from the end or a footer click calls
 * doGetListViewMoreData; subclasses fetch data there and call refreshComplete when done.
 * addRefreshFooterView and removeRefreshFooterView switch the list between allowing both
 * directions and pull-down only.
 */
package com.ralretec.microcampus.ui.base;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.State;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.ralretec.microcampus.R;
import com.ralretec.microcampus.view.ActionBar;

/**
 * listView下拉上拉刷新
 */
public abstract class BaseRefreshListViewActivity extends BaseActivity {

    public PullToRefreshListView mListView;
    protected View mFooterView;
    public ProgressBar mProgressBar;
    public TextView mLoadMoreText;

    @Override
    protected void _onCreate(Bundle savedInstanceState) {
        super._onCreate(savedInstanceState);
        // 设置页面
        setContentView(getLayoutId());
        // 初始化页面标题及按钮事件
        initActionBar();
        // 初始化底部点击视图
        initFooter();
        // 初始化ListView数据
        initListView();

    }

    /**
     * 初始化顶部
     */
    private void initActionBar() {
        // Assigns the shared action bar field from the layout, so the layout from getLayoutId
        // should hold R.id.actionbar; if it does not, addTitleBack adds no back button.
        mActionBar = (ActionBar) findViewById(R.id.actionbar);
        addTitleBack();
        setTitleName(mActionBar);
        addTitleAction(mActionBar);
    }

    protected abstract int getLayoutId();

    /**
     * 添加标题栏的操作按钮
     */
    protected void addTitleAction(ActionBar actionBar){

    }

    protected abstract void setTitleName(ActionBar titleView);


    private void initFooter() {
        // Inflated without a parent; the footer joins the list only through addRefreshFooterView.
        mFooterView = View.inflate(this, R.layout.load_more, null);
        mLoadMoreText = (TextView) mFooterView.findViewById(R.id.load_more_textview);
        mProgressBar = (ProgressBar) mFooterView.findViewById(R.id.load_more_progressbar);
        mProgressBar.setVisibility(View.GONE);
        mLoadMoreText.setText("上拉查看更多数据");
        // A click shows the loading state and makes the footer unclickable until refreshComplete
        // restores it, so one click starts only one load.
        mFooterView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mLoadMoreText.setText("正在加载...");
                mFooterView.setClickable(false);
                mProgressBar.setVisibility(View.VISIBLE);
                doGetListViewMoreData();
            }
        });
    }

    private void initListView() {
        mListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        // Starts with pull-up only; addRefreshFooterView and removeRefreshFooterView are where
        // this class changes the mode.
        mListView.setMode(Mode.PULL_FROM_END);
        mListView.setFooterLoadingViewVisible(false);
        mListView.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onListViewItemClick(parent, view, position, id);
            }
        });
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // The current mode tells which end was pulled: PULL_FROM_START fetches fresh data,
                // and PULL_FROM_END loads the next batch with the footer locked, as a click does.
                if(mListView.getCurrentMode() == Mode.PULL_FROM_START) {
                    doGetListViewNewData();
                } else if(mListView.getCurrentMode() == Mode.PULL_FROM_END){
                    mFooterView.setClickable(false);
                    mProgressBar.setVisibility(View.VISIBLE);
                    doGetListViewMoreData();
                }

            }
        });
        mListView.setOnPullEventListener(new PullToRefreshBase.OnPullEventListener<ListView>() {

            @Override
            public void onPullEvent(PullToRefreshBase<ListView> refreshView,
                                    State event, Mode direction) {
                // Only pulls from the end update the footer. RESET and PULL_TO_REFRESH show the
                // idle prompt, RELEASE_TO_REFRESH asks the user to let go, and REFRESHING locks
                // the footer, shows the loading text and hides the footer loading view. Any other
                // state leaves the footer unchanged.
                if (direction == Mode.PULL_FROM_END) {
                    switch (event) {
                        case RESET:
                            mLoadMoreText.setText("上拉查看更多数据");
                            break;
                        case PULL_TO_REFRESH:
                            mLoadMoreText.setText("上拉查看更多数据");
                            break;
                        case RELEASE_TO_REFRESH:
                            mLoadMoreText.setText("释放查看更多数据");
                            break;
                        case REFRESHING:
                            mFooterView.setClickable(false);
                            mLoadMoreText.setText("正在加载...");
                            mListView.setFooterLoadingViewVisible(false);
                            break;
                    }
                }
            }

        });
    }

    /**
     * 获取最新数据
     */
    protected void doGetListViewNewData() {

    }

    /**
     * 获取更多数据
     */
    protected void doGetListViewMoreData() {

    }

    /**
     * 列表项点击的处理
     */
    protected void onListViewItemClick(AdapterView<?> adapterView, View view, int position, long id){

    }

    /**
     * 添加标题的返回按钮
     */
    protected void addTitleBack() {
        if (mActionBar != null) {
            mActionBar.addTitleBackImage(R.drawable.actionbar_back, "", new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Subclasses override isBackToFinish to keep the activity open and handle the
                    // back button themselves.
                    if (isBackToFinish()) {
                        finish();
                    }
                }
            });
        }
    }

    /**
     * 返回是否关闭本Activity
     *
     * @return 默认返回为true
     */
    protected boolean isBackToFinish() {
        return true;
    }

    /**
     * 添加View对象到ListView的底部
     */
    public void addRefreshFooterView(){
        // BOTH turns on pull-down refresh alongside pull-up loading.
        mListView.setMode(Mode.BOTH);
        // The footer is added only when the list holds exactly one footer view. After the add the
        // count is two, so repeated calls do not add it again.
        if(mListView.getRefreshableView().getFooterViewsCount() == 1){
            mListView.getRefreshableView().addFooterView(mFooterView);
        }
    }

    /**
     * 去除底部的View对象
     */
    public void removeRefreshFooterView(){
        mListView.getRefreshableView().removeFooterView(mFooterView);
        // With the footer gone, only pull-down refresh remains.
        mListView.setMode(Mode.PULL_FROM_START);
    }

    /**
     * 刷新结束后的处理
     */
    public void refreshComplete(){
        // Closes any progress dialog, returns the footer to its idle text and clickable state
        // however the load started, and ends the list refresh only if one is running.
        dismissProgressDialog();
        mProgressBar.setVisibility(View.GONE);
        mLoadMoreText.setText("上拉查看更多数据");
        mFooterView.setClickable(true);
        if(mListView.isRefreshing()){
            mListView.onRefreshComplete();
        }
    }

    /**
     * 隐藏底部刷新视图
     */
    public void hideBottomRefreshView() {
        mListView.setFooterLoadingViewVisible(false);
        // The proxy covers only the end loading layout (includeStart false, includeEnd true);
        // blanking its labels and icon leaves the pull-from-end indicator with nothing to show.
        ILoadingLayout endRefreshLayout = mListView.getLoadingLayoutProxy(false, true);
        endRefreshLayout.setLastUpdatedLabel("");
        endRefreshLayout.setLoadingDrawable(null);
        endRefreshLayout.setRefreshingLabel("");
        endRefreshLayout.setReleaseLabel("");
        endRefreshLayout.setPullLabel("");
    }

    @Override
    protected void onResume() {
        // Only delegates; analytics and notification clearing happen in BaseActivity.
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
