package com.ralretec.microcampus.ui.homepage;

import com.ralretec.microcampus.ui.homepage.more.SharePupopWindowListener;

/**
 * Hides the main tab's shadow when the circle post share sheet closes.
 */
class MainTabShareDismissListener implements SharePupopWindowListener {

	final MainTabActivity activity;

	MainTabShareDismissListener(MainTabActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void dismiss() {
		activity.hideShadow();
	}

}
