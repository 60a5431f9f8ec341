package com.ralretec.microcampus.easemob;

import android.view.View;
import android.widget.PopupWindow;

/**
 * When the add menu closes without the expression chooser open, typing goes on in the input.
 */
class PopupDismissListener implements PopupWindow.OnDismissListener {

	final EaseMobChatActivity activity;

	PopupDismissListener(EaseMobChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss() {
		if (activity.inputEdit != null && activity.inputEdit.getVisibility() == View.VISIBLE
				&& (activity.faceChooser == null || activity.faceChooser.getVisibility() != View.VISIBLE)) {
			activity.inputEdit.requestFocus();
		}
	}
}
