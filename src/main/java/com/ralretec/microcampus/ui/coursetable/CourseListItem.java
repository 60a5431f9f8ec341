/*
 * Groups one day of the course list as a title plus child entries. CourseListItemChild is a
 * non-static inner class, so each child is created through an outer instance, as in outer.new
 * CourseListItemChild(), and keeps a reference to that group.
 */
package com.ralretec.microcampus.ui.coursetable;

import java.util.List;

/**
 * 课程列表中一天的分组：标题为日期和星期，子条目为当天的课
 */
public class CourseListItem {
	private String groupTitle;
	/**
	 * Null until setChilds is called; no empty list is made here.
	 */
	private List<CourseListItemChild> childs;

	public String getGroupTitle() {
		return groupTitle;
	}

	public void setGroupTitle(String groupTitle) {
		this.groupTitle = groupTitle;
	}

	public List<CourseListItemChild> getChilds() {
		return childs;
	}

	public void setChilds(List<CourseListItemChild> childs) {
		this.childs = childs;
	}

	/**
	 * 当天的一节课。无课的空条目各项为空字符串。
	 */
	public class CourseListItemChild {
		/**
		 * Every field starts as an empty string, so an empty entry for a free day renders blanks
		 * instead of null.
		 */
		private String courseId = "";
		private String courseName = "";
		private String teacher = "";
		private String classRoom = "";
		/**
		 * The start time is split into hour and minute strings, while the end time stays one
		 * string.
		 */
		private String startTimeHour = "";
		private String startTimeMinute = "";
		private String endTime = "";

		public String getCourseId() {
			return courseId;
		}

		public void setCourseId(String courseId) {
			this.courseId = courseId;
		}

		public String getCourseName() {
			return courseName;
		}

		public void setCourseName(String courseName) {
			this.courseName = courseName;
		}

		public String getTeacher() {
			return teacher;
		}

		public void setTeacher(String teacher) {
			this.teacher = teacher;
		}

		public String getClassRoom() {
			return classRoom;
		}

		public void setClassRoom(String classRoom) {
			this.classRoom = classRoom;
		}

		public String getStartTimeHour() {
			return startTimeHour;
		}

		public void setStartTimeHour(String startTimeHour) {
			this.startTimeHour = startTimeHour;
		}

		public String getStartTimeMinute() {
			return startTimeMinute;
		}

		public void setStartTimeMinute(String startTimeMinute) {
			this.startTimeMinute = startTimeMinute;
		}

		public String getEndTime() {
			return endTime;
		}

		public void setEndTime(String endTime) {
			this.endTime = endTime;
		}
	}
}
