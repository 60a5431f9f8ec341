/*
 * Opens the info page of the first label in the list given at construction. Later labels are
 * ignored, and an empty list makes get(0) throw.
 */
package com.ralretec.microcampus.ui.homepage.find.circle;

import android.view.View;

import com.ralretec.microcampus.ui.homepage.find.FindUtils;
import com.ralretec.microcampus.ui.homepage.find.model.Label;

import java.util.List;

class LabelClickListener implements View.OnClickListener {

	final CircleInfoDetailActivity activity;
	private final List<Label> labels;

	LabelClickListener(final CircleInfoDetailActivity activity,
			List<Label> labels) {
		this.activity = activity;
		this.labels = labels;
	}

	@Override
	public void onClick(View v) {
		FindUtils.openLabelInfo(activity, labels.get(0));
	}
}
