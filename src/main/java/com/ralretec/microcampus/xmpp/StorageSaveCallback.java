/*
 * List-fetch callback that saves the fetched messages into the manager's storage and does nothing
 * on a fetch error.
 */
package com.ralretec.microcampus.xmpp;

import com.ralretec.microcampus.net.api.message.ListFetcher;
import com.ralretec.microcampus.xmpp.messagehandler.MessageEvent;

import java.util.ArrayList;

class StorageSaveCallback implements ListFetcher.ListCallback {
	final XmppManager xmppManager;

	StorageSaveCallback(XmppManager xmppManager) {
		this.xmppManager = xmppManager;
	}

	@Override
	public void onSuccess(String maxStateCount,
			ArrayList<MessageEvent> messages) {
		// Any storage exception is printed and swallowed, so it does not propagate back into the
		// fetcher.
		try {
			xmppManager.getStorage().storeMessage(messages);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onError(int httpCode, Throwable error) {

	}
}
