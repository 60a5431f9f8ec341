/*
 * Crops the current selection and saves it on the same thread through SaveBitmapTask; a null crop
 * result ends in SAVE_FAIL.
 */
package com.ralretec.microcampus.ui.setting.userinfo;

/**
 * 剪下框内（按旋转后的方向）的图片并保存
 */
class SaveEditedTask implements Runnable {
	private final CropImageActivity activity;

	SaveEditedTask(CropImageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		new SaveBitmapTask(activity, activity.cropController.cropAndSave()).run();
	}
}
