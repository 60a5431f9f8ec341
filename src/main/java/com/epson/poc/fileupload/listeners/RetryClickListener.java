/*
 * Each retry builds a new ScanTask because an AsyncTask instance can only be executed once; the
 * old animator is stopped and cleared first.
 */
package com.epson.poc.fileupload.listeners;

import android.view.View;

// Dismisses the popup and runs the scan task again
class RetryClickListener implements View.OnClickListener {
	final ScanFragment dialog;
	
	RetryClickListener(ScanFragment dialog) {
		this.dialog = dialog;
	}

	@Override
    public void onClick(View v) {
		dialog.scanPopup.dismiss();
		if(dialog.gifAnimator != null){
			dialog.gifAnimator.stop();
		}
		dialog.gifAnimator = null;
		dialog.scanTask = dialog.new ScanTask();
		dialog.scanTask.execute(new String[0]);
    }
}
