/*
 * Closes a notice dialog shown on the exchange detail page. Confirm and cancel behave the same
 * way: each one only dismisses the dialog it was built with, so neither button starts any further
 * work.
 */
package com.ralretec.microcampus.ui.homepage.me.integralmall;

import com.ralretec.microcampus.view.ConfirmDialog;
import com.ralretec.microcampus.view.ConfirmDialog.ConfirmDialogListener;

class ExchangeNoticeListener implements ConfirmDialogListener {
	final IntegralExchangeDetailActivity activity;
	private final ConfirmDialog dialog;

	ExchangeNoticeListener(IntegralExchangeDetailActivity integralExchangeDetailActivity,
			ConfirmDialog confirmDialog) {
		this.activity = integralExchangeDetailActivity;
		this.dialog = confirmDialog;
	}

	@Override
	public void onConfirm() {
		dialog.dismiss();
	}

	@Override
	public void onCancel() {
		dialog.dismiss();
	}
}
