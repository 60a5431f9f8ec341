/*
 * Parcelable value holding the type, action, body, state and recipient of an XMPP message, with
 * static converters to and from a Smack Message that carry type, action and state as packet
 * properties.
 */
package com.ralretec.microcampus.xmpp.messagehandler;

import android.os.Parcel;
import android.os.Parcelable;

import org.jivesoftware_campus.smack_campus.packet.Message;

public class MessageEvent implements Parcelable {
	public static final Parcelable.Creator<MessageEvent> CREATOR = new MessageEventCreator();

	private String type;
	private String action;
	private String body;
	private String state;
	private String to;

	public MessageEvent() {

	}

	public MessageEvent(String type, String action, String body, String state,
			String to) {
		this.type = type;
		this.action = action;
		this.body = body;
		this.state = state;
		this.to = to;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(type);
		dest.writeString(action);
		dest.writeString(body);
		dest.writeString(state);
		dest.writeString(to);
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getTo() {
		return to;
	}

	public void setTo(String to) {
		this.to = to;
	}

	public static MessageEvent fromMessage(Message message) {
		MessageEvent event = new MessageEvent();
		event.setType((String) message.getProperty("type"));
		event.setAction((String) message.getProperty("action"));
		// State is turned into a string by concatenation, so a numeric property 5 becomes "5"; a
		// missing property stays null rather than becoming "null".
		event.setState(message.getProperty("state") != null ? message.getProperty("state") + "" : null);
		event.setTo(message.getTo());
		event.setBody(message.getBody());
		return event;
	}

	/**
	 * Returns null when the event has no type; otherwise each non-null field is copied onto the
	 * new Message and null fields are left unset.
	 */
	public static Message toMessage(MessageEvent event) {
		Message msg = null;
		String type = event.getType();
		if (type == null) {
			return null;
		}
		msg = new Message();
		msg.setProperty("type", type);

		String action = event.getAction();
		if (action != null) {
			msg.setProperty("action", action);
		}
		String state = event.getState();
		if (state != null) {
			msg.setProperty("state", state);
		}
		String body = event.getBody();
		if (body != null) {
			msg.setBody(body);
		}
		String to = event.getTo();
		if (to != null) {
			msg.setTo(to);
		}
		return msg;
	}

}
