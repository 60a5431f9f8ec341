/*
 * Dispatches a finished pull on the fragment's grid. A pull from the start calls
 * getNewInfos(false), and a pull from the end calls getMoreInfos. Any other mode does nothing.
 */
package com.ralretec.microcampus.ui.fleamarket;

import android.widget.GridView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class RefreshListener implements PullToRefreshBase.OnRefreshListener<GridView> {
	final FleaMarketFragment fragment;

	RefreshListener(FleaMarketFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onRefresh(PullToRefreshBase<GridView> refreshView) {
		// The mode is read from the fragment's mGridView, not from the refreshView argument.
		if (fragment.mGridView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
			fragment.getNewInfos(false);
		} else if (fragment.mGridView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
			fragment.getMoreInfos();
		}
	}
}
