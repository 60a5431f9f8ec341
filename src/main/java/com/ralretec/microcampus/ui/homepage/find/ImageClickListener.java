/*
 * Keeps the URL list of a post and opens it in the activity's image viewer at index 0.
 */
package com.ralretec.microcampus.ui.homepage.find;

import android.view.View;

import java.util.List;

/**
 * Opens the post's only image full size.
 */
class ImageClickListener implements View.OnClickListener {

	final FindInfoCenterDetailActivity activity;
	private final List<String> urls;

	ImageClickListener(FindInfoCenterDetailActivity activity, List<String> urls) {
		this.activity = activity;
		this.urls = urls;
	}

	@Override
	public void onClick(View v) {
		activity.openImageViewer(urls, 0);
	}
}
