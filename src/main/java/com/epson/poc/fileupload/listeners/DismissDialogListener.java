/*
 * Click handler that dismisses the scan fragment's popup, stops its animation if one is set, then
 * clears the animator reference.
 */
package com.epson.poc.fileupload.listeners;

import android.view.View;

class DismissDialogListener implements View.OnClickListener {
	final ScanFragment dialog;
	
	DismissDialogListener(ScanFragment dialog) {
		this.dialog = dialog;
	}

	@Override
    public void onClick(View v) {
		dialog.scanPopup.dismiss();
		if(dialog.gifAnimator != null){
			dialog.gifAnimator.stop();
		}
		dialog.gifAnimator = null;
    }
	
}
