/*
 * Marks a sent chat message as acknowledged when an ack broadcast arrives, locating it by the
 * "from" conversation and the "msgid" message id in the chat SDK's conversation store.
 */
package com.ralretec.microcampus.ui.tutor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;

class PrivateLetterAckReceiver extends BroadcastReceiver {

	final FindTutorPrivateLetterActivity activity;

	PrivateLetterAckReceiver(FindTutorPrivateLetterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String msgid = intent.getStringExtra("msgid");
		String from = intent.getStringExtra("from");

		EMConversation conversation = EMChatManager.getInstance()
				.getConversation(from);
		// An unknown conversation or message id is ignored, but the broadcast is still aborted.
		if (conversation != null) {
			EMMessage msg = conversation.getMessage(msgid);
			if (msg != null) {
				msg.isAcked = true;
			}
		}
		abortBroadcast();
	}
}
