/*
 * Touch handler that closes ScannedFileListActivity's item popup and nulls the field, so the null
 * check turns later touches into no-ops.
 */
package com.epson.poc.fileupload.activity;

import android.view.MotionEvent;
import android.view.View;

final class DismissScannedPopupTouchListener implements android.view.View.OnTouchListener {
    final ScannedFileListActivity activity;

    DismissScannedPopupTouchListener(final ScannedFileListActivity activity) {
        this.activity = activity;
    }

    public final boolean onTouch(View view, MotionEvent event) {
        if(this.activity.itemPopup != null) {
            this.activity.itemPopup.setFocusable(false);
            this.activity.itemPopup.dismiss();
            this.activity.itemPopup = null;
        }

        // Consumes every touch, whether or not a popup was open.
        return true;
    }
}
