/*
 * Holds one row of the secret message list: the related FindItem, the acting user, a type code
 * that MessageAdapter uses to choose which views to show, a praise count, text and ids. Its
 * natural order is by event id, in descending order.
 */
package com.ralretec.microcampus.ui.homepage.find.secret;

import com.ralretec.microcampus.ui.homepage.find.model.FindItem;
import com.ralretec.microcampus.ui.homepage.find.model.FindUser;

public class SecretItem implements Comparable {
	private long eventId;
	FindItem findInfo;
	String name;
	int type;
	FindUser finduser;
	int priseNum;
	long id;
	String content;
	boolean praise;
	@Override
	public int compareTo(Object another) {
		
		// The raw Comparable takes any Object and casts it, so comparing with anything other than
		// a SecretItem throws ClassCastException.
		return compareByEventId((SecretItem) another);
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}

	public long getId() {
		return id;
	}
	public void setId(long id) {
		this.id = id;
	}
	
	public FindItem getFindInfo() {
		return findInfo;
	}
	public void setFindInfo(FindItem findInfo) {
		this.findInfo = findInfo;
	}
	public long getEventId() {
		return eventId;
	}
	public void setEventId(long eventId) {
		this.eventId = eventId;
	}

	public FindUser getFinduser() {
		return finduser;
	}

	public void setFinduser(FindUser finduser) {
		this.finduser = finduser;
	}
	public int getPriseNum() {
		return priseNum;
	}
	public void setPriseNum(int priseNum) {
		this.priseNum = priseNum;
	}
	public boolean isPraise() {
		return praise;
	}
	public void setPraise(boolean praise) {
		this.praise = praise;
	}


	/**
	 * 根据EventID比较
	 */
	public int compareByEventId(SecretItem o) {
		// Larger event ids sort first: for ids 9 and 5, comparing 5 with 9 returns 1, so 9 comes
		// before 5. Equal ids return 0 whatever the other fields hold.
		if (getEventId() < o.getEventId()) {
			return 1;
		} else if (getEventId() > o.getEventId()) {
			return -1;
		} else {
			return 0;
		}
	}
}
