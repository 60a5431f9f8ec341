/*
 * Confirm-dialog callback for SelectLabelActivity: confirming closes the activity, while
 * cancelling does nothing and leaves the user on the screen.
 */
package com.ralretec.microcampus.ui.homepage.find.label;

import com.ralretec.microcampus.view.ConfirmDialog;

class ExitDialogListener implements ConfirmDialog.ConfirmDialogListener {

	final SelectLabelActivity activity;

	ExitDialogListener(SelectLabelActivity selectlabelactivity) {
		activity = selectlabelactivity;
	}

	@Override
	public void onConfirm() {
		activity.finish();
	}

	@Override
	public void onCancel() {
	}
}
