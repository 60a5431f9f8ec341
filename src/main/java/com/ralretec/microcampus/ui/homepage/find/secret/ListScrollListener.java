package com.ralretec.microcampus.ui.homepage.find.secret;

import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;

/**
 * Keeps the publish button in step with the list's callbacks. The visibility checks make repeated
 * calls no-ops.
 */
class ListScrollListener implements PullToRefreshAdapterViewBase.ScrollStateListener {

	final CampusSecretMainActivity activity;

	ListScrollListener(CampusSecretMainActivity activity) {
		this.activity = activity;
	}

	// Shows the publish button if it is hidden
	@Override
	public void show() {
		if (activity.mPublishSecretTv.getVisibility() == View.GONE) {
			activity.mPublishSecretTv.setVisibility(View.VISIBLE);
		}
	}

	// Hides the publish button if it is shown
	@Override
	public void hide() {
		if (activity.mPublishSecretTv.getVisibility() == View.VISIBLE) {
			activity.mPublishSecretTv.setVisibility(View.GONE);
		}
	}
}
