/*
 * Finishes the refresh list activity when its back control is clicked, but only if isBackToFinish
 * returns true; otherwise the click does nothing.
 */
package com.ralretec.microcampus.ui.base;

import android.view.View;

/**
 * view.OnClickListener interface
 */

class BaseRefreshListViewBackClickListener implements View.OnClickListener {


	final BaseRefreshListViewActivity activity;

	BaseRefreshListViewBackClickListener(BaseRefreshListViewActivity baseRefreshListViewActivity) {

		this.activity = baseRefreshListViewActivity;
	}

	@Override
	public void onClick(View v) {
		if(activity.isBackToFinish()) {
			activity.finish();
		}

	}

}
