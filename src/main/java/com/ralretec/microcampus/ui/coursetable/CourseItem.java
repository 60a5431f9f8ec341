/*
 * A serializable course as the screens use it: ids, name, teacher, remark and update state, plus
 * its LessonItem schedule. Getters and setters pass values through with no checks or copies.
 */
package com.ralretec.microcampus.ui.coursetable;

import java.io.Serializable;
import java.util.List;

/**
 * 课程条目：界面上使用的课程，带它的上课安排
 */
public class CourseItem implements Serializable {
	private long courseId;
	private long courseTableId;
	private long id;
	private String name;
	private String teacher;
	private String remark;
	private String updateState;
	/**
	 * Starts as an empty ArrayList, so a course with no lessons still iterates and serializes. A
	 * list passed to setList replaces it by reference and must itself be Serializable for the
	 * course to serialize.
	 */
	private List<LessonItem> list = new java.util.ArrayList<LessonItem>();

	public long getCourseId() {
		return courseId;
	}

	public void setCourseId(long courseId) {
		this.courseId = courseId;
	}

	public long getCourseTableId() {
		return courseTableId;
	}

	public void setCourseTableId(long courseTableId) {
		this.courseTableId = courseTableId;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTeacher() {
		return teacher;
	}

	public void setTeacher(String teacher) {
		this.teacher = teacher;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getUpdateState() {
		return updateState;
	}

	public void setUpdateState(String updateState) {
		this.updateState = updateState;
	}

	public List<LessonItem> getList() {
		return list;
	}

	public void setList(List<LessonItem> list) {
		this.list = list;
	}
}
