/*
 * Starts the label selection screen for a result under request code 0, so the publish activity
 * receives the pick in its result callback.
 */
package com.ralretec.microcampus.ui.homepage.find.circle;

import android.content.Intent;
import android.view.View;

import com.ralretec.microcampus.ui.homepage.find.label.SelectLabelActivity;

class SelectLabelClickListener implements View.OnClickListener {

	final PublicCircleActivity activity;

	SelectLabelClickListener(final PublicCircleActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, SelectLabelActivity.class);
		activity.startActivityForResult(intent, 0);
	}

}
