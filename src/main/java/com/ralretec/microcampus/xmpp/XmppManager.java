package com.ralretec.microcampus.xmpp;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ralretec.microcampus.common.Logger;
import com.ralretec.microcampus.http.MicroCampusUrl;
import com.ralretec.microcampus.storage.UserPreference;
import com.ralretec.microcampus.xmpp.messagehandler.MessageStorage;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import org.jivesoftware_campus.smack_campus.ConnectionConfiguration;
import org.jivesoftware_campus.smack_campus.ConnectionListener;
import org.jivesoftware_campus.smack_campus.XMPPConnection;
import org.jivesoftware_campus.smack_campus.XMPPException;
import org.jivesoftware_campus.smack_campus.filter.PacketTypeFilter;
import org.jivesoftware_campus.smack_campus.packet.Message;

/**
 * The one XMPP connection of the signed-in user: logs in to the chat server (MicroCampusUrl's
 * XMPP host and port) with the user id and access token, hands every message received to the
 * message storage, and reconnects after the connection is lost.
 */
public class XmppManager {

	private static final String LOGTAG = "XMPP";

	/** The resource the app logs in with. */
	private static final String RESOURCE = "AndroidpnClient";

	private static XmppManager instance;

	private final Context context;

	private final Handler handler;

	/**
	 * Connect and disconnect run one after another on this thread, never on the caller's; it does
	 * not keep the process alive.
	 */
	private final ExecutorService executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable runnable) {
			Thread thread = new Thread(runnable, "Xmpp Connection Thread");
			thread.setDaemon(true);
			return thread;
		}
	});

	private final ConnectionListener connectionListener = new PersistentConnectionListener();

	final MicroCampusPacketListener packetListener;

	private XMPPConnection connection;

	private MessageStorage storage;

	private ReconnectionThread reconnection;

	private XmppManager(Context context) {
		this.context = context;
		this.handler = new Handler(Looper.getMainLooper());
		this.packetListener = new MicroCampusPacketListener(this);
	}

	public static synchronized XmppManager getInstance(Context context) {
		if (instance == null) {
			instance = new XmppManager(context.getApplicationContext());
		}
		return instance;
	}

	public Context getContext() {
		return context;
	}

	public Handler getHandler() {
		return handler;
	}

	public ConnectionListener getConnectionListener() {
		return connectionListener;
	}

	public synchronized XMPPConnection getConnection() {
		return connection;
	}

	public synchronized boolean isConnected() {
		return connection != null && connection.isConnected();
	}

	/**
	 * The storage the received messages are queued in; it is made, and its worker started, on the
	 * first use after each disconnect.
	 */
	public synchronized MessageStorage getStorage() {
		if (storage == null) {
			storage = MessageStorage.createDefaultStorage();
			storage.startHandlerMessageListener(this);
		}
		return storage;
	}

	/**
	 * Connects and logs in unless a logged-in connection is already there. Without a user id or
	 * access token (nobody signed in) nothing happens.
	 */
	public void connect() {
		Logger.d(LOGTAG, "XmppManager : connect()");
		executor.submit(new Runnable() {
			@Override
			public void run() {
				doConnect();
			}
		});
	}

	/**
	 * Closes the connection, stops reconnecting and stops the message storage's worker.
	 */
	public void disconnect() {
		Logger.d(LOGTAG, "XmppManager : disconnect()");
		executor.submit(new DisconnectTask(this));
	}

	private synchronized void doConnect() {
		if (connection != null && connection.isConnected() && connection.isAuthenticated()) {
			Logger.d(LOGTAG, "XMPP logged in already");
			return;
		}
		String username = UserPreference.getInstance().getUserId();
		String password = UserPreference.getInstance().getAccessToken();
		if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
			Logger.d(LOGTAG, "no user signed in, no XMPP connection");
			return;
		}
		if (connection != null) {
			connection.removePacketListener(packetListener);
			connection.removeConnectionListener(connectionListener);
			connection.disconnect();
		}
		ConnectionConfiguration config = new ConnectionConfiguration(MicroCampusUrl.XMPP_HOST,
				MicroCampusUrl.XMPP_PORT, MicroCampusUrl.XMPP_DOMAIN);
		connection = new XMPPConnection(config);
		try {
			connection.connect();
			Logger.d(LOGTAG, "XMPP connected successfully");
			getStorage();
			connection.addPacketListener(packetListener, new PacketTypeFilter(Message.class));
			connection.login(username, password, RESOURCE);
			Logger.d(LOGTAG, "XMPP logged in successfully");
			connection.addConnectionListener(connectionListener);
			XmppManagersService.setConnected(true);
			stopReconnectionThread();
		} catch (XMPPException e) {
			Logger.d(LOGTAG, "XMPP connection failed: " + e.getMessage());
			XmppManagersService.setConnected(false);
			if (isError(e, "not-authorized")) {
				sendBroadcast(ConflictErrorReceiver.ACTION_UNAUTHORIZED);
			} else {
				startReconnectionThread();
			}
		}
	}

	/**
	 * After DisconnectTask closed the connection: stops reconnecting, forgets the connection and
	 * stops the message storage's worker.
	 */
	synchronized void cleanup() {
		stopReconnectionThread();
		if (connection != null) {
			connection.removePacketListener(packetListener);
			connection.removeConnectionListener(connectionListener);
			connection = null;
		}
		XmppManagersService.setConnected(false);
		if (storage != null) {
			storage.setStopGetMessage(true);
			storage.destroyStorage();
			storage = null;
		}
	}

	private synchronized void startReconnectionThread() {
		if (reconnection == null || !reconnection.isAlive()) {
			reconnection = new ReconnectionThread(this);
			reconnection.setName("Xmpp Reconnection Thread");
			reconnection.setDaemon(true);
			reconnection.start();
		}
	}

	private synchronized void stopReconnectionThread() {
		if (reconnection != null) {
			reconnection.interrupt();
			reconnection = null;
		}
	}

	private void sendBroadcast(String action) {
		Intent intent = new Intent(action);
		intent.setPackage(context.getPackageName());
		context.sendBroadcast(intent);
	}

	private static boolean isError(Exception e, String condition) {
		return e != null && e.getMessage() != null && e.getMessage().contains(condition);
	}

	/**
	 * Keeps the connection up: a connection lost by an error is made again by the reconnection
	 * thread, except when the same account has logged in elsewhere (a "conflict" stream error),
	 * which is told to the user instead.
	 */
	private class PersistentConnectionListener implements ConnectionListener {

		@Override
		public void connectionClosed() {
			Logger.d(LOGTAG, "connectionClosed()...");
			XmppManagersService.setConnected(false);
		}

		@Override
		public void connectionClosedOnError(Exception e) {
			Logger.d(LOGTAG, "connectionClosedOnError()...");
			XmppManagersService.setConnected(false);
			if (isError(e, ConflictErrorReceiver.ACTION_XMPP_CONFLICT_ERROR)) {
				sendBroadcast(ConflictErrorReceiver.ACTION_LOGIN_CONFICT);
			} else {
				startReconnectionThread();
			}
		}

		@Override
		public void reconnectingIn(int seconds) {
			Logger.d(LOGTAG, "reconnectingIn()...");
		}

		@Override
		public void reconnectionFailed(Exception e) {
			Logger.d(LOGTAG, "reconnectionFailed()...");
		}

		@Override
		public void reconnectionSuccessful() {
			Logger.d(LOGTAG, "reconnectionSuccessful()...");
			XmppManagersService.setConnected(true);
		}
	}
}
