/*
 * Forwards the dismiss callback to the detail activity, which then closes its pop-up windows.
 */
package com.ralretec.microcampus.ui.homepage.find.circle;

import com.ralretec.microcampus.ui.homepage.more.DismissCallback;

class CircleRefreshListener implements DismissCallback {

	final CircleInfoDetailActivity activity;

	CircleRefreshListener(final CircleInfoDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismissed() {
		activity.dismissPopWindows();
	}
}
