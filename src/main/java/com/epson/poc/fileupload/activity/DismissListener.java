/*
 * Dialog button handler with an empty body, so a click only has the dialog's own closing
 * behaviour.
 */
package com.epson.poc.fileupload.activity;

import android.content.DialogInterface;

final class DismissListener implements DialogInterface.OnClickListener {
    final MainFragment fragment;

    DismissListener(final MainFragment fragment) {
        this.fragment = fragment;
    }

    public final void onClick(DialogInterface dialog, int which) {
    }
}
