// Stand-in for Smack 3.x's org.jivesoftware.smack.packet.Packet, in the renamed package of the app's private
// Smack build: an XMPP packet with its addressee and its named properties, written out by toXML().
package org.jivesoftware_campus.smack_campus.packet;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class Packet {

	private String to;
	private final Map<String, Object> properties = new LinkedHashMap<String, Object>();

	public String getTo() {
		return to;
	}

	public void setTo(String to) {
		this.to = to;
	}

	public synchronized Object getProperty(String name) {
		return properties.get(name);
	}

	public synchronized void setProperty(String name, Object value) {
		properties.put(name, value);
	}

	public abstract String toXML();

	/** The properties extension, as Smack writes it; empty when there are none. */
	protected synchronized String getPropertiesXML() {
		if (properties.isEmpty()) {
			return "";
		}
		StringBuilder buf = new StringBuilder("<properties xmlns=\"http://www.jivesoftware.com/xmlns/xmpp/properties\">");
		for (Map.Entry<String, Object> property : properties.entrySet()) {
			buf.append("<property><name>").append(escape(property.getKey())).append("</name>")
					.append("<value type=\"string\">").append(escape(String.valueOf(property.getValue())))
					.append("</value></property>");
		}
		return buf.append("</properties>").toString();
	}

	protected static String escape(String text) {
		return escapeText(text);
	}

	/** XML escaping of text and attribute values. */
	public static String escapeText(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
