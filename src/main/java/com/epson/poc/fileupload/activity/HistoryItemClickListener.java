package com.epson.poc.fileupload.activity;

import android.view.View;

import com.epson.poc.fileupload.model2.UploadTask;

final class HistoryItemClickListener implements View.OnClickListener {
    final PrintedFileListActivity activity;
    private final UploadTask item;

    HistoryItemClickListener(final PrintedFileListActivity activity, final UploadTask item) {
        this.activity = activity;
        this.item = item;
    }

    /**
     * Closes the item popup, then deletes this entry by its history id. Each click starts a new
     * DeleteFileTask.
     */
    public final void onClick(View view) {
        this.activity.itemPopup.dismiss();
        this.activity.deleteTask = this.activity.new DeleteFileTask();
        this.activity.deleteTask.execute(new String[]{String.valueOf(this.item.getHistoryId())});
    }
}
