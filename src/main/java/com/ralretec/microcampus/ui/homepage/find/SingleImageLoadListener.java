/*
 * Puts the bitmap that the image loader delivers into the detail screen's singleImage view; the
 * other loading callbacks keep the base class's empty behaviour.
 */
package com.ralretec.microcampus.ui.homepage.find;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

/**
 * Shows the post's only image once it is loaded.
 */
class SingleImageLoadListener extends SimpleImageLoadingListener {

	final FindInfoCenterDetailActivity activity;

	SingleImageLoadListener(FindInfoCenterDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		// A completion with no bitmap leaves singleImage as it was, and the bitmap goes to
		// singleImage rather than to the view argument the loader passes.
		if (loadedImage != null) {
			activity.singleImage.setImageBitmap(loadedImage);
		}
	}
}
