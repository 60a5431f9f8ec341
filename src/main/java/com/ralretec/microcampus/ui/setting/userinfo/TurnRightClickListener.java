/*
 * Asks the crop controller to rotate by 90 degrees; clicks made before the controller exists are
 * ignored.
 */
package com.ralretec.microcampus.ui.setting.userinfo;

import android.view.View;

/**
 * 向右转四分之一圈（顺时针 90 度）
 */
class TurnRightClickListener implements View.OnClickListener {
	private final CropImageActivity activity;

	TurnRightClickListener(CropImageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.cropController != null) {
			activity.cropController.startRotate(90);
		}
	}
}
