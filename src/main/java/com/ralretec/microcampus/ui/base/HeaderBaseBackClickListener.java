/*
 * Finishes the header activity when its back control is clicked, but only if isBackToFinish
 * returns true; otherwise the click is ignored.
 */
package com.ralretec.microcampus.ui.base;

import android.view.View;

/**
 * view.OnClickListener interface
 */

class HeaderBaseBackClickListener implements View.OnClickListener {


	final HeaderBaseActivity activity;

	HeaderBaseBackClickListener(HeaderBaseActivity headerBaseActivity) {

		this.activity = headerBaseActivity;
	}

	@Override
	public void onClick(View v) {
		if(activity.isBackToFinish()) {
			activity.finish();
		}

	}

}
