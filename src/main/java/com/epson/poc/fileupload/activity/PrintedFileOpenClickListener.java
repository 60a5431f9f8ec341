package com.epson.poc.fileupload.activity;

import android.view.View;

final class PrintedFileOpenClickListener implements View.OnClickListener {
    final PrintedFileListActivity activity;
    private final int position;

    PrintedFileOpenClickListener(final PrintedFileListActivity activity, final int position) {
        this.activity = activity;
        this.position = position;
    }

    /**
     * position is fixed when this listener is created, so fileList must still hold the same item at
     * that index when clicked.
     */
    public final void onClick(View view) {
        this.activity.startCapture(this.activity.fileList.get(this.position));
    }
}
