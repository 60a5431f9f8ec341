/*
 * Routes the confirm dialog's buttons to YixunActivity: confirming moves on to choosing a pay way,
 * and cancelling calls yixuncardAlipayCannelTrade.
 */
package com.ralretec.microcampus.ui.yixuncard;

import com.ralretec.microcampus.view.ConfirmDialog;

class DialogActionListener implements ConfirmDialog.ConfirmDialogListener {

	final YixunActivity activity;
	
	DialogActionListener(YixunActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onConfirm() {
		activity.onChoosePayWay();
	}
	
	@Override
	public void onCancel() {
		activity.yixuncardAlipayCannelTrade();
	}
}
