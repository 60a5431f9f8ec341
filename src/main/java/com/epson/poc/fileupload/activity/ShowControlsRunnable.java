/*
 * Runnable that shows sureButton and nameEdit, the inputs read by the printer-code submit handler,
 * only if isScanned is still false when it runs.
 */
package com.epson.poc.fileupload.activity;

import android.view.View;

final class ShowControlsRunnable implements Runnable {
    final MipcaCaptureActivity activity;

    ShowControlsRunnable(final MipcaCaptureActivity activity) {
        this.activity = activity;
    }

    public final void run() {
        if (!this.activity.isScanned) {
            this.activity.sureButton.setVisibility(View.VISIBLE);
            this.activity.nameEdit.setVisibility(View.VISIBLE);
        }
    }
}
