/*
 * Keeps the URL list of one post's images and, on a tap, hands the whole list with the tapped
 * position to the detail activity's image viewer.
 */
package com.ralretec.microcampus.ui.homepage.find;

import android.view.View;
import android.widget.AdapterView;

import java.util.List;

/**
 * Opens the post's images full size at the one tapped.
 */
class GridItemClickListener implements AdapterView.OnItemClickListener {

	final FindInfoCenterDetailActivity activity;
	private final List<String> urls;

	GridItemClickListener(FindInfoCenterDetailActivity activity, List<String> urls) {
		this.activity = activity;
		this.urls = urls;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.openImageViewer(urls, position);
	}
}
