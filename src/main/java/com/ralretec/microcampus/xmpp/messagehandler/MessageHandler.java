/*
 * Abstract contract for a message queue that is started with an XmppManager, accepts Messages or
 * MessageEvents, hands them out one at a time or in drained batches, and can be stopped or shut
 * down.
 */
package com.ralretec.microcampus.xmpp.messagehandler;

import com.ralretec.microcampus.xmpp.XmppManager;

import java.util.Collection;
import java.util.List;

import org.jivesoftware_campus.smack_campus.packet.Message;

public abstract class MessageHandler {	
    /**
     * Returns the MessageQueue singleton, typed as MessageStorage.
     */
    public static MessageStorage getDefault() {
        return MessageQueue.getInstance();
    }
    public abstract void start(XmppManager xmppManager);
    public abstract Message getMessage() throws InterruptedException;
    public abstract void enqueue(Message message);
    public abstract void enqueueEvents(List<MessageEvent> messages);
    public abstract int getQueueSize();
    public abstract void shutdown();
    public abstract Collection<Message> getDrainMessage(Integer max);
    public abstract Collection<Message> getDrainMessage();
	public abstract void setStopGetMessage(boolean stopGetMessage);
}
