/*
 * Stand-in for the EaseMob chat SDK's EMChatManager. No chat server can be had here: the chat is
 * kept in memory for this process. Each logged-in user has its own conversations; a sent message
 * is stored in the sender's conversation with the receiver and delivered into the receiver's
 * conversation with the sender, where it counts as unread; when the receiver is the logged-in user,
 * the new-message broadcast announces it.
 */
package com.easemob.chat;

import android.content.Context;
import android.content.Intent;

import com.easemob.EMCallBack;
import com.easemob.EMConnectionListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

public class EMChatManager {

	private static final EMChatManager INSTANCE = new EMChatManager();

	/** Each user's conversations, by the other user's name. */
	private final Map<String, Hashtable<String, EMConversation>> store = new HashMap<String, Hashtable<String, EMConversation>>();
	private final EMChatOptions chatOptions = new EMChatOptions();
	private final List<EMConnectionListener> connectionListeners = new ArrayList<EMConnectionListener>();
	private String currentUser;

	public static EMChatManager getInstance() {
		return INSTANCE;
	}

	/** Logs the user in; every user name and password is taken. */
	public void login(String userName, String password, EMCallBack callback) {
		List<EMConnectionListener> listeners;
		synchronized (this) {
			currentUser = userName;
			listeners = new ArrayList<EMConnectionListener>(connectionListeners);
		}
		for (EMConnectionListener listener : listeners) {
			listener.onConnected();
		}
		if (callback != null) {
			callback.onSuccess();
		}
	}

	public synchronized void addConnectionListener(EMConnectionListener listener) {
		connectionListeners.add(listener);
	}

	public synchronized void logout() {
		currentUser = null;
	}

	public synchronized boolean isConnected() {
		return currentUser != null;
	}

	/** The logged-in user's name, "" when nobody is logged in. */
	synchronized String getCurrentUser() {
		return currentUser == null ? "" : currentUser;
	}

	public EMChatOptions getChatOptions() {
		return chatOptions;
	}

	/** The current user's conversation with that user, created when there is none; null for no user. */
	public synchronized EMConversation getConversation(String userName) {
		if (userName == null) {
			return null;
		}
		return conversation(getCurrentUser(), userName);
	}

	/** The current user's conversations, by the other user's name. */
	public synchronized Hashtable<String, EMConversation> getAllConversations() {
		return conversations(getCurrentUser());
	}

	public synchronized void deleteAllConversation() {
		conversations(getCurrentUser()).clear();
	}

	/** Stores a message in the current user's conversation with the other side, without sending it. */
	public synchronized void saveMessage(EMMessage message) {
		String other = message.direct == EMMessage.Direct.SEND ? message.getTo() : message.getFrom();
		if (other != null) {
			getConversation(other).addMessage(message);
		}
	}

	/** Sends the message: stores it with the sender and delivers it to the receiver. */
	public void sendMessage(EMMessage message, EMCallBack callback) {
		if (message.getTo() == null) {
			message.status = EMMessage.Status.FAIL;
			if (callback != null) {
				callback.onError(-1, "no receiver");
			}
			return;
		}
		boolean toCurrentUser;
		synchronized (this) {
			message.status = EMMessage.Status.INPROGRESS;
			String sender = message.getFrom();
			conversation(sender, message.getTo()).addMessage(message);
			conversation(message.getTo(), sender).addMessage(message.receivedCopy());
			message.status = EMMessage.Status.SUCCESS;
			toCurrentUser = message.getTo().equals(currentUser);
		}
		Context context = EMChat.getInstance().getAppContext();
		if (toCurrentUser && context != null) {
			Intent intent = new Intent(getNewMessageBroadcastAction());
			intent.putExtra("msgid", message.getMsgId());
			intent.putExtra("from", message.getFrom());
			context.sendOrderedBroadcast(intent, null);
		}
		if (callback != null) {
			callback.onSuccess();
		}
	}

	/** Tells the sender that the current user read the message: the sender's copy is marked acked. */
	public synchronized void ackMessageRead(String from, String msgId) {
		if (from == null) {
			return;
		}
		EMMessage sent = conversation(from, getCurrentUser()).getMessage(msgId);
		if (sent != null) {
			sent.isAcked = true;
		}
	}

	/** Downloads a received message's attachment. The files are local here, so it is done at once. */
	public void asyncFetchMessage(EMMessage message) {
		message.status = EMMessage.Status.SUCCESS;
	}

	public String getNewMessageBroadcastAction() {
		return "easemob.newmsg";
	}

	public String getAckMessageBroadcastAction() {
		return "easemob.ackmsg";
	}

	public String getOfflineMessageBroadcastAction() {
		return "easemob.offlinemsg";
	}

	public String getIncomingCallBroadcastAction() {
		return "easemob.incomingcall";
	}

	/** The current user's message of that id in any conversation, null when there is none. */
	synchronized EMMessage findMessage(String msgId) {
		for (EMConversation conversation : conversations(getCurrentUser()).values()) {
			EMMessage message = conversation.getMessage(msgId);
			if (message != null) {
				return message;
			}
		}
		return null;
	}

	private Hashtable<String, EMConversation> conversations(String owner) {
		Hashtable<String, EMConversation> conversations = store.get(owner);
		if (conversations == null) {
			conversations = new Hashtable<String, EMConversation>();
			store.put(owner, conversations);
		}
		return conversations;
	}

	private EMConversation conversation(String owner, String userName) {
		Hashtable<String, EMConversation> conversations = conversations(owner);
		EMConversation conversation = conversations.get(userName);
		if (conversation == null) {
			conversation = new EMConversation(userName);
			conversations.put(userName, conversation);
		}
		return conversation;
	}
}
