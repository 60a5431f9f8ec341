package com.ralretec.microcampus.xmpp.messagehandler;

import com.ralretec.microcampus.xmpp.XmppManager2;

import java.util.Collection;
import java.util.List;

import org.jivesoftware_campus.smack_campus.packet.Message;

public abstract class MessageHandler {	
    public static MessageHandler getDefault() {
        return MessageQueue.getInstance();
    }
    public abstract void start(XmppManager2 xmppManager2);
    public abstract Message getMessage() throws InterruptedException;
    public abstract void enqueue(Message message);
    public abstract void enqueueEvents(List<MessageEvent> messages);
    public abstract int getQueueSize();
    public abstract void shutdown();
    public abstract Collection<Message> getDrainMessage(Integer max);
    public abstract Collection<Message> getDrainMessage();
	public abstract void setStopGetMessage(boolean stopGetMessage);
}
