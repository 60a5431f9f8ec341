/*
 * Negative-button handler for a ScanFragment dialog; clicking it does nothing beyond the dialog's
 * own dismissal.
 */
package com.epson.poc.fileupload.listeners;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener{

	final ScanFragment host;
	CancelClickListener(ScanFragment host){
		this.host=host;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		
	}

}
