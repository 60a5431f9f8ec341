// Stand-in for Smack 3.x's org.jivesoftware.smack.XMPPConnection, in the renamed package of the app's private
// Smack build. It speaks the small part of XMPP the app uses to the chat stand-in (stubs/backend/ChatServer) over a
// socket: the stream header, a jabber:iq:auth login, <message> stanzas with Smack's properties, given to the packet
// listeners, and a stream error (e.g. "conflict"), which closes the connection on that error.
package org.jivesoftware_campus.smack_campus;

import android.util.Xml;

import org.jivesoftware_campus.smack_campus.filter.PacketFilter;
import org.jivesoftware_campus.smack_campus.packet.Message;
import org.jivesoftware_campus.smack_campus.packet.Packet;
import org.xmlpull.v1.XmlPullParser;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps one socket with a daemon reader thread. login() waits on this object until the reader
 * stores the server's answer, message stanzas go to the packet listeners, and a stream end or
 * stream error closes the socket and tells the connection listeners.
 */
public class XMPPConnection {

	private static final int TIMEOUT = 10000;

	private final ConnectionConfiguration config;
	private final Map<PacketListener, PacketFilter> packetListeners = new LinkedHashMap<PacketListener, PacketFilter>();
	private final List<ConnectionListener> connectionListeners = new ArrayList<ConnectionListener>();
	private boolean connected;
	private String user;
	private Socket socket;
	private Writer writer;
	/** The answer to the login: "result", or the error's condition; null while none came. */
	private String authAnswer;

	public XMPPConnection(ConnectionConfiguration config) {
		this.config = config;
	}

	public void connect() throws XMPPException {
		if (config.getHost() == null || config.getHost().length() == 0) {
			throw new XMPPException("remote-server-not-found");
		}
		try {
			Socket opened = new Socket();
			opened.connect(new InetSocketAddress(config.getHost(), config.getPort()), TIMEOUT);
			synchronized (this) {
				socket = opened;
				writer = new OutputStreamWriter(opened.getOutputStream(), "UTF-8");
				write("<stream:stream to=\"" + config.getServiceName()
						+ "\" xmlns=\"jabber:client\" xmlns:stream=\"http://etherx.jabber.org/streams\">");
			}
			opened.setSoTimeout(TIMEOUT);
			XmlPullParser parser = Xml.newPullParser();
			parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
			parser.setInput(opened.getInputStream(), "UTF-8");
			while (parser.next() != XmlPullParser.START_TAG) {
			}
			if (!"stream".equals(parser.getName())) {
				throw new IOException("no XMPP stream");
			}
			opened.setSoTimeout(0);
			synchronized (this) {
				connected = true;
			}
			Thread reader = new Thread(() -> read(opened, parser), "Smack Packet Reader");
			reader.setDaemon(true);
			reader.start();
		} catch (Exception e) {
			close();
			throw new XMPPException("remote-server-not-found: " + e.getMessage());
		}
	}

	public synchronized void login(String username, String password, String resource) throws XMPPException {
		if (!connected) {
			throw new XMPPException("Not connected to server.");
		}
		if (username == null || username.length() == 0 || password == null || password.length() == 0) {
			throw new XMPPException("not-authorized");
		}
		authAnswer = null;
		// This stub logs in only by the jabber:iq:auth query and sends no presence afterwards,
		// unlike Smack, which tries SASL first, supports TLS, and by default sends an available
		// presence after login.
		write("<iq type=\"set\" id=\"auth_1\"><query xmlns=\"jabber:iq:auth\"><username>" + Packet.escapeText(username)
				+ "</username><password>" + Packet.escapeText(password) + "</password><resource>" + Packet.escapeText(resource)
				+ "</resource></query></iq>");
		long end = System.currentTimeMillis() + TIMEOUT;
		while (authAnswer == null && connected && System.currentTimeMillis() < end) {
			try {
				wait(100);
			} catch (InterruptedException e) {
				break;
			}
		}
		if (!"result".equals(authAnswer)) {
			throw new XMPPException(authAnswer == null ? "No response from the server." : authAnswer);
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
			write("</stream:stream>");
			close();
			listeners = new ArrayList<ConnectionListener>(connectionListeners);
		}
		for (ConnectionListener listener : listeners) {
			listener.connectionClosed();
		}
	}

	private synchronized void write(String xml) {
		try {
			writer.write(xml);
			writer.flush();
		} catch (IOException e) {
			// the reader sees the closed stream
		}
	}

	private synchronized void close() {
		connected = false;
		user = null;
		try {
			if (socket != null) {
				socket.close();
			}
		} catch (IOException ignored) {
		}
		notifyAll();
	}

	/** Reads the stanzas of one stream until it ends. */
	private void read(Socket from, XmlPullParser parser) {
		String error = "stream closed";
		try {
			for (int event = parser.next(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
				if (event == XmlPullParser.END_TAG && "stream".equals(parser.getName())) {
					break;
				}
				if (event != XmlPullParser.START_TAG) {
					continue;
				}
				if ("message".equals(parser.getName())) {
					// Only message stanzas reach the packet listeners in this stub; presence and
					// iq stanzas are never delivered, unlike Smack, which passes every packet to
					// each listener whose filter accepts it.
					processPacket(parseMessage(parser));
				} else if ("iq".equals(parser.getName())) {
					String type = parser.getAttributeValue(null, "type");
					String condition = type;
					while (!(parser.next() == XmlPullParser.END_TAG && "iq".equals(parser.getName()))) {
						if (parser.getEventType() == XmlPullParser.START_TAG && !"error".equals(parser.getName())) {
							condition = parser.getName();
						}
					}
					synchronized (this) {
						authAnswer = condition;
						notifyAll();
					}
				} else if ("error".equals(parser.getName()) && "http://etherx.jabber.org/streams".equals(parser.getNamespace())) {
					parser.nextTag();
					error = parser.getName();
				}
			}
		} catch (Exception e) {
			// the socket closed
		}
		List<ConnectionListener> listeners;
		synchronized (this) {
			if (socket != from || !connected) {
				return;
			}
			close();
			listeners = new ArrayList<ConnectionListener>(connectionListeners);
		}
		for (ConnectionListener listener : listeners) {
			// After this error the stub never reconnects, so reconnectingIn, reconnectionFailed
			// and reconnectionSuccessful are never called, unlike Smack, whose reconnection
			// manager retries by default.
			listener.connectionClosedOnError(new XMPPException(error));
		}
	}

	private static Message parseMessage(XmlPullParser parser) throws Exception {
		Message message = new Message();
		message.setTo(parser.getAttributeValue(null, "to"));
		String name = null;
		while (!(parser.next() == XmlPullParser.END_TAG && "message".equals(parser.getName()))) {
			if (parser.getEventType() != XmlPullParser.START_TAG) {
				continue;
			}
			if ("body".equals(parser.getName())) {
				message.setBody(parser.nextText());
			} else if ("name".equals(parser.getName())) {
				name = parser.nextText();
			} else if ("value".equals(parser.getName())) {
				message.setProperty(name, parser.nextText());
			}
		}
		return message;
	}

	private void processPacket(Packet packet) {
		Map<PacketListener, PacketFilter> listeners;
		synchronized (this) {
			listeners = new LinkedHashMap<PacketListener, PacketFilter>(packetListeners);
		}
		for (Map.Entry<PacketListener, PacketFilter> listener : listeners.entrySet()) {
			if (listener.getValue() == null || listener.getValue().accept(packet)) {
				listener.getKey().processPacket(packet);
			}
		}
	}
}
