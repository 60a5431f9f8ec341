/*
 * Holds one class-period option as a code and a display name; PhEmptyRoomActivity copies both into
 * a PhEmptyRoomTypeJson to fill the period list.
 */
package com.ralretec.microcampus.ui.phemptyroom;

public class ClassTimeTypeJson {

	private String classTimeTypeCode;
	private String classTimeTypeName;

	public String getClassTimeTypeCode() {
		return classTimeTypeCode;
	}

	public void setClassTimeTypeCode(String classTimeTypeCode) {
		this.classTimeTypeCode = classTimeTypeCode;
	}

	public String getClassTimeTypeName() {
		return classTimeTypeName;
	}

	public void setClassTimeTypeName(String classTimeTypeName) {
		this.classTimeTypeName = classTimeTypeName;
	}

}
