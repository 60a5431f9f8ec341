package com.ralretec.microcampus.ui.homepage.find;

import android.view.View;

import com.ralretec.microcampus.ui.homepage.find.model.Label;

/**
 * The tip shown when no label matches: tapping it takes the typed keyword as a new label.
 */
class ResultTipClickListener implements View.OnClickListener {

	final AddLabelActivity activity;

	ResultTipClickListener(AddLabelActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Label label = new Label();
		label.setName(activity.searchKeyword);
		LabelClickListener.pick(activity, label);
	}
}
