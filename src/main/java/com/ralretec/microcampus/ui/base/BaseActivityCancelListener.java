package com.ralretec.microcampus.ui.base;

import android.content.DialogInterface;

class BaseActivityCancelListener implements DialogInterface.OnCancelListener {
	
	final BaseActivity activity;
	
	BaseActivityCancelListener(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialogInterface) {
		// Cleared before progressDialogCancelEvent, so that hook already sees isHandlerResult as false.
		activity.isHandlerResult = false;
		activity.progressDialogCancelEvent();
	}
}
