package com.epson.poc.fileupload.activity;

import android.content.DialogInterface;

import com.epson.poc.fileupload.filelist.ScanFragment;

final class ExitOnConfirmListener implements DialogInterface.OnClickListener {
    final MainFragment fragment;

    ExitOnConfirmListener(final MainFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Clears scanSaved before going back, so the tab switcher no longer asks for confirmation.
     */
    public final void onClick(DialogInterface dialog, int which) {
        ScanFragment.scanSaved = false;
        this.fragment.onBackPressed();
    }
}
