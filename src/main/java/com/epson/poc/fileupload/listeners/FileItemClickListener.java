/*
 * Click handler for a row's pickup icon: it hides the fragment's upload menu if shown, then opens
 * the capture screen for the row at the position given when the row was bound.
 */
package com.epson.poc.fileupload.listeners;

import android.view.View;

class FileItemClickListener implements View.OnClickListener{
	private final int position;
	final FileListFragment.FileListAdapter adapter;
	FileItemClickListener (FileListFragment.FileListAdapter adapter, int position){
		this.adapter = adapter;
		this.position = position;
	}
	@Override
	public void onClick(View v) {
		if(adapter.outer.uploadMenu.getVisibility() == View.VISIBLE){
			adapter.outer.uploadMenu.setVisibility(View.GONE);
		}
		adapter.outer.startCaptureActivity(adapter.items.get(position));
	}
}
