package com.ralretec.microcampus.ui.base;

import android.content.DialogInterface;

class BaseFragmentCancelListener implements DialogInterface.OnCancelListener {
	
	final BaseFragment fragment;
	
	BaseFragmentCancelListener(BaseFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onCancel(DialogInterface dialogInterface) {
		// Cleared first, so progressDialogCancelEvent and later callbacks see the cancelled state.
		fragment.isHandlerResult = false;
		fragment.progressDialogCancelEvent();
	}
}
