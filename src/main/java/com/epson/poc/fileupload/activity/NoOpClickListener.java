/*
 * Dialog button handler with an empty body; a click only closes the dialog through the dialog's
 * own handling.
 */
package com.epson.poc.fileupload.activity;

import android.content.DialogInterface;

final class NoOpClickListener implements android.content.DialogInterface.OnClickListener {
    final MainFragment fragment;

    NoOpClickListener(final MainFragment fragment) {
        this.fragment = fragment;
    }

    public final void onClick(DialogInterface dialog, int which) {
    }
}
