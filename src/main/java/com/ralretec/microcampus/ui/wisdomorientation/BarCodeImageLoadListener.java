/*
 * Shows the activity's barcode button while a barcode image is loading, and after the load fails
 * or is cancelled. Hides the button once the image has loaded.
 */
package com.ralretec.microcampus.ui.wisdomorientation;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

class BarCodeImageLoadListener implements ImageLoadingListener {

	final WisdomOrientationActivity activity;
	
	BarCodeImageLoadListener(WisdomOrientationActivity act) {
		activity = act;
	}
	
	@Override
	public void onLoadingStarted(String uri, View view) {
		activity.mBarCodeBtn.setVisibility(View.VISIBLE);
	}

	@Override
	public void onLoadingFailed(String uri, View view, FailReason failReason) {
		activity.mBarCodeBtn.setVisibility(View.VISIBLE);
	}

	@Override
	public void onLoadingComplete(String uri, View view, Bitmap bitmap) {
		// Only a completed load hides the button. Every other outcome leaves it visible, so the
		// button stays on screen whenever no barcode image is shown.
		activity.mBarCodeBtn.setVisibility(View.GONE);
	}

	@Override
	public void onLoadingCancelled(String uri, View view) {
		activity.mBarCodeBtn.setVisibility(View.VISIBLE);
	}

}
