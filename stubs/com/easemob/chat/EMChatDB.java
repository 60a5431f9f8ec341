/*
 * Stand-in for the EaseMob chat SDK's EMChatDB. The stand-in keeps its messages in memory
 * (EMChatManager), so this works on those.
 */
package com.easemob.chat;

public class EMChatDB {

	private static final EMChatDB INSTANCE = new EMChatDB();

	public static EMChatDB getInstance() {
		return INSTANCE;
	}

	/** Marks the current user's message of that id as read (acked) or not. */
	public void updateMessageAck(String msgId, boolean acked) {
		EMMessage message = EMChatManager.getInstance().findMessage(msgId);
		if (message != null) {
			message.isAcked = acked;
		}
	}
}
