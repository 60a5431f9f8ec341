// Stand-in for Smack's org.jivesoftware.smackx.ping.PingFailedListener under its obfuscated name
// org.jivesoftware.b.i.a_2: a() = pingFailed().
package org.jivesoftware.b.i;

public interface a_2 {

	/** pingFailed() */
	void a();
}
