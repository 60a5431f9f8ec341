/*
 * Handles the two buttons of a confirm dialog for the voucher activity. Confirm closes the dialog
 * and starts the pay session again; cancel shows progress and asks the activity to cancel the
 * trade.
 */
package com.ralretec.microcampus.ui.yixunvoucher;

import com.ralretec.microcampus.R;
import com.ralretec.microcampus.view.ConfirmDialog;

class CancelDialogListener implements ConfirmDialog.ConfirmDialogListener {
	private final ConfirmDialog confirmDialog;
	final YixunkaMainActivity yixunkaActivity;

	CancelDialogListener(YixunkaMainActivity activity, ConfirmDialog confirmDialog) {
		this.yixunkaActivity = activity;
		this.confirmDialog = confirmDialog;
	}

	@Override
	public void onConfirm() {
		confirmDialog.dismiss();
		yixunkaActivity.doPaySession();
	}

	@Override
	public void onCancel() {
		// Progress goes up before the cancel request is sent, and the dialog is dismissed only
		// after both steps.
		yixunkaActivity.showProgress(yixunkaActivity.getString(R.string.yixun_progress_cancel_trade), false, true);
		yixunkaActivity.yixuncardAlipayCannelTrade();
		confirmDialog.dismiss();
	}
}
