/*
 * A term entry: name, start and end times and a table id as strings, plus a checked flag. It has
 * setters only, so nothing here reads the values back.
 */
package com.ralretec.microcampus.ui.coursetable;

/**
 * 学期信息条目
 */
public class CourseTableInfo {
	private String name;
	private String startTime;
	private String endTime;
	private String tableId;
	private boolean isCheck;

	public void setName(String name) {
		this.name = name;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public void setTableId(String tableId) {
		this.tableId = tableId;
	}

	public void setIsCheck(boolean isCheck) {
		this.isCheck = isCheck;
	}
}
