package com.ralretec.microcampus.ui.homepage.find;

import android.view.View;

import com.ralretec.microcampus.ui.homepage.find.model.FindLabel;

/**
 * Picks one of the recently used labels.
 */
class RecentLabelClickListener implements View.OnClickListener {

	final AddLabelActivity activity;
	private final FindLabel label;

	RecentLabelClickListener(AddLabelActivity activity, FindLabel label) {
		this.activity = activity;
		this.label = label;
	}

	@Override
	public void onClick(View v) {
		LabelClickListener.pick(activity, label);
	}
}
