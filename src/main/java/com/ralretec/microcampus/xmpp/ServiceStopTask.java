/*
 * Runnable that stops the given XmppManagersService when it runs.
 */
package com.ralretec.microcampus.xmpp;

class ServiceStopTask implements Runnable {
	final XmppManagersService service;

	ServiceStopTask(XmppManagersService service) {
		this.service = service;
	}

	@Override
	public void run() {
		service.stop();
	}

}
