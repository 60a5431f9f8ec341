/*
 * Handles the two buttons of a ConfirmDialog on behalf of an InviteCodeExchangeActivity.
 */
package com.ralretec.microcampus.ui.homepage.me.invitefriend;

import com.ralretec.microcampus.view.ConfirmDialog;

/**
 * 兑换弹出框监听
 */
class ExchangeDialogListener implements ConfirmDialog.ConfirmDialogListener {
    final InviteCodeExchangeActivity activity;

    ExchangeDialogListener(InviteCodeExchangeActivity invitecodeexchangeactivity) {
        activity = invitecodeexchangeactivity;
    }

    @Override
    public void onConfirm() {
        // The text is set just before finish() returns to the previous page, so it is visible only
        // until the activity closes.
        activity.mSubmitInvitedBtn.setText("亲，您已经兑换过积分了！");
        activity.finish();//返回上一级页面
    }

    /**
     * Left empty: cancelling keeps the activity open with its button unchanged.
     */
    @Override
    public void onCancel() {

    }
}
