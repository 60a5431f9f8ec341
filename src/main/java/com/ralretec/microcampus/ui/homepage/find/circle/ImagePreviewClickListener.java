/*
 * On a tap, switches the detail activity's comment layout to mode 1. It then opens the given image
 * list from its first image, index 0.
 */
package com.ralretec.microcampus.ui.homepage.find.circle;

import android.view.View;

import com.ralretec.microcampus.ui.homepage.find.FindUtils;

import java.util.List;

class ImagePreviewClickListener implements View.OnClickListener {

	private final List images;
	final CircleInfoDetailActivity activity;

	ImagePreviewClickListener(final CircleInfoDetailActivity activity,
			List images) {
		this.activity = activity;
		this.images = images;
	}

	@Override
	public void onClick(View v) {
		activity.switchCommentLayout(1);
		FindUtils.openImageList(activity, images, 0);

	}
}
