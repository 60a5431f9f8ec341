/*
 * Top-level shape of the parsed options response, holding the room types and class periods that
 * PhEmptyRoomActivity.getList turns into list entries.
 */
package com.ralretec.microcampus.ui.phemptyroom;

import java.util.ArrayList;
import java.util.List;

public class ClassTypeJson {
	/**
	 * Both lists start empty, so the getters return a non-null list unless a setter was handed
	 * null.
	 */
	private List<ClassroomTypeJson> roomTypes = new ArrayList<ClassroomTypeJson>();
	private List<ClassTimeTypeJson> timeTypes = new ArrayList<ClassTimeTypeJson>();

	public List<ClassroomTypeJson> getRoomTypes() {
		return roomTypes;
	}

	public void setRoomTypes(List<ClassroomTypeJson> roomTypes) {
		this.roomTypes = roomTypes;
	}

	public List<ClassTimeTypeJson> getTimeTypes() {
		return timeTypes;
	}

	public void setTimeTypes(List<ClassTimeTypeJson> timeTypes) {
		this.timeTypes = timeTypes;
	}

}
