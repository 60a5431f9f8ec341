package com.ralretec.microcampus.ui.homepage.find;

import android.view.View;

/**
 * The message centre's footer loads the next page.
 */
class LoadMoreClickListener implements View.OnClickListener {

	final FindInfoCenterActivity activity;

	LoadMoreClickListener(FindInfoCenterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.getMoreInfos();
	}
}
