/*
 * Forwards the DismissCallback notification to BaseWebViewActivity.dismissPopWindows.
 */
package com.ralretec.microcampus.ui.common;

import com.ralretec.microcampus.ui.homepage.more.DismissCallback;

class WebActionListener implements DismissCallback {
	final BaseWebViewActivity activity;

	WebActionListener(BaseWebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismissed() {
		activity.dismissPopWindows();
	}
}
