/*
 * Handles the popup's second option: it closes the long-press popup, then asks FileListFragment2
 * to start the scan activity for the chosen UploadTask.
 */
package com.epson.poc.fileupload.listeners;

import android.view.View;

import com.epson.poc.fileupload.model2.UploadTask;

class ApplyRefundClickListener implements View.OnClickListener {

	private final FileListFragment2 fragment;
	private final UploadTask file;

	ApplyRefundClickListener(FileListFragment2 fileListFragment2, UploadTask file)
	{
		this.fragment = fileListFragment2;
		this.file = file;
	}
	@Override
	public void onClick(View v)
	{
		fragment.popupWindow.dismiss();
		fragment.startScan(file);
	}
}
