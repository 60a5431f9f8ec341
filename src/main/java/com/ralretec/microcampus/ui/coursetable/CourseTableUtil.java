/*
 * Asks the course table screen to refresh after user info changes, using CourseDataHandler's
 * broadcast.
 */
package com.ralretec.microcampus.ui.coursetable;

import android.content.Context;

/**
 * 课程表与用户信息之间的联动
 */
public class CourseTableUtil {

	/**
	 * 用户信息改变后，通知课程表界面刷新。
	 */
	public static void notifyUserInfoChanged(Context context) {
		CourseDataHandler.sendCourseViewRefreshBroadcast(context);
	}
}
