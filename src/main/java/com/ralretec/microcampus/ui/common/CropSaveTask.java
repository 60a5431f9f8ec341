package com.ralretec.microcampus.ui.common;

import android.app.Activity;
import android.content.Intent;

import com.ralretec.microcampus.image.ImageUtils;
import com.ralretec.microcampus.view.CustomCropImageView;

/**
 * Writes the cropped image at quality 100 to getImagePath(), returns that path as
 * "output_file_path", then closes; the activity releases the bitmap when it is destroyed.
 */
class CropSaveTask implements Runnable {
	
	final CropConfirmListener owner;
	private final CustomCropImageView cropView;

	CropSaveTask(CropConfirmListener owner, CustomCropImageView cropView) {
		this.owner = owner;
		this.cropView = cropView;
	}

	public void run() {
		String filePath = owner.activity.getImagePath();
		ImageUtils.saveBitmapToFile(cropView.getCropImage(), filePath, 100);
		Intent intent = new Intent();
		intent.putExtra("output_file_path", filePath);
		owner.activity.setResult(Activity.RESULT_OK, intent);
		owner.activity.finish();
	}
}
