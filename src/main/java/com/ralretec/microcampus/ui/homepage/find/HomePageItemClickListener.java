package com.ralretec.microcampus.ui.homepage.find;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

class HomePageItemClickListener implements AdapterView.OnItemClickListener {

	final PersonalHomePageActivity activity;

	HomePageItemClickListener(PersonalHomePageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions count the header rows; only a post on the feed tab opens its detail.
		int index = position - ((ListView) parent).getHeaderViewsCount();
		if (activity.currentTab == 0 && index >= 0 && index < activity.feedAdapter.getCount()) {
			activity.openFindInfo(activity, activity.feedAdapter.getItem(index));
		}
	}
}
