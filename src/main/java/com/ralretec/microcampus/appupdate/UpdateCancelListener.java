/*
 * Sets the owning UpdateChecker's cancelled flag when its progress dialog is cancelled, so that
 * UpdateResponseCallback.onSuccess skips the normal update result.
 */
package com.ralretec.microcampus.appupdate;

import android.content.DialogInterface;

class UpdateCancelListener implements DialogInterface.OnCancelListener{

    final UpdateChecker checker;

    UpdateCancelListener(UpdateChecker updateChecker) {
        checker = updateChecker;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        checker.cancelled = true;
    }
}
