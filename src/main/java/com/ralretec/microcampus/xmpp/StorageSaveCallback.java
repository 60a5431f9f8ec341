package com.ralretec.microcampus.xmpp;

import com.ralretec.microcampus.net.api.message.ListFetcher;
import com.ralretec.microcampus.xmpp.messagehandler.MessageEvent;

import java.util.ArrayList;

class StorageSaveCallback implements ListFetcher.ListCallback {
	final XmppManager2 xmppManager;

	StorageSaveCallback(XmppManager2 xmppManager) {
		this.xmppManager = xmppManager;
	}

	@Override
	public void onSuccess(String maxStateCount,
			ArrayList<MessageEvent> messages) {
		try {
			xmppManager.getStorage().save(messages);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onError(int httpCode, Throwable error) {

	}
}
