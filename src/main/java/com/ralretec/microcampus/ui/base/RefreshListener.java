package com.ralretec.microcampus.ui.base;

import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * PullToRefreshBase.OnRefreshListener interface
 */

class RefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {


	final BaseRefreshListViewFragment fragment;

	RefreshListener(BaseRefreshListViewFragment baseRefreshListViewFragment) {

		this.fragment = baseRefreshListViewFragment;
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// In BOTH mode, getCurrentMode tells which end was pulled. The top runs onPullDownRefresh.
		// The bottom disables the footer and shows its spinner before onLoadMore.
		if (fragment.listView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
			fragment.onPullDownRefresh();
		} else if (fragment.listView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
			fragment.loadMoreView.setClickable(false);
			fragment.loadMoreProgressBar.setVisibility(View.VISIBLE);
			fragment.onLoadMore();
		}

	}

}
