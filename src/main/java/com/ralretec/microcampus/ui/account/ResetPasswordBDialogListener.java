/*
 * Answers the confirm dialog raised by ResetPasswordBActivity's security-code handler. Cancel
 * dismisses the dialog and finishes reset screens A and B when AppManager still tracks them.
 * Confirm starts ResetPasswordCActivity with the phone number and the isRegister string, finishes
 * screen B and then dismisses the dialog.
 */
package com.ralretec.microcampus.ui.account;

import android.content.Intent;

import com.ralretec.microcampus.AppManager;
import com.ralretec.microcampus.view.ConfirmDialog;

class ResetPasswordBDialogListener implements ConfirmDialog.ConfirmDialogListener {
    /**
     * The activity is reached through this handler's activity field rather than held directly.
     */
    final ResetPasswordBActivity.SumbitSecurityCodeHandler bActivity;

    private final String isRegister;

    private final ConfirmDialog dialog;

    ResetPasswordBDialogListener(ResetPasswordBActivity.SumbitSecurityCodeHandler dialoghelper, String s, ConfirmDialog resetpassworddialog) {
        bActivity = dialoghelper;
        isRegister = s;
        dialog = resetpassworddialog;
    }

    @Override
    public void onCancel() {
        dialog.dismiss();
        if(AppManager.getAppManager().isActivityExists(com.ralretec.microcampus.ui.account.ResetPasswordAActivity.class)) {
            AppManager.getAppManager().finishActivity(com.ralretec.microcampus.ui.account.ResetPasswordAActivity.class);
        }
        if(AppManager.getAppManager().isActivityExists(com.ralretec.microcampus.ui.account.ResetPasswordBActivity.class)) {
            AppManager.getAppManager().finishActivity(com.ralretec.microcampus.ui.account.ResetPasswordBActivity.class);
        }

    }

    @Override
    public void onConfirm() {
        Intent intent = new Intent(bActivity.activity, com.ralretec.microcampus.ui.account.ResetPasswordCActivity.class);
        intent.putExtra("phone_num", bActivity.activity.phoneNum);
        // isRegister is passed on as the same String given to the constructor.
        intent.putExtra("isRegister", isRegister);
        bActivity.activity.startActivity(intent);
        bActivity.activity.finish();
        dialog.dismiss();
    }
}
