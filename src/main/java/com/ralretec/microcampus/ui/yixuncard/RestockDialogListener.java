/*
 * Routes the restock confirm dialog's answers to YixunActivity, so both buttons trigger an
 * activity action: confirming calls yixuncardRemindSupply and cancelling calls
 * yixuncardAlipayCannelTrade.
 */
package com.ralretec.microcampus.ui.yixuncard;

import com.ralretec.microcampus.view.ConfirmDialog;

class RestockDialogListener implements ConfirmDialog.ConfirmDialogListener {
    final YixunActivity activity;

    RestockDialogListener(YixunActivity activity){
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        activity.yixuncardRemindSupply();
    }

    @Override
    public void onCancel() {
        activity.yixuncardAlipayCannelTrade();
    }
}
