/*
 * Holds one classroom-type option; getList uses the id as the entry code and the name as its
 * label.
 */
package com.ralretec.microcampus.ui.phemptyroom;

public class ClassroomTypeJson {

	private String classroomTypeId;
	private String classroomTypeName;

	public String getClassroomTypeId() {
		return classroomTypeId;
	}

	public void setClassroomTypeId(String classroomTypeId) {
		this.classroomTypeId = classroomTypeId;
	}

	public String getClassroomTypeName() {
		return classroomTypeName;
	}

	public void setClassroomTypeName(String classroomTypeName) {
		this.classroomTypeName = classroomTypeName;
	}

}
