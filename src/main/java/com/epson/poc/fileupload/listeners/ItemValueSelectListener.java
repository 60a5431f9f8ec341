/*
 * Copies the selected resolution entry's value into the host fragment's dpi field.
 */
package com.epson.poc.fileupload.listeners;

import android.view.View;
import android.widget.AdapterView;

import com.epson.poc.fileupload.model2.PriceItem;

/**
 * The chosen resolution (dpi) of the scan.
 */
class ItemValueSelectListener implements AdapterView.OnItemSelectedListener {
	final ScanFragment host;

	ItemValueSelectListener(ScanFragment host) {
		this.host = host;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// position indexes host.resolutionItems directly, so that list must be in the adapter's
		// order.
		PriceItem item = host.resolutionItems.get(position);
		host.dpi = item.getValue();
	}

	/**
	 * Clearing the selection keeps the last dpi.
	 */
	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
