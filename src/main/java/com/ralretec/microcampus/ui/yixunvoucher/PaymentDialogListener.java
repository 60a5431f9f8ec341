/*
 * Handles the buttons of the trade dialog. Confirm calls yixuncardRemindSupply with the current
 * card's par value; cancel shows progress and cancels the trade. Unlike CancelDialogListener,
 * neither branch dismisses a dialog here.
 */
package com.ralretec.microcampus.ui.yixunvoucher;

import com.ralretec.microcampus.R;
import com.ralretec.microcampus.view.ConfirmDialog;

/**
 * 取消交易弹窗
 */
class PaymentDialogListener implements ConfirmDialog.ConfirmDialogListener {
	final YixunkaMainActivity yixunkaActivity;
	PaymentDialogListener(YixunkaMainActivity activity) {
		this.yixunkaActivity = activity;
	}
	@Override
	public void onConfirm() {
		yixunkaActivity.yixuncardRemindSupply(yixunkaActivity.mCurCardJson.getParValue());
	}

	@Override
	public void onCancel() {
		yixunkaActivity.showProgress(yixunkaActivity.getString(R.string.yixun_progress_cancel_trade), false, true);
		yixunkaActivity.yixuncardAlipayCannelTrade();
	}
}
