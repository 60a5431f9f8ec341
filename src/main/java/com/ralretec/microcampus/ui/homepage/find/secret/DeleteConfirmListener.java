/*
 * Confirm callback for the delete dialog. On confirm it passes the popup's selected item to the
 * operation listener's delete; either button dismisses the dialog.
 */
package com.ralretec.microcampus.ui.homepage.find.secret;

import com.ralretec.microcampus.view.ConfirmDialog;
import com.ralretec.microcampus.view.ConfirmDialog.ConfirmDialogListener;

class DeleteConfirmListener implements ConfirmDialogListener {
	private final OperationPopup operationPopup;
	private final ConfirmDialog dalert;

	DeleteConfirmListener(OperationPopup operationPopup, ConfirmDialog dalert) {
		this.operationPopup = operationPopup;
		this.dalert = dalert;
	}

	@Override
	public void onConfirm() {
		// selectedItem is read when the user confirms, so it is the item that showFor stored most
		// recently.
		this.operationPopup.listener.delete(this.operationPopup.selectedItem);
		dalert.dismiss();
		
		
	}

	@Override
	public void onCancel() {
		dalert.dismiss();
	}
}
