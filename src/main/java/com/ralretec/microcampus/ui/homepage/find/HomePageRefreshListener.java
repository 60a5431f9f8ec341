/*
 * Starts the loads for the pull-to-refresh list on PersonalHomePageActivity, choosing the request
 * from the pull direction and the current tab.
 */
package com.ralretec.microcampus.ui.homepage.find;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class HomePageRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {

	final PersonalHomePageActivity activity;

	HomePageRefreshListener(PersonalHomePageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
			// Pulling down reloads the profile and the newest page of the shown tab.
			activity.getUserData();
			if (activity.currentTab == 0) {
				activity.getNewInfo(false);
			} else {
				// No list request is made for other tabs, so loading is ended here and the refresh
				// indicator does not stay open.
				activity.finishLoading();
			}
			return;
		}
		// A pull from the end asks for the posts older than the last shown post's createAt. With
		// an empty feed or another tab, loading just ends.
		int count = activity.feedAdapter.getCount();
		if (activity.currentTab == 0 && count > 0) {
			activity.getMoreInfo(activity.feedAdapter.getItem(count - 1).getCreateAt());
		} else {
			activity.finishLoading();
		}
	}
}
