package com.epson.poc.fileupload.activity;

import android.view.View;

import com.epson.poc.fileupload.model2.UploadTask;

final class PrintedFileOpenClickListener implements View.OnClickListener {
    final PrintedFileListActivity.FileListAdapter adapter;
    private final int position;

    PrintedFileOpenClickListener(final PrintedFileListActivity.FileListAdapter adapter, final int position) {
        this.adapter = adapter;
        this.position = position;
    }

    /**
     * position is fixed when this listener is created, so files must still hold the same item at
     * that index when clicked.
     */
    public final void onClick(View view) {
        this.adapter.activity.startScanPrint((UploadTask)this.adapter.files.get(this.position));
    }
}
