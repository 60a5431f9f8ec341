/*
 * Title-bar back button that runs the same close routine as the discard button, including deleting
 * a camera photo.
 */
package com.ralretec.microcampus.ui.setting.userinfo;

import android.view.View;

/**
 * 标题栏返回：与放弃剪切相同
 */
class BackClickListener implements View.OnClickListener {
	private final CropImageActivity activity;

	BackClickListener(CropImageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		DeleteClickListener.close(activity);
	}
}
