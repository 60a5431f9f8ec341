/*
 * Starts a download when a row's image is tapped: it hides the image, clears the fragment's
 * canRefresh flag, then passes the clicked view and item to the fragment's startDownload.
 */
package com.epson.poc.fileupload.listeners;

import android.view.View;
import android.widget.ImageView;

import com.epson.poc.fileupload.model2.UploadTask;

class ImageHideClickListener implements View.OnClickListener {

	final FileListFragment2.FileListAdapter outer;
    private final ImageView imageView;
    private final UploadTask item;

    ImageHideClickListener(FileListFragment2.FileListAdapter fileListAdapter, ImageView imageView, UploadTask item) {
        this.outer = fileListAdapter;
        this.imageView = imageView;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // The image hides but keeps its space in the row.
        this.imageView.setVisibility(View.INVISIBLE);
        // The flag is cleared before startDownload runs, so it is already false when the download
        // begins.
        this.outer.fragment.canRefresh = false;
        this.outer.fragment.startDownload(v, this.item);
    }
}
