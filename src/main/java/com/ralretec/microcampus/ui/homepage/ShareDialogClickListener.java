/*
 * On a tap, calls the dialog's current confirm listener, if one is set.
 */
package com.ralretec.microcampus.ui.homepage;

import android.view.View;

class ShareDialogClickListener implements View.OnClickListener {

	final ShareDialog dialog;

	ShareDialogClickListener(ShareDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View arg0) {
		if (dialog.listener != null) {
			dialog.listener.onConfirm();
		}
	}

}
