/*
 * Stand-in for the EaseMob chat SDK's EMConversation: the messages exchanged with one user, oldest
 * first, and the number of received messages not yet read. Kept in memory.
 */
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

public class EMConversation {

	private final String userName;
	private final List<EMMessage> messages = new ArrayList<EMMessage>();
	private int unreadMsgCount;

	EMConversation(String userName) {
		this.userName = userName;
	}

	/** The other user of the conversation. */
	public String getUserName() {
		return userName;
	}

	/** Adds the message (once); a received message counts as unread. */
	public synchronized void addMessage(EMMessage message) {
		if (getMessage(message.getMsgId()) != null) {
			return;
		}
		messages.add(message);
		if (message.direct == EMMessage.Direct.RECEIVE) {
			unreadMsgCount++;
		}
	}

	public synchronized List<EMMessage> getAllMessages() {
		return new ArrayList<EMMessage>(messages);
	}

	/** The newest message, null when there is none. */
	public synchronized EMMessage getLastMessage() {
		return messages.isEmpty() ? null : messages.get(messages.size() - 1);
	}

	/** The message of that id, null when there is none. */
	public synchronized EMMessage getMessage(String msgId) {
		if (msgId == null) {
			return null;
		}
		for (EMMessage message : messages) {
			if (msgId.equals(message.getMsgId())) {
				return message;
			}
		}
		return null;
	}

	/** Up to pageSize messages just older than the message of that id, oldest first. */
	public synchronized List<EMMessage> loadMoreMsgFromDB(String startMsgId, int pageSize) {
		int end = messages.size();
		for (int i = 0; i < messages.size(); i++) {
			if (messages.get(i).getMsgId() != null && messages.get(i).getMsgId().equals(startMsgId)) {
				end = i;
				break;
			}
		}
		int start = Math.max(0, end - pageSize);
		return new ArrayList<EMMessage>(messages.subList(start, end));
	}

	public synchronized int getUnreadMsgCount() {
		return unreadMsgCount;
	}

	/** Marks every message as read. */
	public synchronized void resetUnsetMsgCount() {
		unreadMsgCount = 0;
	}
}
