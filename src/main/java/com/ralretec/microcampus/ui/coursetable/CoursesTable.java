/*
 * A serializable course table for one term: ids, campus, department, permit, year and term
 * strings, begin and end dates, update state and its CourseItem list. Getters and setters pass
 * values through with no checks or copies, so the Date objects are shared with callers.
 */
package com.ralretec.microcampus.ui.coursetable;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * 课程表：一个学期的课程
 */
public class CoursesTable implements Serializable {
	private long courseTableId;
	private long id;
	private String campus;
	private String department;
	private String permit;
	private String year;
	private String term;
	/**
	 * Stored by reference, so changing a returned Date changes this table's begin time, and the
	 * same holds for the end time.
	 */
	private Date termBeginTime;
	private Date termEndTime;
	private String updateState;
	/**
	 * Starts empty, so a table with no courses still returns a list. A replacement list is kept as
	 * given and must be Serializable for the table to serialize.
	 */
	private List<CourseItem> list = new java.util.ArrayList<CourseItem>();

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

	public String getCampus() {
		return campus;
	}

	public void setCampus(String campus) {
		this.campus = campus;
	}

	public String getDepartment() {
		return department;
	}

	public void setDepartment(String department) {
		this.department = department;
	}

	public String getPermit() {
		return permit;
	}

	public void setPermit(String permit) {
		this.permit = permit;
	}

	public String getYear() {
		return year;
	}

	public void setYear(String year) {
		this.year = year;
	}

	public String getTerm() {
		return term;
	}

	public void setTerm(String term) {
		this.term = term;
	}

	public Date getTermBeginTime() {
		return termBeginTime;
	}

	public void setTermBeginTime(Date termBeginTime) {
		this.termBeginTime = termBeginTime;
	}

	public Date getTermEndTime() {
		return termEndTime;
	}

	public void setTermEndTime(Date termEndTime) {
		this.termEndTime = termEndTime;
	}

	public String getUpdateState() {
		return updateState;
	}

	public void setUpdateState(String updateState) {
		this.updateState = updateState;
	}

	public List<CourseItem> getList() {
		return list;
	}

	public void setList(List<CourseItem> list) {
		this.list = list;
	}
}
