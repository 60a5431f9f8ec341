package com.ralretec.microcampus.ui.homepage.find;

import android.view.View;

class HomePageLoadMoreListener implements View.OnClickListener {

	final PersonalHomePageActivity activity;

	HomePageLoadMoreListener(PersonalHomePageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Loads the posts older than the last one shown; the footer stays unclickable until the
		// page arrives.
		int count = activity.feedAdapter.getCount();
		if (count > 0) {
			v.setClickable(false);
			activity.loadMoreProgress.setVisibility(View.VISIBLE);
			activity.getMoreInfo(activity.feedAdapter.getItem(count - 1).getCreateAt());
		}
	}
}
