/*
 * Dialog button handler used by the fragment's error dialogs; pressing it finishes the fragment's
 * host activity.
 */
package com.epson.poc.fileupload.listeners;

import android.content.DialogInterface;

class FinishActivityListener implements DialogInterface.OnClickListener{
	final FileListFragment fragment;
	
	FinishActivityListener(FileListFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		fragment.activity.finish();
	}
}
