/*
 * Sets the pull labels on the search grid by pull direction: an end pull gets load-more wording
 * and a start pull gets refresh wording.
 */
package com.ralretec.microcampus.ui.fleamarket;

import android.widget.GridView;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

class SearchPullEventListener implements PullToRefreshBase.OnPullEventListener<GridView> {
	final FleaMarketSearchActivity activity;
	SearchPullEventListener(FleaMarketSearchActivity activity){
		this.activity=activity;
	}
	@Override
	public void onPullEvent(PullToRefreshBase<GridView> refreshView,
			PullToRefreshBase.State pullFromTop,PullToRefreshBase.Mode mode) {
		// Only the end layout's proxy is taken, so both branches relabel the footer and the header
		// keeps its own labels. Modes other than the two below change nothing.
		ILoadingLayout proxy = refreshView.getLoadingLayoutProxy(false, true);
		if (mode == PullToRefreshBase.Mode.PULL_FROM_END) {
			proxy.setPullLabel("上拉查看更多数据...");
			proxy.setReleaseLabel("释放查看更多数据...");
			proxy.setRefreshingLabel("正在加载...");
		}else if(mode==PullToRefreshBase.Mode.PULL_FROM_START){
			proxy.setPullLabel("下拉刷新...");
			proxy.setReleaseLabel("放开以刷新...");
			proxy.setRefreshingLabel("正在刷新...");
		}
	}
}
