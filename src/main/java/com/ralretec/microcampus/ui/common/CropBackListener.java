package com.ralretec.microcampus.ui.common;

import android.view.View;

import com.ralretec.microcampus.R;

/**
 * Back button: a camera image is saved with saveCropped before closing.
 */
class CropBackListener implements View.OnClickListener {
	final CropImageActivity activity;

	CropBackListener(CropImageActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		// 如果是通过拍照过来的话，那么就要先保存图片
		if (activity.isCamera) {
			activity.saveCropped();
		}
		activity.finish();
		activity.overridePendingTransition(0, R.anim.push_top_2_bottom_exit); // 用于控制该界面弹出和退场动画
	}
}
