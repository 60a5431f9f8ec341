/*
 * Fragment counterpart of the pull-to-refresh activity base: it inflates the subclass layout,
 * fills the title bar, binds the PullToRefreshScrollView, then calls onCreateView. Pulling down
 * from the top calls doPullScrollViewRefresh; subclasses finish with
 * completePullScrollViewRefresh, which also dismisses the progress dialog. Unlike the activity
 * version, no back image is added and the loading labels keep the library defaults.
 */
package com.ralretec.microcampus.ui.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.ralretec.microcampus.R;
import com.ralretec.microcampus.view.ActionBar;

public abstract class HeaderBasePullToRefreshScrollViewFragment extends BaseFragment{

	/**标题栏*/
	protected ActionBar mActionBar;
	
	/**
	 * 获得布局id
	 * @return 布局id
	 */
	protected abstract int getLayoutId();
	
	@Override
	protected View _onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(getLayoutId(), null);
		initHeader(view);
		// This runs before onCreateView, so start/complete calls made from onCreateView find
		// mRefreshScrolView set.
		initPullScrollViewRefresh(view);
		onCreateView(view);
		return view;
	}
	
	/**
	 * 初始化header
	 */
	private void initHeader(View view){
		mActionBar = (ActionBar)view.findViewById(R.id.actionbar);
		setTitleName(mActionBar);
		addTitleAction(mActionBar);
	}
	
	/**
	 * 初始化组件
	 * @param view
	 */
	protected abstract void  onCreateView(View view);
	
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

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}
	
	/**
	 * Private here, so subclasses reach the scroll view only through the start and complete
	 * helpers.
	 */
	private PullToRefreshScrollView mRefreshScrolView;
	
	protected void doPullScrollViewRefresh(){
		
	}
	
	protected void initPullScrollViewRefresh(View view) {
		 mRefreshScrolView = (PullToRefreshScrollView) view.findViewById(R.id.pull_refresh_scrollview);
	        mRefreshScrolView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
	        // Scrolling stays enabled while the refresh indicator is shown.
	        mRefreshScrolView.setScrollingWhileRefreshingEnabled(true);
	        mRefreshScrolView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
	            @Override
	            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
	            	// The default does nothing, so a subclass that never overrides it must still
	            	// call completePullScrollViewRefresh to end the refreshing state.
	            	doPullScrollViewRefresh();
	            }
	        });
	}
	
	protected void completePullScrollViewRefresh(){
		if(mRefreshScrolView != null){
			mRefreshScrolView.onRefreshComplete();
			dismissProgressDialog();
		}
	}
	
	protected void startPullScrollViewRefresh(){
		// A refresh already in progress is left alone rather than restarted.
		if(mRefreshScrolView != null && !mRefreshScrolView.isRefreshing()){
			mRefreshScrolView.setRefreshing();
		}
	}
}
