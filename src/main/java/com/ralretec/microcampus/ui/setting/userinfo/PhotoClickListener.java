/*
 * Opens the avatar picker menu, or refuses when no SD card is present; pictures are taken into the
 * head image directory.
 */
package com.ralretec.microcampus.ui.setting.userinfo;

import android.view.View;

import com.ralretec.microcampus.common.FileUtil;
import com.ralretec.microcampus.util.BitmapFileUtil;
import com.ralretec.microcampus.image.ToastUtil;

/**
 * 头像：弹出拍照/本地图片菜单（所选图片以请求码 1、2 返回）；没有 SD 卡时不能更换
 */
class PhotoClickListener implements View.OnClickListener {
	private final SettingUserDataActivity activity;

	PhotoClickListener(SettingUserDataActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (!FileUtil.hasSdcard()) {
			ToastUtil.getInstance().show(activity, "没有sd卡，无法更换头像。");
			return;
		}
		// The helper is built and attached to the content root and the shadow layout on the first
		// click only. Later clicks reuse it, so setup runs once.
		if (activity.captureHelper == null) {
			activity.captureHelper = new ImageCaptureHelper(activity, BitmapFileUtil.getHeadDir());
			activity.captureHelper.setup(activity.findViewById(android.R.id.content), activity.shadowLayout);
		}
		activity.captureHelper.show();
	}
}
