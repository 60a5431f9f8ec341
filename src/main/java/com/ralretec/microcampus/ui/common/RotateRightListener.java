/*
 * Passes 90 degrees to the crop view's startRotate on each tap. RotateLeftListener passes 270 for
 * the other direction.
 */
package com.ralretec.microcampus.ui.common;

import android.view.View;

class RotateRightListener implements View.OnClickListener {

	final CropImageActivity activity;

	RotateRightListener(CropImageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.mCrop.startRotate(90);
	}

}
