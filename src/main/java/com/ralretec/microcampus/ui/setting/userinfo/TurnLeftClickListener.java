/*
 * Asks the crop controller to rotate by 270 degrees; clicks made before the controller exists are
 * ignored.
 */
package com.ralretec.microcampus.ui.setting.userinfo;

import android.view.View;

/**
 * 向左转四分之一圈（顺时针 270 度）
 */
class TurnLeftClickListener implements View.OnClickListener {
	private final CropImageActivity activity;

	TurnLeftClickListener(CropImageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.cropController != null) {
			activity.cropController.startRotate(270);
		}
	}
}
