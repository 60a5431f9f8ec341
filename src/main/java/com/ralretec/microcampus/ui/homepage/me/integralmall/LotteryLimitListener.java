/*
 * Closes the activity's no-chance dialog and puts the out-of-chances text on the scratch card;
 * both buttons do the same, so either choice leaves the card showing that message.
 */
package com.ralretec.microcampus.ui.homepage.me.integralmall;

import com.ralretec.microcampus.view.ConfirmDialog;

class LotteryLimitListener implements ConfirmDialog.ConfirmDialogListener {
    final LotteryActivity activity;

    LotteryLimitListener(LotteryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        activity.noChanceDialog.dismiss();
        activity.setupScratchCard("你今天刮奖次数已用完");
    }

    @Override
    public void onCancel() {
        activity.noChanceDialog.dismiss();
        activity.setupScratchCard("你今天刮奖次数已用完");
    }
}
