/*
 * Abstract activity base that adds a pull-to-refresh scroll view to the title-bar setup. _onCreate
 * sets the layout, builds the header (back image, title, actions), then binds the
 * PullToRefreshScrollView with id pull_refresh_scrollview. A pull calls doPullScrollViewRefresh,
 * which subclasses override to load data; they then call completePullScrollViewRefresh to end the
 * refreshing state and dismiss the progress dialog, or startPullScrollViewRefresh to show
 * refreshing from code.
 */
package com.ralretec.microcampus.ui.base;

import android.os.Bundle;
import android.view.View;
import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.ralretec.microcampus.R;
import com.ralretec.microcampus.view.ActionBar;

public abstract class HeaderBasePullToRefreshScrollViewActivity extends BaseActivity{

	/**
	 * 获得布局id
	 * @return 布局id
	 */
	protected abstract int getLayoutId();
	
	/**
	 * 是否可以返回，默认可以返回
	 * @return
	 */
	protected boolean isBackToFinish(){
		return true;
	}

	/**
	 * Stays null until initPullScrollViewRefresh runs, which is why the start and complete helpers
	 * check for null.
	 */
	public PullToRefreshScrollView mRefreshScrolView;
	
	@Override
	protected void _onCreate(Bundle savedInstanceState) {
		super._onCreate(savedInstanceState);
		setContentView(getLayoutId());
		initHeader();
		initPullScrollViewRefresh();
	}
	
	/**
	 * 初始化Header
	 */
	private void initHeader(){
		mActionBar = (ActionBar)findViewById(R.id.actionbar);
		addTitleBack();
		setTitleName(mActionBar);
		addTitleAction(mActionBar);
	}
	
	@Override
	protected void onResume() {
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

	/**
	 * 设置标题文本
	 * @param actionBar
	 */
	protected abstract void setTitleName(ActionBar actionBar);
	
	/**
	 * 添加标题栏的动作按钮
	 * @param actionBar
	 */
	protected void addTitleAction(ActionBar actionBar){
	};
	
	protected void addTitleBack(){
		mActionBar.addTitleBackImage(R.drawable.actionbar_back, "", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(isBackToFinish()){
					finish();
				}
			}
		});
	}
	
	protected void doPullScrollViewRefresh(){
		
	}
	
	protected void initPullScrollViewRefresh() {
		 mRefreshScrolView = (PullToRefreshScrollView) findViewById(R.id.pull_refresh_scrollview);
	        // Only a pull down from the top starts a refresh; pulling up from the bottom does not.
	        mRefreshScrolView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
	        // Lets the user keep scrolling the content while the refreshing indicator shows.
	        mRefreshScrolView.setScrollingWhileRefreshingEnabled(true);
	        mRefreshScrolView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
	            @Override
	            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
	            	doPullScrollViewRefresh();
	            }
	        });
	        mRefreshScrolView.setOnPullEventListener(new PullToRefreshBase.OnPullEventListener<ScrollView>() {
	            @Override
	            public void onPullEvent(PullToRefreshBase<ScrollView> refreshView, PullToRefreshBase.State state, PullToRefreshBase.Mode direction) {
	                // The labels are reapplied on every pull event and go to the end (bottom)
	                // loading layout only, as the false, true arguments select.
	                ILoadingLayout endRefreshLayout = mRefreshScrolView.getLoadingLayoutProxy(false, true);
	                endRefreshLayout.setLastUpdatedLabel("");
	                endRefreshLayout.setRefreshingLabel("正在加载...");
	                endRefreshLayout.setReleaseLabel("释放查看更多数据");
	                endRefreshLayout.setPullLabel("上拉查看更多数据");
	                endRefreshLayout.setLoadingDrawable(null);
	            }
	        });
	}
	
	protected void completePullScrollViewRefresh(){
		if(mRefreshScrolView != null){
			mRefreshScrolView.onRefreshComplete();
			// Dismissing here lets callers end both the pull indicator and any showProgress dialog
			// with one call.
			dismissProgressDialog();
		}
	}
	
	protected void startPullScrollViewRefresh(){
		// Skipped when already refreshing, so repeated calls do not restart the indicator.
		if(mRefreshScrolView != null && !mRefreshScrolView.isRefreshing()){
			mRefreshScrolView.setRefreshing();
		}
	}
}
