/*
 * Plain data holder for one empty room's name, null until set.
 */
package com.ralretec.microcampus.ui.jdemptyroom;

/**
 * 一间空教室
 */
public class JdEmptyRoomJson {
	private String roomName;

	public String getRoomName() {
		return roomName;
	}

	public void setRoomName(String roomName) {
		this.roomName = roomName;
	}
}
