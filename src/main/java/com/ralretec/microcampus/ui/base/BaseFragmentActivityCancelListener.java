package com.ralretec.microcampus.ui.base;

import android.content.DialogInterface;

class BaseFragmentActivityCancelListener implements DialogInterface.OnCancelListener {
	
	final BaseFragmentActivity activity;
	
	BaseFragmentActivityCancelListener(BaseFragmentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialogInterface) {
		// Cleared before progressDialogCancelEvent, so callbacks arriving later can skip their UI updates.
		activity.isHandlerResult = false;
		activity.progressDialogCancelEvent();
	}

}
