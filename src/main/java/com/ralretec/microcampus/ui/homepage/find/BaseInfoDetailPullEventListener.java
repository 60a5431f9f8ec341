/*
 * Listens for pull events on the detail activity's pull-to-refresh list and takes no action for
 * any state or direction. It only holds the activity reference.
 */
package com.ralretec.microcampus.ui.homepage.find;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class BaseInfoDetailPullEventListener implements PullToRefreshBase.OnPullEventListener<ListView> {

	final BaseInfoDetailActivity activity;

	BaseInfoDetailPullEventListener(BaseInfoDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPullEvent(PullToRefreshBase<ListView> refreshView,
			PullToRefreshBase.State state, PullToRefreshBase.Mode direction) {
	}

}
