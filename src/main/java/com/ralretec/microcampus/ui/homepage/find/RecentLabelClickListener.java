/*
 * Turns a tap on one of the recently used labels into the same pick other label taps make, by
 * handing that label and the add-label screen to LabelClickListener.pick.
 */
package com.ralretec.microcampus.ui.homepage.find;

import android.view.View;

import com.ralretec.microcampus.ui.homepage.find.model.Label;

/**
 * Picks one of the recently used labels.
 */
class RecentLabelClickListener implements View.OnClickListener {

	final AddLabelActivity activity;
	private final Label label;

	RecentLabelClickListener(AddLabelActivity activity, Label label) {
		this.activity = activity;
		this.label = label;
	}

	@Override
	public void onClick(View v) {
		LabelClickListener.pick(activity, label);
	}
}
