/*
 * Starts the camera for the moment being written when fewer than 9 images are chosen and the SD
 * card is available; otherwise it shows the reason in a toast.
 */
package com.ralretec.microcampus.ui.homepage.more;

import android.view.View;

import com.ralretec.microcampus.common.FileUtil;
import com.ralretec.microcampus.common.ToastManager;

class OnCameraClickListener implements View.OnClickListener {

	final WriteMomentActivity activity;

	OnCameraClickListener(WriteMomentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Example: with 9 images chosen, 9 - 9 = 0 fails the test.
		if (9 - activity.imageAdapter.getShareImageCount() > 0) {
			if (FileUtil.isSdCardAvailable()) {
				activity.setCamera();
			} else {
				ToastManager.getInstance().showToast(activity, "请检查是否安装SD卡");
			}
		} else {
			ToastManager.getInstance().showToast(activity, "你所选择的图片数已达上限");
		}
		// In every case the face chooser panel is hidden afterwards.
		activity.faceChooseLayout.setVisibility(View.GONE);
	}
}
