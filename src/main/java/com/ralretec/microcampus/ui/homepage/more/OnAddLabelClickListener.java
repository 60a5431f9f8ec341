/*
 * Opens the label chooser for the moment being written and passes no extras, so the chooser starts
 * without the current label.
 */
package com.ralretec.microcampus.ui.homepage.more;

import android.content.Intent;
import android.view.View;

import com.ralretec.microcampus.ui.homepage.find.label.SelectLabelActivity;

class OnAddLabelClickListener implements View.OnClickListener {

	final WriteMomentActivity activity;

	OnAddLabelClickListener(WriteMomentActivity activity) {
		this.activity = activity;
	}

	/**
	 * Each tap starts a new chooser.
	 */
	@Override
	public void onClick(View v) {
		// The chosen label comes back under request code 0.
		activity.startActivityForResult(new Intent(activity, SelectLabelActivity.class), 0);
	}
}
