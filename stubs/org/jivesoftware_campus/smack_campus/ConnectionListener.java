// Stand-in for Smack 3.x's org.jivesoftware.smack.ConnectionListener, in the renamed package of the app's
// private Smack build: told when a connection closes, normally or on an error, and of reconnection.
package org.jivesoftware_campus.smack_campus;

public interface ConnectionListener {

	void connectionClosed();

	void connectionClosedOnError(Exception e);

	void reconnectingIn(int seconds);

	void reconnectionFailed(Exception e);

	void reconnectionSuccessful();
}
