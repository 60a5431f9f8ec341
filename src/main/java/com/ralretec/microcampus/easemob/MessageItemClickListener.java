/*
 * Closes the chat screen's input aids when any message row is tapped: the soft keyboard over the
 * input, a visible expression chooser, and the add popup through the activity.
 */
package com.ralretec.microcampus.easemob;

import android.view.View;
import android.widget.AdapterView;

import com.ralretec.microcampus.util.UiUtils;

/**
 * Touching a message closes the keyboard, the expression chooser and the add menu.
 */
class MessageItemClickListener implements AdapterView.OnItemClickListener {

	final EaseMobChatActivity activity;

	MessageItemClickListener(EaseMobChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// A null input or chooser is skipped rather than dereferenced.
		if (activity.inputEdit != null) {
			UiUtils.hideSoftInput(activity, activity.inputEdit);
		}
		if (activity.faceChooser != null && activity.faceChooser.getVisibility() == View.VISIBLE) {
			activity.faceChooser.setVisibility(View.GONE);
		}
		activity.hideFacePopup();
	}
}
