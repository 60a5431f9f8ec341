/*
 * Dismiss callback for SharePopup that hides its mask whenever the window closes. show must have
 * set maskView first.
 */
package com.ralretec.microcampus.ui.homepage.find.secret;

import android.view.View;
import android.widget.PopupWindow.OnDismissListener;

class SharePopupDismissListener implements OnDismissListener {
	private final SharePopup sharePopup;

	SharePopupDismissListener(SharePopup sharePopup) {
		this.sharePopup = sharePopup;
	}

	@Override
	public void onDismiss() {
		this.sharePopup.maskView.setVisibility(View.GONE);
	}
}
