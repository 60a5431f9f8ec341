/*
 * List-fetch callback tied to one incoming message: on success it records that message's state
 * count, appends the message to the fetched list and passes the combined list with the manager to
 * the queue's sendGetToService.
 */
package com.ralretec.microcampus.xmpp.messagehandler;

import com.ralretec.microcampus.database.UserManager;
import com.ralretec.microcampus.net.api.message.ListFetcher;
import com.ralretec.microcampus.xmpp.XmppManager;

import java.util.ArrayList;

import org.jivesoftware_campus.smack_campus.packet.Message;

class MessageSaveCallback implements ListFetcher.ListCallback{

	final MessageQueue queue;
	private final String stateCount;
	private final Message message;
	private final XmppManager xmppManager;
	MessageSaveCallback(MessageQueue queue, String messageState, Message message, XmppManager xmppManager) {
		this.queue = queue;
		this.stateCount = messageState;
		this.message = message;
		this.xmppManager = xmppManager;
	}

	@Override
	public void onSuccess(String responseBody, ArrayList<MessageEvent> result) {
		UserManager.getInstance().setLastMessageCount(stateCount);
		MessageEvent messageEvent = MessageEvent.fromMessage(message);
		// The triggering message is added after every fetched event, so it always ends the list
		// handed to the queue.
		result.add(messageEvent);
		queue.sendGetToService(xmppManager,result);
	}

	@Override
	public void onError(int httpCode, Throwable error) {

	}

}
