/*
 * Handles the chat SDK's read-acknowledgement broadcast: it flags the matching message in the
 * sender's conversation as acked and redraws the chat list.
 */
package com.ralretec.microcampus.easemob;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;

/**
 * The peer has read a message ("from", "msgid"): it is marked as read and the list shows it.
 */
class AckReceiver extends BroadcastReceiver {

	final EaseMobChatActivity activity;

	AckReceiver(EaseMobChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Stops the ordered broadcast here, so lower-priority receivers do not also handle the
		// acknowledgement.
		abortBroadcast();
		String msgId = intent.getStringExtra("msgid");
		String from = intent.getStringExtra("from");
		EMConversation conversation = EMChatManager.getInstance().getConversation(from);
		// An unknown conversation or message id is skipped, but the list is still refreshed.
		if (conversation != null) {
			EMMessage message = conversation.getMessage(msgId);
			if (message != null) {
				message.isAcked = true;
			}
		}
		if (activity.adapter != null) {
			activity.adapter.refresh();
		}
	}
}
