package com.ralretec.microcampus.xmpp.messagehandler;

import com.ralretec.microcampus.database.UserManager;
import com.ralretec.microcampus.net.api.message.ListFetcher;
import com.ralretec.microcampus.xmpp.XmppManager2;

import java.util.ArrayList;

import org.jivesoftware_campus.smack_campus.packet.Message;

class MessageSaveCallback implements ListFetcher.ListCallback{

	final MessageQueue queue;
	private final String stateCount;
	private final Message message;
	private final XmppManager2 xmppManager;
	MessageSaveCallback(MessageQueue queue, String messageState, Message message, XmppManager2 xmppManager) {
		this.queue = queue;
		this.stateCount = messageState;
		this.message = message;
		this.xmppManager = xmppManager;
	}

	@Override
	public void onSuccess(String responseBody, ArrayList<MessageEvent> result) {
		UserManager.getInstance().setLastMessageCount(stateCount);
		MessageEvent messageEvent = MessageEvent.fromMessage(message);
		result.add(messageEvent);
		queue.broadcastMessages(xmppManager,result);
	}

	@Override
	public void onError(int httpCode, Throwable error) {

	}

}
