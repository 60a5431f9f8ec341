package com.ralretec.microcampus.easemob;

import android.view.View;

import com.ralretec.microcampus.util.UiUtils;

/**
 * The add menu's expression button: opens or closes the expression chooser under the input.
 */
class AddFaceClickListener implements View.OnClickListener {

	final EaseMobChatActivity activity;

	AddFaceClickListener(EaseMobChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.hideFacePopup();
		if (activity.faceChooser.getVisibility() == View.VISIBLE) {
			activity.faceChooser.setVisibility(View.GONE);
		} else {
			UiUtils.hideSoftInput(activity, activity.inputEdit);
			activity.faceChooser.setVisibility(View.VISIBLE);
		}
	}
}
