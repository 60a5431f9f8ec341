/*
 * Opens NewsListItemActivity for a tapped child row and passes the id and title of the matching
 * nested entry in the activity's newsHeadLines.
 */
package com.ralretec.microcampus.ui.cncampus;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;

//切换
class NewsChildClickListener implements OnChildClickListener {

	final NewsMainActivity activity;

	NewsChildClickListener(NewsMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		// The group and child positions index newsHeadLines and each entry's nested list directly,
		// so both must be in the same order as the list's rows.
		String title=activity.newsHeadLines.get(groupPosition).getNewsHeadLines().get(childPosition).getTitle();
		String newsId=activity.newsHeadLines.get(groupPosition).getNewsHeadLines().get(childPosition).getId();
		Intent intent=new Intent(activity,NewsListItemActivity.class);
		intent.putExtra("id", newsId);
		intent.putExtra("title",title);
		activity.startActivity(intent);
		// Returning true marks the click as handled.
		return true;
	}
}
