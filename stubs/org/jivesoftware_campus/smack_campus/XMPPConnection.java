// Stand-in for Smack 3.x's org.jivesoftware.smack.XMPPConnection, in the renamed package of the app's private
// Smack build. No XMPP server can be had here: the connection is held in memory. connect() and login() succeed
// (login needs a user name and a password) and listeners are kept, but no packet arrives: the app fetches the
// messages it missed over HTTP (the backend stand-in), as it does after every reconnect.
package org.jivesoftware_campus.smack_campus;

import org.jivesoftware_campus.smack_campus.filter.PacketFilter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class XMPPConnection {

	private final ConnectionConfiguration config;
	private final Map<PacketListener, PacketFilter> packetListeners = new LinkedHashMap<PacketListener, PacketFilter>();
	private final List<ConnectionListener> connectionListeners = new ArrayList<ConnectionListener>();
	private boolean connected;
	private String user;

	public XMPPConnection(ConnectionConfiguration config) {
		this.config = config;
	}

	public void connect() throws XMPPException {
		if (config.getHost() == null || config.getHost().length() == 0) {
			throw new XMPPException("remote-server-not-found");
		}
		synchronized (this) {
			connected = true;
		}
	}

	public synchronized void login(String username, String password, String resource) throws XMPPException {
		if (!connected) {
			throw new XMPPException("Not connected to server.");
		}
		if (username == null || username.length() == 0 || password == null || password.length() == 0) {
			throw new XMPPException("not-authorized");
		}
		user = username + "@" + config.getServiceName() + "/" + resource;
	}

	public synchronized boolean isConnected() {
		return connected;
	}

	public synchronized boolean isAuthenticated() {
		return user != null;
	}

	public synchronized void addPacketListener(PacketListener listener, PacketFilter filter) {
		packetListeners.put(listener, filter);
	}

	public synchronized void removePacketListener(PacketListener listener) {
		packetListeners.remove(listener);
	}

	public synchronized void addConnectionListener(ConnectionListener listener) {
		if (!connectionListeners.contains(listener)) {
			connectionListeners.add(listener);
		}
	}

	public synchronized void removeConnectionListener(ConnectionListener listener) {
		connectionListeners.remove(listener);
	}

	public void disconnect() {
		List<ConnectionListener> listeners;
		synchronized (this) {
			if (!connected) {
				return;
			}
			connected = false;
			user = null;
			listeners = new ArrayList<ConnectionListener>(connectionListeners);
		}
		for (ConnectionListener listener : listeners) {
			listener.connectionClosed();
		}
	}
}
