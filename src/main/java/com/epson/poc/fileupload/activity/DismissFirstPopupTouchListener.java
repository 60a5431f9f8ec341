/*
 * Touch handler that closes PrintedFileListActivity's item popup and clears its field, so later
 * null checks see no popup.
 */
package com.epson.poc.fileupload.activity;

import android.view.MotionEvent;
import android.view.View;

final class DismissFirstPopupTouchListener implements View.OnTouchListener {
    final PrintedFileListActivity activity;

    DismissFirstPopupTouchListener(final PrintedFileListActivity activity) {
        this.activity = activity;
    }

    public final boolean onTouch(View view, MotionEvent event) {
        if(this.activity.itemPopup != null) {
            this.activity.itemPopup.setFocusable(false);
            this.activity.itemPopup.dismiss();
            this.activity.itemPopup = null;
        }

        // Consumes every touch, even when no popup was open.
        return true;
    }
}
