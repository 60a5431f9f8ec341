package com.ralretec.microcampus.xmpp;

import com.ralretec.microcampus.image.LogUtil2;

class DisconnectTask implements Runnable {
	final XmppManager2 owner;
	final XmppManager2 xmppManager;

	DisconnectTask(XmppManager2 xmppManager) {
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

		xmppManager.cleanup();
	}
}
