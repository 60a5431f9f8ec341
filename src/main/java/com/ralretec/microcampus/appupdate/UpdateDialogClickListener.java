/*
 * Handles a two-button update dialog for an UpdateChecker: BUTTON1, the positive button, starts
 * the download, and any other button only dismisses the dialog.
 */
package com.ralretec.microcampus.appupdate;

import android.content.DialogInterface;

class UpdateDialogClickListener implements DialogInterface.OnClickListener {

    final UpdateChecker checker;

    UpdateDialogClickListener(UpdateChecker updateChecker) {
        checker = updateChecker;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON1) {
            checker.startDownload();
        } else {
            dialog.dismiss();
        }
    }
}
