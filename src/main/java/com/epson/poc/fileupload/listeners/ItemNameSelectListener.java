package com.epson.poc.fileupload.listeners;

import android.view.View;
import android.widget.AdapterView;

import com.epson.poc.fileupload.model2.PriceItem;

/**
 * The chosen file type of the scan: its suffix and its shown name.
 */
class ItemNameSelectListener implements AdapterView.OnItemSelectedListener {
	final ScanFragment host;

	ItemNameSelectListener(ScanFragment host) {
		this.host = host;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		PriceItem item = host.fileTypeItems.get(position);
		host.fileSuffix = item.getName();
		host.fileTypeName = item.getItemName();
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
