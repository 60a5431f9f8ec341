/*
 * One classmate's name and phone as text, with a report flag, read and written through plain
 * accessors.
 */
package com.ralretec.microcampus.ui.wisdomorientation.model;

/**
 * 班级通讯录中的一位同学；isRepot 为 1 表示已报到
 */
public class ClassContactDetailDTO {
	private String studentName;
	private String studentPhone;
	/**
	 * isRepot is a primitive int, so a student whose flag is never set reads as 0.
	 */
	private int isRepot;

	public String getStudentName() {
		return studentName;
	}

	public void setStudentName(String studentName) {
		this.studentName = studentName;
	}

	public String getStudentPhone() {
		return studentPhone;
	}

	public void setStudentPhone(String studentPhone) {
		this.studentPhone = studentPhone;
	}

	public int getIsRepot() {
		return isRepot;
	}

	public void setIsRepot(int isRepot) {
		this.isRepot = isRepot;
	}
}
