// Stand-in for Smack 3.x's org.jivesoftware.smack.XMPPException, in the renamed package of the app's private
// Smack build: a failed XMPP operation (connect, login).
package org.jivesoftware_campus.smack_campus;

public class XMPPException extends Exception {

	public XMPPException(String message) {
		super(message);
	}
}
