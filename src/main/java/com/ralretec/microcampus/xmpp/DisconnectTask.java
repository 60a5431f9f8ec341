/*
 * Runnable that tears down the manager's XMPP connection: when connected it removes the packet
 * listener and disconnects, then runs cleanup.
 */
package com.ralretec.microcampus.xmpp;

import com.ralretec.microcampus.image.LogUtil2;

class DisconnectTask implements Runnable {
	final XmppManager owner;
	final XmppManager xmppManager;

	DisconnectTask(XmppManager xmppManager) {
		this.owner = xmppManager;
		this.xmppManager = xmppManager;
	}

	@Override
	public void run() {
		if (xmppManager.isConnected()) {
			LogUtil2.log("XMPP",
					"XmppManager : disconnect()...run()");
			xmppManager.getConnection()
					.removePacketListener(owner.packetListener);
			xmppManager.getConnection().disconnect();
			LogUtil2.log("XMPP",
					"XmppManager : disconnect()...successful");
		}

		// Runs even when already disconnected, so cleanup happens on every run of the task.
		xmppManager.cleanup();
	}
}
