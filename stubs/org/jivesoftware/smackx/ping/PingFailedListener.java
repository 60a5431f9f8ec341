// Stand-in for Smack's org.jivesoftware.smackx.ping.PingFailedListener.
package org.jivesoftware.smackx.ping;

public interface PingFailedListener {

	void pingFailed();
}
