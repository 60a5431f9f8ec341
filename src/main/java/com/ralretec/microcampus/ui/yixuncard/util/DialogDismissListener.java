/*
 * Cancel listener that dismisses the dialog given at construction rather than the interface passed
 * to onCancel.
 */
package com.ralretec.microcampus.ui.yixuncard.util;

import android.app.Dialog;
import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnCancelListener {
    private final Dialog dialog;

    DialogDismissListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        this.dialog.dismiss();
    }
}
