/*
 * Routes clicks on the chat footer buttons by view id. The buttons send the input text, open the
 * add menu, and swap the text input row for the hold-to-record button and back.
 */
package com.ralretec.microcampus.easemob;

import android.view.View;

import com.ralretec.microcampus.R;
import com.ralretec.microcampus.util.UiUtils;

/**
 * The buttons of the chat footer: send the typed text, open the add menu (picture, expression),
 * switch to voice (hold to record) and back to the keyboard.
 */
class FooterClickListener implements View.OnClickListener {

	final EaseMobChatActivity activity;

	FooterClickListener(EaseMobChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_chat_footer_send:
			activity.sendText(activity.inputEdit.getText().toString());
			break;
		case R.id.btn_chat_footer_add_layout:
			activity.showFacePopup();
			break;
		case R.id.btn_chat_footer_record:
			// Voice mode: the text row (record button, input, send) and the expression chooser go
			// away, and the keyboard and hold-to-record buttons appear. The keyboard case below
			// reverses exactly these views.
			UiUtils.hideSoftInput(activity, activity.inputEdit);
			activity.faceChooser.setVisibility(View.GONE);
			activity.recordButton.setVisibility(View.GONE);
			activity.inputEdit.setVisibility(View.GONE);
			activity.sendButton.setVisibility(View.GONE);
			activity.keyboardButton.setVisibility(View.VISIBLE);
			activity.recordingButton.setVisibility(View.VISIBLE);
			break;
		case R.id.btn_chat_footer_keyboard:
			activity.keyboardButton.setVisibility(View.GONE);
			activity.recordingButton.setVisibility(View.GONE);
			activity.recordButton.setVisibility(View.VISIBLE);
			activity.inputEdit.setVisibility(View.VISIBLE);
			activity.sendButton.setVisibility(View.VISIBLE);
			// Focus returns to the input so typing can resume at once.
			activity.inputEdit.requestFocus();
			break;
		default:
			break;
		}
	}
}
