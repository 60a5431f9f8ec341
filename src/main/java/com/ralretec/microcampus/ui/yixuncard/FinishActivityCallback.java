/*
 * Closes the DialogHelper's activity when the tip dialog is confirmed; cancel does nothing, and
 * context must be an Activity.
 */
package com.ralretec.microcampus.ui.yixuncard;

import android.app.Activity;

import com.ralretec.microcampus.view.ConfirmDialog;

class FinishActivityCallback implements ConfirmDialog.ConfirmDialogListener {
    final DialogHelper helper;

    FinishActivityCallback(DialogHelper dialogHelper) {
        this.helper = dialogHelper;
    }

    @Override
    public void onConfirm() {
        ((Activity) this.helper.context).finish();
    }

    @Override
    public void onCancel() {
    }
}
