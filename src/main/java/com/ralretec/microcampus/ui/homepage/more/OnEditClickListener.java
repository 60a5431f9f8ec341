/*
 * Hides the expression panel of WriteMomentActivity when the view it is set on is clicked; it
 * keeps no state of its own.
 */
package com.ralretec.microcampus.ui.homepage.more;

import android.view.View;

class OnEditClickListener implements View.OnClickListener {

	final WriteMomentActivity activity;

	OnEditClickListener(WriteMomentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Typing closes the expression panel.
		activity.faceChooseLayout.setVisibility(View.GONE);
	}
}
