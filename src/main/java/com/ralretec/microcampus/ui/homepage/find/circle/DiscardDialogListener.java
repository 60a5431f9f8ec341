/*
 * Closes the publish screen when the confirm dialog is accepted; cancel leaves it open and does
 * nothing.
 */
package com.ralretec.microcampus.ui.homepage.find.circle;

import com.ralretec.microcampus.view.ConfirmDialog;

class DiscardDialogListener implements ConfirmDialog.ConfirmDialogListener {

	final PublicCircleActivity activity;

	DiscardDialogListener(final PublicCircleActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onConfirm() {
		activity.finish();
	}

	@Override
	public void onCancel() {

	}

}
