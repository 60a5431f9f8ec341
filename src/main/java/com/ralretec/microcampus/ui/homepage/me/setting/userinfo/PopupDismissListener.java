package com.ralretec.microcampus.ui.homepage.me.setting.userinfo;

import android.view.View;
import android.widget.PopupWindow;

/**
 * When the picture menu closes, the shadow behind it fades out.
 */
class PopupDismissListener implements PopupWindow.OnDismissListener {

	final ImageCaptureHelper helper;

	PopupDismissListener(ImageCaptureHelper helper) {
		this.helper = helper;
	}

	@Override
	public void onDismiss() {
		if (helper.menuLayout != null) {
			helper.menuLayout.setVisibility(View.GONE);
			helper.menuLayout.startAnimation(helper.hideAnim);
		}
	}
}
