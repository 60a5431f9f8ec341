package com.epson.poc.fileupload.activity;

import android.view.View;

import com.epson.poc.fileupload.model2.UploadTask;

final class ScannedHistoryClickListener implements android.view.View.OnClickListener {
    final ScannedFileListActivity activity;
    private final UploadTask item;

    ScannedHistoryClickListener(final ScannedFileListActivity activity, final UploadTask item) {
        this.activity = activity;
        this.item = item;
    }

    /**
     * Closes the item popup, then deletes this scanned entry by its history id using a new
     * DeleteFileTask.
     */
    public final void onClick(View view) {
        this.activity.itemPopup.dismiss();
        this.activity.deleteTask = this.activity.new DeleteFileTask();
        this.activity.deleteTask.execute(new String[]{String.valueOf(this.item.getHistoryId())});
    }
}
