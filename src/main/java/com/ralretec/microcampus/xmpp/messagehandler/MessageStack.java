/*
 * Storage chosen by the LIFO strategy in which every method is a no-op: stored messages are
 * discarded, getMessage and both getDrainMessage calls return null, and getQueueSize returns 0, so
 * callers must handle null results.
 */
package com.ralretec.microcampus.xmpp.messagehandler;

import com.ralretec.microcampus.xmpp.XmppManager;

import java.util.Collection;
import java.util.List;

import org.jivesoftware_campus.smack_campus.packet.Message;

public class MessageStack extends MessageStorage {

	@Override
	public Message getMessage() {
		return null;
	}

	@Override
	public void storeMessage(Message message) {}

	@Override
	public int getQueueSize() {
		return 0;
	}

	@Override
	public void destroyStorage() {}

	@Override
	public Collection<Message> getDrainMessage() {
		return null;
	}
	
	@Override
	public Collection<Message> getDrainMessage(Integer maxElements) {
		return null;
	}

	@Override
	public void startHandlerMessageListener(XmppManager xmppManager) {}

	@Override
	public void setStopGetMessage(boolean stopService) {}

	@Override
	public void storeMessage(List<MessageEvent> msgList) throws Exception {}

}
