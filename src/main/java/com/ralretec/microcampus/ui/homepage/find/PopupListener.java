package com.ralretec.microcampus.ui.homepage.find;

import com.ralretec.microcampus.ui.homepage.more.SharePupopWindowListener;

/**
 * Hides the detail screen's shadow when its share menu closes.
 */
class PopupListener implements SharePupopWindowListener {

	final FindInfoCenterDetailActivity activity;

	PopupListener(FindInfoCenterDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void dismiss() {
		activity.hideShadow();
	}
}
