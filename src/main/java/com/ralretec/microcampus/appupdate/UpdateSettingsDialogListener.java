/*
 * Handles the confirm dialog that startDownload shows when permission is missing: confirm opens
 * the system security settings through the checker's context, and cancel does nothing.
 */
package com.ralretec.microcampus.appupdate;

import android.content.Intent;

import com.ralretec.microcampus.view.ConfirmDialog;

class UpdateSettingsDialogListener implements ConfirmDialog.ConfirmDialogListener{

    final UpdateChecker checker;

    UpdateSettingsDialogListener(UpdateChecker updateChecker) {
        checker = updateChecker;
    }

    @Override
    public void onConfirm() {
        Intent dialogIntent = new Intent();
        dialogIntent.setAction("android.settings.SECURITY_SETTINGS");
        checker.context.startActivity(dialogIntent);
    }

    @Override
    public void onCancel() {
    }
}
