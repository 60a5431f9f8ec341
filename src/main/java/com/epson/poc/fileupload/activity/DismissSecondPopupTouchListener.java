/*
 * Touch handler that closes PrintedFileListActivity's refund popup and clears the field, so a
 * repeat touch does nothing.
 */
package com.epson.poc.fileupload.activity;

import android.view.MotionEvent;
import android.view.View;

final class DismissSecondPopupTouchListener implements View.OnTouchListener {
    final PrintedFileListActivity activity;

    DismissSecondPopupTouchListener(final PrintedFileListActivity activity) {
        this.activity = activity;
    }

    public final boolean onTouch(View view, MotionEvent event) {
        if(this.activity.refundPopup != null) {
            this.activity.refundPopup.setFocusable(false);
            this.activity.refundPopup.dismiss();
            this.activity.refundPopup = null;
        }

        // Consumes every touch, even with no refund popup showing.
        return true;
    }
}
