/*
 * Opens the local picture picker for however many of the 9 slots remain, or shows a limit toast
 * when all are used; the expression panel is hidden either way.
 */
package com.ralretec.microcampus.ui.homepage.more;

import android.view.View;

import com.ralretec.microcampus.common.ToastManager;

class OnPictureClickListener implements View.OnClickListener {

	final WriteMomentActivity activity;

	OnPictureClickListener(WriteMomentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		int leftImageCount = 9 - activity.imageAdapter.getShareImageCount();
		if (leftImageCount > 0) {
			activity.setLocalPicture(leftImageCount);
		} else {
			ToastManager.getInstance().showToast(activity, "你所选择的图片数已达上限");
		}
		activity.faceChooseLayout.setVisibility(View.GONE);
	}
}
