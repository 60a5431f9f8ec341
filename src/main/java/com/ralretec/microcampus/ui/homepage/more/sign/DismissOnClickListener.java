/*
 * Closes the ShowSignMessageActivity it was built with by finishing it when the attached view is
 * clicked.
 */
package com.ralretec.microcampus.ui.homepage.more.sign;

import android.view.View;

class DismissOnClickListener implements View.OnClickListener {
	final ShowSignMessageActivity activity;

	DismissOnClickListener(ShowSignMessageActivity messageActivity) {
		activity = messageActivity;
	}

	public void onClick(View v) {
		activity.finish();
	}
}
