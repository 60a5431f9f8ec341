/*
 * Feeds image-loader events into the detail activity's image view. The default picture shows while
 * loading and after failure or cancel, and the loaded bitmap replaces it on success. The view
 * argument of each callback is unused; the activity's field is the target.
 */
package com.ralretec.microcampus.ui.homepage.find.circle;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.ralretec.microcampus.R;

class VoteImageLoadListener implements ImageLoadingListener {

	final CircleInfoDetailActivity activity;

	VoteImageLoadListener(final CircleInfoDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
		activity.imageView.setImageResource(R.drawable.pic_default);

	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason reason) {
		activity.imageView.setImageResource(R.drawable.pic_default);

	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
		// The bitmap replaces the placeholder set when loading started.
		activity.imageView.setImageBitmap(bitmap);

	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
		activity.imageView.setImageResource(R.drawable.pic_default);

	}

}
