/*
 * Orders Messages by their state property, reducing the long result of
 * RecentMessageBuilder.compare to -1, 0 or 1.
 */
package com.ralretec.microcampus.xmpp.messagehandler;

import com.ralretec.microcampus.image.RecentMessageBuilder;

import java.util.Comparator;

import org.jivesoftware_campus.smack_campus.packet.Message;

class MessageTimeComparator implements Comparator<Object>{
	final MessageQueue queue;
	MessageTimeComparator(MessageQueue queue) {
		this.queue = queue;
	}
	@Override
	public int compare(Object lhs, Object rhs) {
		return this.compareState((Message)lhs, (Message)rhs);
	}
	public int compareState(Message msg1, Message msg2){
		// A missing property becomes the string "null" through concatenation before the
		// comparison.
		String state1 = (msg1.getProperty("state") + "").trim();
    	String state2 = (msg2.getProperty("state") + "").trim();
    	long compareValue = RecentMessageBuilder.compare(state1, state2);
    	// Long.MIN_VALUE counts as equal; otherwise only the sign is kept, so 42 gives 1 and -7
    	// gives -1.
    	if (compareValue != Long.MIN_VALUE && compareValue != 0) {
			return compareValue > 0 ? 1 : -1;
		}
		return 0;
	}
}
