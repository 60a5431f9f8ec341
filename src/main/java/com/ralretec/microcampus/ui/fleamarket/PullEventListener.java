/*
 * Sets the pull-to-refresh labels on the fragment's grid by pull direction: an end pull gets
 * load-more wording and a start pull gets refresh wording.
 */
package com.ralretec.microcampus.ui.fleamarket;

import android.widget.GridView;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

class PullEventListener implements PullToRefreshBase.OnPullEventListener<GridView> {
	final FleaMarketFragment fragment;
	PullEventListener(FleaMarketFragment fragment){
		this.fragment=fragment;
	}
	@Override
	public void onPullEvent(PullToRefreshBase<GridView> refreshView,
			PullToRefreshBase.State pullFromTop,PullToRefreshBase.Mode mode) {
		// This proxy covers both the start and end loading layouts, so the labels set below apply
		// to header and footer alike. Any other mode leaves the labels unchanged.
		ILoadingLayout proxy = refreshView.getLoadingLayoutProxy(true, true);
		if (mode == PullToRefreshBase.Mode.PULL_FROM_END) {
			// An end pull clears the loading drawable of the footer layout only.
			refreshView.getLoadingLayoutProxy(false, true).setLoadingDrawable(null);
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
