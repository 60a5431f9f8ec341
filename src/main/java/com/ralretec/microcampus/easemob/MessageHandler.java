package com.ralretec.microcampus.easemob;

import android.os.Handler;
import android.os.Message;

/**
 * The chat screen's main thread handler: the voice recorder and the history loading run on it, and
 * a message (sent from the SDK's threads) shows the list again, e.g. with a new send state.
 */
class MessageHandler extends Handler {

	final EaseMobChatActivity activity;

	MessageHandler(EaseMobChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (activity.adapter != null) {
			activity.adapter.refresh();
		}
	}
}
