// Stand-in for Smack 3.x's org.jivesoftware.smack.packet.Message, in the renamed package of the app's private
// Smack build: a chat message with a body.
package org.jivesoftware_campus.smack_campus.packet;

public class Message extends Packet {

	private String body;

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}

	@Override
	public String toXML() {
		StringBuilder buf = new StringBuilder("<message");
		if (getTo() != null) {
			buf.append(" to=\"").append(escape(getTo())).append("\"");
		}
		buf.append(">");
		if (body != null) {
			buf.append("<body>").append(escape(body)).append("</body>");
		}
		return buf.append(getPropertiesXML()).append("</message>").toString();
	}
}
