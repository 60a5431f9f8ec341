/*
 * Forwards each click to the writing screen's publishMoment and does nothing else.
 */
package com.ralretec.microcampus.ui.homepage.more;

import android.view.View;

class ActionBarSendListener implements View.OnClickListener {

	final WriteMomentActivity activity;

	ActionBarSendListener(WriteMomentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.publishMoment();
	}
}
