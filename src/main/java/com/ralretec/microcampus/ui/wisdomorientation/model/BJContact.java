/*
 * Holds a class contact list: the head teacher's name and phone as text, and the classmates as a
 * list of ClassContactDetailDTO; nothing is derived or checked.
 */
package com.ralretec.microcampus.ui.wisdomorientation.model;

import java.util.List;

/**
 * 班级通讯录：班主任和同学
 */
public class BJContact {
	private String teacherName;
	private String teacherPhone;
	/**
	 * The list is not created here and stays null until set.
	 */
	private List<ClassContactDetailDTO> classContactDetailDTOList;

	public String getTeacherName() {
		return teacherName;
	}

	public void setTeacherName(String teacherName) {
		this.teacherName = teacherName;
	}

	public String getTeacherPhone() {
		return teacherPhone;
	}

	public void setTeacherPhone(String teacherPhone) {
		this.teacherPhone = teacherPhone;
	}

	public List<ClassContactDetailDTO> getClassContactDetailDTOList() {
		return classContactDetailDTOList;
	}

	public void setClassContactDetailDTOList(List<ClassContactDetailDTO> classContactDetailDTOList) {
		this.classContactDetailDTOList = classContactDetailDTOList;
	}
}
