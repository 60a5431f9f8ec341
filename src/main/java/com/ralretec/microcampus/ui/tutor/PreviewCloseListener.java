/*
 * Closes the preview by forwarding every click to the activity's back method.
 */
package com.ralretec.microcampus.ui.tutor;

import android.view.View;

class PreviewCloseListener implements View.OnClickListener {

	final PreviewActivity activity;

	PreviewCloseListener(PreviewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.back();
	}
}
