/*
 * Forwards the share popup's dismissal to its callback's onDismissed, so that callback must be set
 * before the popup closes.
 */
package com.ralretec.microcampus.ui.homepage;

import android.widget.PopupWindow;

class PopupDismissListener implements PopupWindow.OnDismissListener {

	final SharePopup owner;

	PopupDismissListener(SharePopup owner) {
		this.owner = owner;
	}

	@Override
	public void onDismiss() {
		owner.callback.onDismissed();
	}

}
