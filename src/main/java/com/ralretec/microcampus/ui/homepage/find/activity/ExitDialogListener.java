/*
 * Answers a ConfirmDialog shown on PublishActivityActivity: confirming closes the publish screen
 * and then the dialog, and cancelling closes only the dialog so editing continues.
 */
package com.ralretec.microcampus.ui.homepage.find.activity;

import com.ralretec.microcampus.view.ConfirmDialog;

class ExitDialogListener implements ConfirmDialog.ConfirmDialogListener {
    final PublishActivityActivity activity;
    private final ConfirmDialog dialog;

    ExitDialogListener(PublishActivityActivity activity, ConfirmDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onConfirm() {
        activity.finish();
        dialog.dismiss();
    }

    @Override
    public void onCancel() {
        dialog.dismiss();
    }
}
