/*
 * Reacts to the lottery confirm dialog by updating the activity's lottery state and requesting
 * again. Confirm opens the share dialog when both a lottery id and a share id already exist;
 * otherwise it gives the activity a lottery id and requests. Cancel clears the scratch card text
 * and requests again.
 */
package com.ralretec.microcampus.ui.homepage.me.integralmall;

import com.ralretec.microcampus.view.ConfirmDialog;

class LotteryConfirmListener implements ConfirmDialog.ConfirmDialogListener {
    final LotteryActivity activity;

    private final ConfirmDialog dialog;

    LotteryConfirmListener(LotteryActivity activity, ConfirmDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onConfirm() {
        if (activity.lotteryId > 0 && activity.shareId > 0) {
            activity.showShareDialog();
        } else {
            activity.lotteryId = activity.lotteryId > 0 ? activity.lotteryId : System.currentTimeMillis() % 10;
            activity.requestLottery("");
        }
        dialog.dismiss();
        activity.requestLottery("");
    }

    @Override
    public void onCancel() {
        activity.setupScratchCard("");
        activity.requestLottery("");
        dialog.dismiss();
    }
}
