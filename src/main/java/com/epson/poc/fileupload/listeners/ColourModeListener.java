/*
 * Sets the host fragment's colour flag from whichever of the two radio buttons is checked.
 */
package com.epson.poc.fileupload.listeners;

import android.widget.RadioGroup;

import com.epson.poc.res.KprintResources;

/**
 * Colour mode of the scan: black-and-white or colour.
 */
class ColourModeListener implements RadioGroup.OnCheckedChangeListener {
	final ScanFragment host;

	ColourModeListener(ScanFragment host) {
		this.host = host;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Any other checked id leaves the flag as it was, because neither branch runs.
		if (checkedId == KprintResources.getKprint_scanFragment_whiteBlack()) {
			host.colour = false;
		}
		if (checkedId == KprintResources.getKprint_scanFragment_multicolour()) {
			host.colour = true;
		}
	}
}
