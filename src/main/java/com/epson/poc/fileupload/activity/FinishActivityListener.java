/*
 * Click handler that finishes MipcaCaptureActivity; unlike the printer-code submit path, it sets
 * no result first.
 */
package com.epson.poc.fileupload.activity;

import android.view.View;

final class FinishActivityListener implements View.OnClickListener {
    final MipcaCaptureActivity activity;

    FinishActivityListener(final MipcaCaptureActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        this.activity.finish();
    }
}
