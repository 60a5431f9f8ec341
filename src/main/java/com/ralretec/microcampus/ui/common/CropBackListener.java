package com.ralretec.microcampus.ui.common;

import android.view.View;

import com.ralretec.microcampus.R;

/**
 * Back button: a source image taken with the camera is deleted before closing, as the delete
 * button does.
 */
class CropBackListener implements View.OnClickListener {
	final CropImageActivity activity;

	CropBackListener(CropImageActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		if (activity.mIsCamera) {
			activity.deleteFile();
		}
		activity.finish();
		activity.overridePendingTransition(0, R.anim.push_top_2_bottom_exit); // 用于控制该界面弹出和退场动画
	}
}
