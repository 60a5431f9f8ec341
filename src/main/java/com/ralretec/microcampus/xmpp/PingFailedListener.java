/*
 * Smack ping-failure listener that treats a failed ping as a lost link: it drops the connection if
 * it exists and is still open, stops further pings and marks the service as disconnected.
 */
package com.ralretec.microcampus.xmpp;

import com.ralretec.microcampus.image.LogUtil2;

class PingFailedListener implements org.jivesoftware.smackx.ping.PingFailedListener {

	final XmppManager2.ConnectionHolder connectionHolder;

	PingFailedListener(XmppManager2.ConnectionHolder connectionHolder) {
		this.connectionHolder = connectionHolder;
	}

	@Override
	public void pingFailed() {
		LogUtil2.log("XMPP", "XmppManager : pingFailed");
		if (connectionHolder.xmppManager.getConnection()!=null && connectionHolder.xmppManager.getConnection().isConnected()) {
			connectionHolder.xmppManager.getConnection().disconnect();
		}
		connectionHolder.pingManager.stopPing();
		XmppManagersService.setConnected(false);
	}

}
