package com.ralretec.microcampus.ui.homepage;

import com.ralretec.microcampus.ui.homepage.more.DismissCallback;

class MainTabActionListener implements DismissCallback {

	final MainTabActivity activity;

	MainTabActionListener(MainTabActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onDismissed() {
		activity.hideShadow();
	}

}
