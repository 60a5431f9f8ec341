/*
 * Passes the tapped entry of AddLabelActivity's matchedLabels to LabelClickListener.pick.
 */
package com.ralretec.microcampus.ui.homepage.find;

import android.view.View;
import android.widget.AdapterView;

/**
 * Picks the tapped search result.
 */
class LabelItemClickListener implements AdapterView.OnItemClickListener {

	final AddLabelActivity activity;

	LabelItemClickListener(AddLabelActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// A position at or past the end of matchedLabels is ignored.
		if (position < activity.matchedLabels.size()) {
			LabelClickListener.pick(activity, activity.matchedLabels.get(position));
		}
	}
}
