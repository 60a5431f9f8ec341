package com.ralretec.microcampus.ui.homepage.find;

import android.view.View;

/**
 * Opens the personal page of the post's author.
 */
class AvatarClickListener implements View.OnClickListener {

	final FindInfoCenterDetailActivity activity;

	AvatarClickListener(FindInfoCenterDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.openPersonalHome(activity.findInfo.getUser());
	}
}
