/*
 * Plain data holder for a list of empty rooms; the getter returns the stored list itself, or null.
 */
package com.ralretec.microcampus.ui.jdemptyroom;

import java.util.List;

/**
 * 一类空教室
 */
public class JdEmptyRoomKindJson {
	private List<JdEmptyRoomJson> emptyRoomJsons;

	public List<JdEmptyRoomJson> getEmptyRoomJsons() {
		return emptyRoomJsons;
	}

	public void setEmptyRoomJsons(List<JdEmptyRoomJson> emptyRoomJsons) {
		this.emptyRoomJsons = emptyRoomJsons;
	}
}
