/*
 * Parcel creator for MessageEvent that reads five strings in the order writeToParcel writes them:
 * type, action, body, state, to.
 */
package com.ralretec.microcampus.xmpp.messagehandler;

import android.os.Parcel;
import android.os.Parcelable;

class MessageEventCreator implements Parcelable.Creator<MessageEvent> {

	@Override
	public MessageEvent createFromParcel(Parcel source) {
		MessageEvent event = new MessageEvent(source.readString(),
				source.readString(), source.readString(), source.readString(),
				source.readString());
		return event;
	}

	@Override
	public MessageEvent[] newArray(int size) {
		return new MessageEvent[size];
	}
}
