/*
 * Dismiss callback for OperationPopup. When the sheet closes it hides the dim layout, if one was
 * given.
 */
package com.ralretec.microcampus.ui.homepage.find.secret;

import android.view.View;
import android.widget.PopupWindow.OnDismissListener;

class OperationPopupDismissListener implements OnDismissListener {
	private final OperationPopup operationPopup;

	OperationPopupDismissListener(OperationPopup operationPopup) {
		this.operationPopup = operationPopup;
	}

	@Override
	public void onDismiss() {
		// dimLayout is null when showAt was given no layout.
		if (this.operationPopup.dimLayout != null) {
			this.operationPopup.dimLayout.setVisibility(View.GONE);
		}
	}
}
