/*
 * Handles the ShareDialog from UpdateChecker.showUpdateDialog: either button dismisses the dialog,
 * and confirm also reports true to the checker's share listener.
 */
package com.ralretec.microcampus.appupdate;

import com.ralretec.microcampus.ui.homepage.ShareDialog;
import com.ralretec.microcampus.view.ConfirmDialog;

class UpdateShareDialogListener implements ConfirmDialog.ConfirmDialogListener{

    final UpdateChecker checker;
    private final ShareDialog dialog;

    UpdateShareDialogListener(UpdateChecker updateChecker, ShareDialog shareDialog) {
        checker = updateChecker;
        dialog = shareDialog;
    }

    @Override
    public void onConfirm() {
        dialog.dismiss();
        // The share listener is optional; when it was never set, confirm only closes the dialog.
        if (checker.shareListener != null)
            checker.shareListener.onResult(true);
    }

    @Override
    public void onCancel() {
        dialog.dismiss();
    }
}
