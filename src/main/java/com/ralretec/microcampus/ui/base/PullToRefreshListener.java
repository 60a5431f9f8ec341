/*
 * Routes a pull-to-refresh gesture on the activity's list by its current mode. A pull from the
 * start calls doGetListViewNewData and a pull from the end calls doGetListViewMoreData. Any other
 * mode does nothing.
 */
package com.ralretec.microcampus.ui.base;

import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;

class PullToRefreshListener implements OnRefreshListener<ListView> {
	
	final BaseRefreshListViewActivity activity;
	
	PullToRefreshListener(BaseRefreshListViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		if (activity.mListView.getCurrentMode() == Mode.PULL_FROM_START) {
			activity.doGetListViewNewData();
		} else if (activity.mListView.getCurrentMode() == Mode.PULL_FROM_END) {
			// Locks the footer and shows the progress bar as LoadMoreClickListener does, but
			// leaves the footer text unchanged.
			activity.mFooterView.setClickable(false);
			activity.mProgressBar.setVisibility(View.VISIBLE);
			activity.doGetListViewMoreData();
		}
	}
}
