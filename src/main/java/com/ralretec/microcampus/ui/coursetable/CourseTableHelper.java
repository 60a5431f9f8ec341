/*
 * Deletes every locally stored course table through CourseDataHandler when the campus changes.
 */
package com.ralretec.microcampus.ui.coursetable;

import android.content.Context;

/**
 * 课程表与用户信息之间的联动
 */
public class CourseTableHelper {

	/**
	 * 学校改变后，本地保存的课程表都属于原来的学校，全部删除。
	 */
	public static void onCampusChanged(Context context) {
		CourseDataHandler.deleteAllLocalCourse(context);
	}
}
