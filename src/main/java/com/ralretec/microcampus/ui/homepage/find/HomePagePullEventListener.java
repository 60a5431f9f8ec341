/*
 * Sets the "last updated" label of the top loading layout while the list is being pulled down from
 * its start.
 */
package com.ralretec.microcampus.ui.homepage.find;

import android.text.format.DateUtils;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class HomePagePullEventListener implements PullToRefreshBase.OnPullEventListener<ListView> {

	final PersonalHomePageActivity activity;

	HomePagePullEventListener(PersonalHomePageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPullEvent(PullToRefreshBase<ListView> refreshView, PullToRefreshBase.State state,
			PullToRefreshBase.Mode direction) {
		// Pulling down shows when the list was last refreshed.
		if (state == PullToRefreshBase.State.PULL_TO_REFRESH && direction == PullToRefreshBase.Mode.PULL_FROM_START) {
			// The label comes from the clock at the moment of the pull and shows an abbreviated
			// date and time.
			String label = DateUtils.formatDateTime(activity, System.currentTimeMillis(),
					DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
			// The arguments (true, false) select only the start (top) loading layout, so the
			// bottom layout keeps its own label.
			refreshView.getLoadingLayoutProxy(true, false).setLastUpdatedLabel(label);
		}
	}
}
