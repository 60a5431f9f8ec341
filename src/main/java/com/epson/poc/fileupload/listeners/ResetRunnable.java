/*
 * Restores a ScanFragment's scan form to its defaults: colour mode checked, a timestamped KPrint_
 * file name as both text and hint, the second resolution entry and the first file type.
 */
package com.epson.poc.fileupload.listeners;

import java.util.Date;

class ResetRunnable implements Runnable{
	final ScanFragment host;

	ResetRunnable(ScanFragment host) {
		this.host = host;
	}
	@Override
	public void run() {
		host.multicolourButton.setChecked(true);
		host.fileNameInput.setHint("KPrint_"
				+ host.dateFormat.format(new Date()));
		host.fileNameInput.setText("KPrint_"
				+ host.dateFormat.format(new Date()));
		host.resolutionSpinner.setSelection(1);
		host.fileTypeSpinner.setSelection(0);
		
	}

}
