/*
 * Routes the stop-sell confirm dialog's answer: confirming makes the detail activity send its
 * stop-sell request, and cancelling does nothing.
 */
package com.ralretec.microcampus.ui.fleamarket;

import com.ralretec.microcampus.view.ConfirmDialog;

class DetailListener implements ConfirmDialog.ConfirmDialogListener {
	final FleaMarketDetailActivity activity;

	DetailListener(FleaMarketDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onConfirm() {
		activity.doStopSellRequest();
	}

	@Override
	public void onCancel() {
	}
}
