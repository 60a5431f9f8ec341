/*
 * Opens a file that was saved for an upload item in another app when its row is tapped. The file
 * URI is built from the configured directory plus the item's name, a MIME type is chosen from the
 * extension, and a VIEW intent is started through the adapter's fragment. Extensions other than
 * rtf, pdf, jpg, png or tif do nothing.
 */
package com.epson.poc.fileupload.listeners;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.epson.poc.fileupload.model2.UploadTask;
import com.epson.poc.fileupload.util.UploadConfig;

import java.io.File;

class FileOpenClickListener implements View.OnClickListener {

	/**
	 * Adapter kept so the listener can reach its fragment to start activities and show the toast.
	 */
	final FileListFragment2.FileListAdapter outer;
    private final UploadTask item;
    private final String extension;

    FileOpenClickListener(FileListFragment2.FileListAdapter fileListAdapter, UploadTask item, String extension) {
        this.outer = fileListAdapter;
        this.item = item;
        this.extension = extension;
    }

    @Override
    public void onClick(View v) {
        // The path is joined by plain concatenation, so kprintDir must end with a separator; for
        // example, "/sdcard/k/" plus "a.pdf" gives "/sdcard/k/a.pdf".
        Uri path = Uri.fromFile(new File(new StringBuilder(String.valueOf(UploadConfig.kprintDir)).append(this.item.getName()).toString()));
        Intent intent;
        // Matching ignores case, so "PDF" and "pdf" both match.
        if (this.extension.equalsIgnoreCase("rtf")) {
            try {
                intent = new Intent("android.intent.action.VIEW");
                // RTF files are sent with the Word MIME type.
                intent.setDataAndType(path, "application/msword");
                this.outer.fragment.startActivity(intent);
            } catch (ActivityNotFoundException e) {
            	// Thrown when no installed app handles the type; the fragment shows a toast
            	// instead of the app crashing.
            	this.outer.fragment.setToastInfo();
            }
        } else if (this.extension.equalsIgnoreCase("pdf")) {
            try {
                intent = new Intent("android.intent.action.VIEW");
                intent.setDataAndType(path, "application/pdf");
                this.outer.fragment.startActivity(intent);
            } catch (ActivityNotFoundException e) {
            	this.outer.fragment.setToastInfo();
            }
        } else if (this.extension.equalsIgnoreCase("jpg") || this.extension.equalsIgnoreCase("png") || this.extension.equalsIgnoreCase("tif")) {
            try {
                intent = new Intent("android.intent.action.VIEW");
                intent.setDataAndType(path, "image/*");
                this.outer.fragment.startActivity(intent);
            } catch (ActivityNotFoundException e) {
            	this.outer.fragment.setToastInfo();
            }
        }
    }
}
