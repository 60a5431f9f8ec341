/*
 * Runnable that asks the service's current XmppManager to connect when it runs.
 */
package com.ralretec.microcampus.xmpp;

class ManagerConnectTask implements Runnable {
	final XmppManagersService service;

	ManagerConnectTask(XmppManagersService service) {
		this.service = service;
	}

	@Override
	public void run() {
		service.getXmppManager().connect();
	}

}
