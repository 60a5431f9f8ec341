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
		// In BOTH mode, getCurrentMode tells which end was pulled. The top runs doGetListViewNewData.
		// The bottom disables the footer and shows its spinner before doGetListViewMoreData.
		if (fragment.mListView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
			fragment.doGetListViewNewData();
		} else if (fragment.mListView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
			fragment.mFooterView.setClickable(false);
			fragment.mProgressBar.setVisibility(View.VISIBLE);
			fragment.doGetListViewMoreData();
		}

	}

}
