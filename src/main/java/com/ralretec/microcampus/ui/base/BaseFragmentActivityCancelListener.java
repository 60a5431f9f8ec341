package com.ralretec.microcampus.ui.base;

import android.content.DialogInterface;

class BaseFragmentActivityCancelListener implements DialogInterface.OnCancelListener {
	
	final BaseFragmentActivity activity;
	
	BaseFragmentActivityCancelListener(BaseFragmentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialogInterface) {
		// Cleared before onCancelLoading, so callbacks arriving later can skip their UI updates.
		activity.progressActive = false;
		activity.onCancelLoading();
	}

}
