/*
 * Dispatches a finished pull on the search grid. A pull from the start calls getNewInfos(false),
 * and a pull from the end calls getMoreInfos. Any other mode does nothing.
 */
package com.ralretec.microcampus.ui.fleamarket;

import android.widget.GridView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class SearchRefreshListener implements PullToRefreshBase.OnRefreshListener<GridView> {
	final FleaMarketSearchActivity activity;
	SearchRefreshListener(FleaMarketSearchActivity activity){
		this.activity=activity;
	}
	@Override
	public void onRefresh(PullToRefreshBase<GridView> refreshView) {
		// The mode is read from the activity's mGridView, not from the refreshView argument.
		if (activity.mGridView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
			activity.getNewInfos(false);
		} else if (activity.mGridView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
			activity.getMoreInfos();
		}
	}
}
