package com.ralretec.microcampus.ui.homepage.find;

import com.ralretec.microcampus.ui.homepage.more.SharePupopWindowListener;

class MenuCallback implements SharePupopWindowListener {

	final PersonalHomePageActivity activity;

	MenuCallback(PersonalHomePageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void dismiss() {
		// The shadow behind the menu goes when the menu closes.
		activity.hideShadow();
	}
}
