/*
 * Menu click handler for a scanned-file row that replaces the item popup with the refund popup for
 * the same UploadTask.
 */
package com.epson.poc.fileupload.activity;

import android.view.LayoutInflater;
import android.view.View;

import com.epson.poc.fileupload.model2.UploadTask;

final class ScannedFileMenuListener implements android.view.View.OnClickListener {
    final ScannedFileListActivity activity;
    private final LayoutInflater inflater;
    private final UploadTask item;

    ScannedFileMenuListener(final ScannedFileListActivity activity, final LayoutInflater inflater, final UploadTask item) {
        this.activity = activity;
        this.inflater = inflater;
        this.item = item;
    }

    /**
     * Dismisses the item popup before opening the refund popup for the same scanned item, passing
     * mainView.
     */
    public final void onClick(View view) {
        // itemPopup must still be set when clicked; dismissing it first keeps only one popup on
        // screen, and mainView is passed where the printed-file list passes listLayout.
        this.activity.itemPopup.dismiss();
        this.activity.showRefundPopup(this.inflater, this.activity.mainView, this.item);
    }
}
