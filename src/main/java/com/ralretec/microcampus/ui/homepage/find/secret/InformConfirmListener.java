/*
 * Confirm callback for the inform dialog. On confirm it passes the popup's selected item to the
 * operation listener's inform; either button dismisses the dialog.
 */
package com.ralretec.microcampus.ui.homepage.find.secret;

import com.ralretec.microcampus.view.ConfirmDialog;
import com.ralretec.microcampus.view.ConfirmDialog.ConfirmDialogListener;

class InformConfirmListener implements ConfirmDialogListener {
	private final OperationPopup operationPopup;
	private final ConfirmDialog cdialog;

	InformConfirmListener(OperationPopup operationPopup, ConfirmDialog cdialog) {
		this.operationPopup = operationPopup;
		this.cdialog = cdialog;
	}

	@Override
	public void onConfirm() {
		// selectedItem is read when the user confirms, so it is the item that showFor stored most
		// recently.
		this.operationPopup.listener.inform(this.operationPopup.selectedItem);
		cdialog.dismiss();
	}

	@Override
	public void onCancel() {
		cdialog.dismiss();
	}
}
