/*
 * A serializable lesson as the screens use it, with Lesson's fields except that lessonId is a
 * primitive long where Lesson has a nullable SQLite id. It has no persistence methods and no
 * constructor defaults, so its strings start null and its numbers start at 0.
 */
package com.ralretec.microcampus.ui.coursetable;

import java.io.Serializable;
import java.util.Date;

/**
 * 上课安排条目：界面上使用的一次上课安排
 */
public class LessonItem implements Serializable {
	/**
	 * A primitive, so an unsaved lesson reads as 0 rather than null.
	 */
	private long lessonId;
	private long id;
	private long courseId;
	private String address;
	private String weekday;
	/**
	 * Start and end times are kept as the Date objects given, not copies, so changes made through
	 * them elsewhere show up here.
	 */
	private Date startTime;
	private Date endTime;
	private int startWeek;
	private int endWeek;
	/**
	 * Same int code as Lesson's weekType, where 0 means every week.
	 */
	private int weekType;
	private String classes;
	private int studentCount;
	private String updateState;

	public long getLessonId() {
		return lessonId;
	}

	public void setLessonId(long lessonId) {
		this.lessonId = lessonId;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public long getCourseId() {
		return courseId;
	}

	public void setCourseId(long courseId) {
		this.courseId = courseId;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getWeekday() {
		return weekday;
	}

	public void setWeekday(String weekday) {
		this.weekday = weekday;
	}

	public Date getStartTime() {
		return startTime;
	}

	public void setStartTime(Date startTime) {
		this.startTime = startTime;
	}

	public Date getEndTime() {
		return endTime;
	}

	public void setEndTime(Date endTime) {
		this.endTime = endTime;
	}

	public int getStartWeek() {
		return startWeek;
	}

	public void setStartWeek(int startWeek) {
		this.startWeek = startWeek;
	}

	public int getEndWeek() {
		return endWeek;
	}

	public void setEndWeek(int endWeek) {
		this.endWeek = endWeek;
	}

	public int getWeekType() {
		return weekType;
	}

	public void setWeekType(int weekType) {
		this.weekType = weekType;
	}

	public String getClasses() {
		return classes;
	}

	public void setClasses(String classes) {
		this.classes = classes;
	}

	public int getStudentCount() {
		return studentCount;
	}

	public void setStudentCount(int studentCount) {
		this.studentCount = studentCount;
	}

	public String getUpdateState() {
		return updateState;
	}

	public void setUpdateState(String updateState) {
		this.updateState = updateState;
	}
}
