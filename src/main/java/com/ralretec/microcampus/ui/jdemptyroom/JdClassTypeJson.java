/*
 * Groups the day, period and room-type option lists of one campus; the activity reaches it through
 * each campus entry and reads one of its lists per picker.
 */
package com.ralretec.microcampus.ui.jdemptyroom;

import java.util.ArrayList;
import java.util.List;

/**
 * 教室类别实体
 * */
public class JdClassTypeJson {

	
	/**
	 * Each list starts empty rather than null, so a campus whose data never sets a list yields no
	 * picker items for it, unless a setter is given null.
	 */
	private List<JdClassDayTypeJson> dayTypeJsons = new ArrayList<JdClassDayTypeJson>();
	
	private List<JdClassTimeTypeJson> timeTypeJsons = new ArrayList<JdClassTimeTypeJson>();
	
	private List<JdClassRoomTypeJson> roomTypeJsons = new ArrayList<JdClassRoomTypeJson>();
	
	public List<JdClassDayTypeJson> getDayTypeJsons() {
		return dayTypeJsons;
	}
	public void setDayTypeJsons(List<JdClassDayTypeJson> dayTypeJsons) {
		this.dayTypeJsons = dayTypeJsons;
	}

	public List<JdClassTimeTypeJson> getTimeTypeJsons() {
		return timeTypeJsons;
	}

	public void setTimeTypeJsons(List<JdClassTimeTypeJson> timeTypeJsons) {
		this.timeTypeJsons = timeTypeJsons;
	}

	public List<JdClassRoomTypeJson> getRoomTypeJsons() {
		return roomTypeJsons;
	}

	public void setRoomTypeJsons(List<JdClassRoomTypeJson> roomTypeJsons) {
		this.roomTypeJsons = roomTypeJsons;
	}

	
	
	
}
