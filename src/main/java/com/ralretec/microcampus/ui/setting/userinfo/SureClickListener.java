/*
 * Confirms the crop once a crop controller exists. The progress dialog is shown first, so it is
 * already up while saveEditedImage runs.
 */
package com.ralretec.microcampus.ui.setting.userinfo;

import android.view.View;

/**
 * 确定：显示保存进度并保存剪切后的图片
 */
class SureClickListener implements View.OnClickListener {
	private final CropImageActivity activity;

	SureClickListener(CropImageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.cropController == null) {
			return;
		}
		activity.progressDialog.show();
		activity.saveEditedImage();
	}
}
