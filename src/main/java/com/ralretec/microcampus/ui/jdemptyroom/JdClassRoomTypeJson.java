/*
 * Plain data holder pairing a classroom type code with its display name; both fields stay null
 * until set.
 */
package com.ralretec.microcampus.ui.jdemptyroom;

/**
 * 教室类型
 */
public class JdClassRoomTypeJson {
	private String classRoomCode;
	private String classRoomName;

	public String getClassRoomCode() {
		return classRoomCode;
	}

	public void setClassRoomCode(String classRoomCode) {
		this.classRoomCode = classRoomCode;
	}

	public String getClassRoomName() {
		return classRoomName;
	}

	public void setClassRoomName(String classRoomName) {
		this.classRoomName = classRoomName;
	}
}
