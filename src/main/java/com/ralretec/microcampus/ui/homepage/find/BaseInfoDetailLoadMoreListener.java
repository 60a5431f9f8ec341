/*
 * Loads the next page of the detail list when the pull-to-refresh list asks for more. The
 * activity's current request type picks whether comments or praises are requested.
 */
package com.ralretec.microcampus.ui.homepage.find;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class BaseInfoDetailLoadMoreListener implements PullToRefreshBase.OnRefreshListener<ListView> {

	final BaseInfoDetailActivity activity;

	BaseInfoDetailLoadMoreListener(BaseInfoDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		if (activity.requestType == 0) {
			activity.getCommentMoreData();
		} else {
			activity.getPariseMoreData();
		}
	}
}
