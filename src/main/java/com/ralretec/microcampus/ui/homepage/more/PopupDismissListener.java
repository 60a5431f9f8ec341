/*
 * Forwards every dismissal of the share popup to the ShareDialog's DismissCallback.
 */
package com.ralretec.microcampus.ui.homepage.more;

import android.widget.PopupWindow;

class PopupDismissListener implements PopupWindow.OnDismissListener {
	final ShareDialog owner;
	
	PopupDismissListener(ShareDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onDismiss() {
		owner.dismissCallback.onDismissed();
	}
}
