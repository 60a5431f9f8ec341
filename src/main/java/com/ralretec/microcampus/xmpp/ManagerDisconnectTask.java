/*
 * Runnable that asks the service's current XmppManager to disconnect when it runs.
 */
package com.ralretec.microcampus.xmpp;

class ManagerDisconnectTask implements Runnable {
	final XmppManagersService service;

	ManagerDisconnectTask(XmppManagersService service) {
		this.service = service;
	}

	@Override
	public void run() {
		service.getXmppManager().disconnect();
	}

}
