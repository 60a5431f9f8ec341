/*
 * Worker loop that takes each queued message and passes it, with the manager, to the queue's
 * handler until the stop flag is set, then destroys the queue's storage.
 */
package com.ralretec.microcampus.xmpp.messagehandler;

import android.util.Log;

import com.ralretec.microcampus.xmpp.XmppManager;

import org.jivesoftware_campus.smack_campus.packet.Message;

class MessageConsumerTask implements Runnable {

	private final XmppManager xmppManager;
	final MessageQueue queue;

	MessageConsumerTask(MessageQueue queue, XmppManager manager2) {
		this.queue = queue;
		this.xmppManager = manager2;
	}

	@Override
	public void run() {
		while (!queue.stopGetMessage) {
			try {
				Message message = queue.getMessage();
				queue.handleMessage(this.xmppManager,message);
			} catch (Exception e) {
				// Interruption ends the loop and restores the thread's interrupt flag; any other
				// failure is logged and the loop goes on to the next message.
				if (e instanceof InterruptedException) {
					Log.d("XMPP", "Message consumer interrupted", e);
					Thread.currentThread().interrupt();
					break;
				}
				Log.e("XMPP", "Failed to handle queued message", e);
			}
		}
		queue.destroyStorage();
	}

}
