package com.ralretec.microcampus.ui.homepage.find;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * While the message centre is pulled up, the footer says what letting go will do.
 */
class PullEventListener implements PullToRefreshBase.OnPullEventListener<ListView> {

	final FindInfoCenterActivity activity;

	PullEventListener(FindInfoCenterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPullEvent(PullToRefreshBase<ListView> refreshView, PullToRefreshBase.State state,
			PullToRefreshBase.Mode direction) {
		if (state == PullToRefreshBase.State.RELEASE_TO_REFRESH) {
			activity.loadMoreText.setText("松开加载更多");
		} else if (state == PullToRefreshBase.State.REFRESHING) {
			activity.loadMoreText.setText("正在加载...");
		}
	}
}
