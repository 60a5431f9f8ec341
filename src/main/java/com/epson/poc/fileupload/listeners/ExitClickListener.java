/*
 * Confirm handler for leaving a scan session: it clears the shared ScanFragment.scanFinished flag,
 * opens ScannedFileListActivity and then finishes the host activity.
 */
package com.epson.poc.fileupload.listeners;

import android.content.DialogInterface;
import android.content.Intent;

import com.epson.poc.fileupload.activity.ScannedFileListActivity;

class ExitClickListener implements DialogInterface.OnClickListener {
	final ScanFragment host;

	ExitClickListener(ScanFragment host) {
		this.host = host;
	}
	public void onClick(DialogInterface dialog, int id) {
		ScanFragment.scanFinished=false;
		Intent intent3 = new Intent();
		intent3.setClass(host.activity, ScannedFileListActivity.class);
		host.activity.startActivity(intent3);
		// Finishing after startActivity takes the scan screen off the back stack.
		host.activity.finish();
	}

}
