/*
 * Answers the confirm dialog shown by PublishVoteActivity. Confirm closes both the activity and
 * the dialog, while cancel only dismisses the dialog and the user stays on the page.
 */
package com.ralretec.microcampus.ui.homepage.find.vote;

import com.ralretec.microcampus.view.ConfirmDialog;

class PublishVoteDialogListener implements ConfirmDialog.ConfirmDialogListener {
    final PublishVoteActivity activity;
    private final ConfirmDialog dialog;

    PublishVoteDialogListener(PublishVoteActivity activity, ConfirmDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onConfirm() {
        activity.finish();
        // The dialog is dismissed even though its activity is finishing, so its window is not left
        // attached to a dead activity.
        dialog.dismiss();
    }

    @Override
    public void onCancel() {
        dialog.dismiss();
    }
}
