/*
 * Handles a dialog button press by dismissing the dialog and then finishing the
 * ActivityApplyActivity it was built with, whichever button was pressed.
 */
package com.ralretec.microcampus.ui.activity;

import android.content.DialogInterface;

class ApplyDialogClickListener implements DialogInterface.OnClickListener{

    final ActivityApplyActivity activity;

    ApplyDialogClickListener(ActivityApplyActivity activity){
      this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
    }
}
