/*
 * A Course subclass that forwards its seven constructor values to Course and adds nothing of its
 * own.
 */
package com.ralretec.microcampus.ui.coursetable;

/**
 * 课程信息，database.CourseDao 读写的本地课程
 */
public class CourseInfo extends Course {

	public CourseInfo(Long _idTmp, long idTmp, long courseIdTmp, String nameTmp,
			String teacherTmp, String remarkTmp, String updateStateTmp) {
		super(_idTmp, idTmp, courseIdTmp, nameTmp, teacherTmp, remarkTmp, updateStateTmp);
	}
}
