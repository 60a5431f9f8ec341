/*
 * Updates the activity's load-more footer text as a pull from the list's bottom end moves through
 * its states, while pulls from the top leave the footer untouched.
 */
package com.ralretec.microcampus.ui.base;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * PullToRefreshBase.OnPullEventListener interface
 */

class BaseRefreshListViewPullEventListener implements PullToRefreshBase.OnPullEventListener<ListView> {

	final BaseRefreshListViewActivity activity;

	BaseRefreshListViewPullEventListener(BaseRefreshListViewActivity baseRefreshListViewActivity) {
		this.activity = baseRefreshListViewActivity;

	}

	@Override
	public void onPullEvent(PullToRefreshBase<ListView> refreshView,
			PullToRefreshBase.State state, PullToRefreshBase.Mode direction) {
		if (direction == PullToRefreshBase.Mode.PULL_FROM_END) {
			switch (state) {
			case RESET:
				activity.mLoadMoreText.setText("上拉查看更多数据");
				break;

			case PULL_TO_REFRESH:
				activity.mLoadMoreText.setText("上拉查看更多数据");
				break;
			case RELEASE_TO_REFRESH:
				activity.mLoadMoreText.setText("释放查看更多数据");
				break;
			// While the load runs, the footer can no longer be tapped, and the list's built-in
			// footer loading view is hidden so the activity's own footer text shows the loading
			// state.
			case REFRESHING:
				activity.mFooterView.setClickable(false);
				activity.mLoadMoreText.setText("正在加载...");
				activity.mListView.setFooterLoadingViewVisible(false);
				break;
			default:
				break;
			}
		}

	}

}
