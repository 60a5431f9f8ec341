/*
 * Passes 270 degrees to the crop view's startRotate on each tap. RotateRightListener passes 90 for
 * the other direction.
 */
package com.ralretec.microcampus.ui.common;

import android.view.View;

class RotateLeftListener implements View.OnClickListener {
	final CropImageActivity activity;

	RotateLeftListener(CropImageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.mCrop.startRotate(270);
	}
}
