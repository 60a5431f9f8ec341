/*
 * Hides the dim layer behind the picture menu when the menu closes, using the helper's hide
 * animation.
 */
package com.ralretec.microcampus.ui.setting.userinfo;

import android.view.View;
import android.widget.PopupWindow;

/**
 * 选图菜单关闭时，菜单后面的遮罩淡出
 */
class PopupDismissListener implements PopupWindow.OnDismissListener {
	private final ImageCaptureHelper helper;

	PopupDismissListener(ImageCaptureHelper helper) {
		this.helper = helper;
	}

	@Override
	public void onDismiss() {
		// Skipped while the helper has no parent layout yet.
		if (helper.parentLayout != null) {
			helper.parentLayout.setVisibility(View.GONE);
			helper.parentLayout.startAnimation(helper.hideAnimation);
		}
	}
}
