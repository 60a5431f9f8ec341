/*
 * Dialog button handler that calls finish() on the held MainFragment, whichever button index it is
 * called with.
 */
package com.epson.poc.fileupload.activity;

import android.content.DialogInterface;

final class FinishOnConfirmListener implements DialogInterface.OnClickListener {
    final MainFragment fragment;

    FinishOnConfirmListener(final MainFragment fragment) {
        this.fragment = fragment;
    }

    public final void onClick(DialogInterface dialog, int which) {
        this.fragment.finish();
    }
}
