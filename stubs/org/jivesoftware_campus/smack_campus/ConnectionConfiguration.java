// Stand-in for Smack 3.x's org.jivesoftware.smack.ConnectionConfiguration, in the renamed package of the app's
// private Smack build: the host, port and service name a connection is made to.
package org.jivesoftware_campus.smack_campus;

public class ConnectionConfiguration {

	private final String host;
	private final int port;
	private final String serviceName;

	public ConnectionConfiguration(String host, int port, String serviceName) {
		this.host = host;
		this.port = port;
		this.serviceName = serviceName;
	}

	public String getHost() {
		return host;
	}

	public int getPort() {
		return port;
	}

	public String getServiceName() {
		return serviceName;
	}
}
