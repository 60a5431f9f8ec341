package com.ralretec.microcampus.ui.homepage.more;

import com.ralretec.microcampus.view.MessageDialog;

class DiscardDialogListener implements MessageDialog.DialogInterface {

	final WriteMomentActivity activity;

	DiscardDialogListener(WriteMomentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void openCampusChooser() {
		// "放弃" drops the draft and closes the screen.
		activity.finish();
	}

	@Override
	public void onDialogCancel() {
		// "重新编辑" keeps the draft.
	}
}
