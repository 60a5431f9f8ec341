/*
 * On confirm, CropSaveTask saves the crop on a new thread, so the click returns without waiting
 * for the file write. The task reaches the activity through this listener's field.
 */
package com.ralretec.microcampus.ui.common;

import android.view.View;

import com.ralretec.microcampus.view.CustomCropImageView;

class CropConfirmListener implements View.OnClickListener {

	final CorpImageActivity1 activity;
	private final CustomCropImageView cropView;

	CropConfirmListener(CorpImageActivity1 activity, CustomCropImageView cropView) {
		this.activity = activity;
		this.cropView = cropView;
	}

	@Override
	public void onClick(View v) {
		 new Thread(new CropSaveTask(this, cropView)).start();
	}
}
