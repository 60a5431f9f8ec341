package com.ralretec.microcampus.ui.homepage.me.setting.userinfo;

import android.content.DialogInterface;

/**
 * The pick dialog's items: 0 "本地图片" picks from the gallery, 1 "拍照图片" takes a photo.
 */
class MenuItemListener implements DialogInterface.OnClickListener {

	final ImageCaptureHelper helper;

	MenuItemListener(ImageCaptureHelper helper) {
		this.helper = helper;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which == 0) {
			helper.setLocalPhoto(helper.context);
		} else if (which == 1) {
			helper.setCameraPhoto(helper.context);
		}
	}
}
