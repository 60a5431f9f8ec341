package com.ralretec.microcampus.easemob;

import com.easemob.EMCallBack;

/**
 * The outcome of sending a message: the list shows the message's new state (sent or failed). The
 * SDK calls from its own thread, so the list is refreshed through the screen's handler.
 */
class MessageSendCallback implements EMCallBack {

	final EaseMobChatActivity activity;

	MessageSendCallback(EaseMobChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess() {
		activity.messageHandler.sendEmptyMessage(0);
	}

	@Override
	public void onError(int code, String message) {
		activity.messageHandler.sendEmptyMessage(0);
	}

	@Override
	public void onProgress(int progress, String status) {
	}
}
