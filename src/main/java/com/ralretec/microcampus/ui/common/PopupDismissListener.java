/*
 * Runs whenever the ChoosePopup window closes, whether from a button or an outside touch. It hides
 * the shade container and plays the exit animation on it.
 */
package com.ralretec.microcampus.ui.common;

import android.view.View;
import android.widget.PopupWindow;

class PopupDismissListener implements PopupWindow.OnDismissListener {
	final ChoosePopup popup;

	PopupDismissListener(ChoosePopup popup) {
		this.popup = popup;
	}

	@Override
	public void onDismiss() {
		popup.container.setVisibility(View.GONE);
		popup.container.startAnimation(popup.exitAnimation);
	}
}
