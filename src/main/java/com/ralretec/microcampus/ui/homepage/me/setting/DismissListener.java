/*
 * Dialog button handler that closes the dialog whose button was pressed, whichever button it was.
 */
package com.ralretec.microcampus.ui.homepage.me.setting;

import android.content.DialogInterface;

class DismissListener implements DialogInterface.OnClickListener {

	final ServerConfigActivity activity;

	DismissListener(final ServerConfigActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
