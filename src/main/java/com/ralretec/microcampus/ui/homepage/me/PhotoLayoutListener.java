package com.ralretec.microcampus.ui.homepage.me;

import android.view.View;

import com.ralretec.microcampus.R;
import com.ralretec.microcampus.common.FileUtil;
import com.ralretec.microcampus.common.ToastManager;
import com.ralretec.microcampus.ui.homepage.me.setting.userinfo.ImageCaptureHelper;

class PhotoLayoutListener implements View.OnClickListener {

	final UserInfoActivity activity;

	PhotoLayoutListener(UserInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Without an SD card the avatar cannot be changed.
		if (!FileUtil.hasSdcard()) {
			ToastManager.getInstance().showToast(activity, "没有sd卡，无法更换头像。");
			return;
		}
		// The helper is made on the first tap and reused; its picks come back as requests 1 and 2.
		if (activity.captureHelper == null) {
			activity.captureHelper = new ImageCaptureHelper(activity, FileUtil.getHeadDir());
			activity.captureHelper.setupPopup(activity.findViewById(R.id.user_info_activity), activity.shadowLayout);
		}
		activity.captureHelper.showPopup();
	}
}
