/*
 * Helpers for the course screens. setTabTextSelected marks one header tab as selected and colours
 * its two labels white, and turns every other tab's labels green. setStatusIsUpDate records in the
 * default shared preferences that course data has changed.
 */
package com.ralretec.microcampus.ui.coursetable;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralretec.microcampus.R;

public class CourseHandler {

	/**
	 * 设置课程模块的顶部标签样式
	 * 
	 * @param position
	 *            选中的标签位置
	 */
	public static void setTabTextSelected(Context context,
			LinearLayout[] tabTextViews, int position, TextView[] txtTitle,
			TextView[] txtDateTitle) {

		// tabTextViews, txtTitle and txtDateTitle are indexed in parallel, so both text arrays
		// must be at least as long as the tab array; a position outside 0..length-1 leaves every
		// tab unselected and green.
		for (int i = 0; i < tabTextViews.length; i++) {
			if (position == i) {
				tabTextViews[i].setSelected(true);
				txtTitle[i].setTextColor(context.getResources().getColor(
						R.color.course_date_title_white));
				txtDateTitle[i].setTextColor(context.getResources().getColor(
						R.color.course_date_title_white));
			} else {
				tabTextViews[i].setSelected(false);
				txtTitle[i].setTextColor(context.getResources().getColor(
						R.color.course_date_title_green));
				txtDateTitle[i].setTextColor(context.getResources().getColor(
						R.color.course_date_title_green));
			}
		}
	}
	
	/**
	 * 设置状态为有改动
	 */
	public static void setStatusIsUpDate(Context context) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = sp.edit();
		// The flag is only set to true here; commit writes synchronously, and its boolean result
		// is ignored.
		editor.putBoolean("course_sync_has_update", true);
		editor.commit();
	}
}
