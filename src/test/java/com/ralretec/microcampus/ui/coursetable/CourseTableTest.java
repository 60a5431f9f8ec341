package com.ralretec.microcampus.ui.coursetable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import backend.BackendServer;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ralretec.microcampus.LaunchApp;
import com.ralretec.microcampus.R;
import com.ralretec.microcampus.TestBackend;
import com.ralretec.microcampus.common.DateUtil;
import com.ralretec.microcampus.storage.AppPreference;
import com.ralretec.microcampus.storage.UserPreference;
import com.ralretec.microcampus.view.WheelView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

/** The course table: the week grid from the stand-in and the store, adding, editing and deleting a course, the term. */
@RunWith(RobolectricTestRunner.class)
public class CourseTableTest {

	private static final String USER = "13900000061";
	private BackendServer server;

	/** A user already logged in, with the stand-in empty; the tests from the start log in through the app instead. */
	private void loggedIn() throws Exception {
		server = TestBackend.start();
		server.store().clear();
		UserPreference.getInstance().setUserId(USER);
		UserPreference.getInstance().setLoginSuccess(true);
	}

	@After
	public void tearDown() {
		CourseDataHandler.deleteAllCoursesTable(RuntimeEnvironment.getApplication());
	}

	private static long daysFromNow(int days) {
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.DAY_OF_MONTH, days);
		return calendar.getTimeInMillis();
	}

	/** The courses the grid shows on today's page. */
	private static String todaysPage(CourseListActivity activity) throws Exception {
		return page(activity, Integer.parseInt(DateUtil.getTodayWeekDayNum()) - 1);
	}

	/** The courses the grid shows on this day's page (0: Monday). */
	private static String page(CourseListActivity activity, int day) throws Exception {
		java.lang.reflect.Field field = CourseListActivity.class.getDeclaredField("listViews");
		field.setAccessible(true);
		ListView list = ((ListView[]) field.get(activity))[day];
		ListAdapter adapter = list.getAdapter();
		StringBuilder names = new StringBuilder();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			names.append(((CourseListItem.CourseListItemChild) adapter.getItem(i)).getCourseName()).append(';');
		}
		return names.toString();
	}

	/** A stored term around today with one course held today; the sync is already done. */
	private static void storeCourseToday(String name) {
		LessonItem lesson = new LessonItem();
		lesson.setAddress("教三201");
		lesson.setWeekday(CourseDataHandler.getWeekDay(new Date()));
		lesson.setStartWeek(1);
		lesson.setEndWeek(30);
		lesson.setStartTime(new Date(daysFromNow(0) - 3600000));
		lesson.setEndTime(new Date());
		lesson.setUpdateState("0");
		CourseItem course = new CourseItem();
		course.setName(name);
		course.setTeacher("王老师");
		course.setUpdateState("0");
		course.setList(new java.util.ArrayList<LessonItem>(java.util.Collections.singletonList(lesson)));
		CoursesTable table = new CoursesTable();
		table.setPermit(USER);
		table.setTerm("2");
		table.setTermBeginTime(new Date(daysFromNow(-30)));
		table.setTermEndTime(new Date(daysFromNow(90)));
		table.setUpdateState("0");
		table.setList(new java.util.ArrayList<CourseItem>(java.util.Collections.singletonList(course)));
		CourseDataHandler.save(RuntimeEnvironment.getApplication(), table);
		AppPreference.getInstance().setExternalBooleanStatus("course_sync_search_server" + USER, true);
		AppPreference.getInstance().setExternalInformation("course_resource_sign", "0");
	}

	private static ActivityController<CourseListActivity> openGrid(String shows) throws Exception {
		ActivityController<CourseListActivity> grid = Robolectric.buildActivity(CourseListActivity.class,
				new Intent().putExtra("course_type", 1)).setup();
		waitForToday(grid.get(), shows, true);
		return grid;
	}

	private static void waitForToday(CourseListActivity grid, String name, boolean shown) throws Exception {
		TestBackend.waitFor(() -> {
			try {
				return todaysPage(grid).contains(name) == shown;
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		});
	}

	/** The grid's menu entry (the popup the menu key opens) and the screen it starts. */
	private static Intent menuEntry(CourseListActivity grid, int id) {
		grid.onPrepareOptionsMenu(new RoboMenu(grid));
		grid.menuWindow.getContentView().findViewById(id).performClick();
		return Shadows.shadowOf(grid).getNextStartedActivity();
	}

	/** A new user of 南方工业学院, whose course table the user keeps (its tile's sign is "0"), at the tabs. */
	private static final String NEW_USER = LaunchApp.NEW_USER.replace("search_edit_text=测试", "search_edit_text=工业").replace(",guide_layout", "");

	/** The lessons of this course that the stand-in keeps for the start's user. */
	private static JSONArray storedLessons(LaunchApp app, String course) {
		JSONObject row = app.server.store().find("courseTables", "permit", "13800001234");
		for (Object c : row.getJSONObject("table").getJSONArray("list")) {
			if (course.equals(((JSONObject) c).getString("name"))) {
				return ((JSONObject) c).getJSONArray("list");
			}
		}
		return null;
	}

	@Test
	@Config(qualifiers = "zh-rCN-w360dp-h640dp")
	public void lessonIsAddedEditedAndDeletedFromTheStart() throws Exception {
		LaunchApp app = new LaunchApp();
		app.start();
		// 添加课程: the course, then its lesson's room, times (hour and minute wheels), day and weeks.
		app.run(NEW_USER + ",campus_app_gridview#0,@menu,liner_right,edittext_course_info_course_name=线性代数,"
				+ "edittext_course_info_teather_name=赵老师,button_course_info_save,edittext_course_lesson_setting_room_name=三教305,"
				+ "layout_course_lesson_setting_start_time,wheelview_course_setting_time_left#14,wheelview_course_setting_time_right#0,"
				+ "layout_course_lesson_setting_end_time,wheelview_course_setting_time_left#15,wheelview_course_setting_time_right#40,"
				+ "layout_course_lesson_setting_week_day,wheelview_course_setting_week_right#2,"
				+ "layout_course_lesson_setting_start_end_week,wheelview_course_setting_week_left#1,wheelview_course_setting_week_right#17,"
				+ "button_course_lesson_setting_save");
		assertEquals("14:00 - 15:40", ((TextView) app.view("textview_course_info_item_class_time")).getText().toString());
		assertEquals("第2-18周", ((TextView) app.view("textview_course_info_item_class_week")).getText().toString());
		// 保存, then the grid's 同步 hands the table to the stand-in.
		app.run("actionbar_action_view,actionbar_item");
		TestBackend.waitFor(() -> storedLessons(app, "线性代数") != null);
		JSONObject lesson = storedLessons(app, "线性代数").getJSONObject(0);
		assertEquals("三教305", lesson.getString("address"));
		assertEquals("星期三", lesson.getString("weekday"));
		assertEquals(2, lesson.getIntValue("startWeek"));
		assertEquals(18, lesson.getIntValue("endWeek"));

		// 课程管理: the course, its lesson, a later end on Thursday.
		app.run("@menu,liner_mid,listview_course_manage#0,listview_course_info#0,layout_course_lesson_setting_end_time,"
				+ "wheelview_course_setting_time_left#16,layout_course_lesson_setting_week_day,wheelview_course_setting_week_right#3,"
				+ "button_course_lesson_setting_save");
		assertEquals("14:00 - 16:40", ((TextView) app.view("textview_course_info_item_class_time")).getText().toString());
		app.run("actionbar_action_view,@back,actionbar_item");
		TestBackend.waitFor(() -> "星期四".equals(storedLessons(app, "线性代数").getJSONObject(0).getString("weekday")));

		// The lesson's menu (a long press on it) offers 删除; the course, opened again, has no lesson.
		app.run("@menu,liner_mid,listview_course_manage#0,~listview_course_info#0,title.1,actionbar_action_view,listview_course_manage#0");
		assertEquals(0, ((ListView) app.view("listview_course_info")).getCount());
		assertEquals("添加上课时间", ((TextView) app.view("button_course_info_save")).getText().toString());
	}

	@Test
	@Config(qualifiers = "zh-rCN-w360dp-h640dp")
	public void deletedLessonLeavesTheTableFromTheStart() throws Exception {
		LaunchApp app = new LaunchApp();
		app.start();
		app.run(NEW_USER + ",campus_app_gridview#0,textview_course_list_tab_tuesday");
		assertTrue(page((CourseListActivity) app.current(), 1).contains("大学英语"));
		// 大学英语's only lesson (星期二): 删除 in its menu (a long press), then back to the table's tab 二.
		app.run("@menu,liner_mid,listview_course_manage#0,~listview_course_info#0,title.1,@back,@back,textview_course_list_tab_tuesday");
		assertFalse(page((CourseListActivity) app.current(), 1).contains("大学英语"));
		// 同步 hands the delete to the stand-in.
		app.run("actionbar_item");
		TestBackend.waitFor(() -> storedLessons(app, "大学英语").isEmpty());
	}

	@Test
	@Config(qualifiers = "zh-rCN-w360dp-h640dp")
	public void termDatesAreSetFromTheStart() throws Exception {
		LaunchApp app = new LaunchApp();
		app.start();
		// 学期设置: each date's year, month and day wheels (years from last year on), then the name; 同步 hands it on.
		app.run(NEW_USER + ",campus_app_gridview#0,@menu,liner_left,layout_course_setting_term_mid,wheelview_course_setting_year#1,"
				+ "wheelview_course_setting_month#2,wheelview_course_setting_day#0,layout_course_setting_term_bottom,"
				+ "wheelview_course_setting_year#1,wheelview_course_setting_month#6,wheelview_course_setting_day#9,"
				+ "edittext_course_setting_term_name=春季学期,button_course_setting_save,actionbar_item");
		int year = Calendar.getInstance().get(Calendar.YEAR);
		java.text.SimpleDateFormat day = new java.text.SimpleDateFormat("yyyy-MM-dd");
		TestBackend.waitFor(() -> "春季学期".equals(app.server.store().find("courseTables", "permit", "13800001234")
				.getJSONObject("table").getString("term")));
		JSONObject table = app.server.store().find("courseTables", "permit", "13800001234").getJSONObject("table");
		assertEquals(year + "-03-01", day.format(table.getDate("termBeginTime")));
		assertEquals(year + "-07-10", day.format(table.getDate("termEndTime")));
	}

	@Test
	public void gridShowsTheTableOfTheStandIn() throws Exception {
		loggedIn();
		JSONObject lesson = new JSONObject();
		lesson.put("id", 3);
		lesson.put("address", "教三201");
		lesson.put("weekday", CourseDataHandler.getWeekDay(new Date()));
		lesson.put("startWeek", 1);
		lesson.put("endWeek", 30);
		lesson.put("weekType", 0);
		lesson.put("startTime", daysFromNow(0) - 3600000);
		lesson.put("endTime", daysFromNow(0));
		lesson.put("updateState", "0");
		JSONObject course = new JSONObject();
		course.put("id", 2);
		course.put("name", "高等数学");
		course.put("teacher", "王老师");
		course.put("updateState", "0");
		course.put("list", new JSONArray(java.util.Collections.singletonList(lesson)));
		JSONObject table = new JSONObject();
		table.put("id", 1);
		table.put("permit", USER);
		table.put("term", "2");
		table.put("termBeginTime", daysFromNow(-30));
		table.put("termEndTime", daysFromNow(90));
		table.put("updateState", "0");
		table.put("list", new JSONArray(java.util.Collections.singletonList(course)));
		JSONObject row = new JSONObject();
		row.put("permit", USER);
		row.put("table", table);
		server.store().table("courseTables").add(row);

		// First opening with no table on the device: the screen's default table and the sync's table
		// must not both be inserted (one table per user).
		CourseListActivity activity = Robolectric.buildActivity(CourseListActivity.class,
				new Intent().putExtra("course_type", 1)).setup().get();
		TestBackend.waitFor(() -> {
			try {
				return todaysPage(activity).contains("高等数学");
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		});
		// Kept on the device: the next opening shows it without asking the stand-in.
		assertEquals("高等数学", CourseDataHandler.getCoursesTableByPermit(activity, USER).getList().get(0).getName());
		assertEquals(1, CourseDataHandler.getAllCoursesTables(activity).size());
	}

	@Test
	public void newCourseIsStoredThenItsLessonIsAsked() throws Exception {
		loggedIn();
		CoursesTable table = new CoursesTable();
		table.setPermit(USER);
		table.setTerm("2");
		table.setTermBeginTime(new Date(daysFromNow(-30)));
		table.setTermEndTime(new Date(daysFromNow(90)));
		table.setUpdateState("1");
		table.setList(new java.util.ArrayList<CourseItem>());
		table = CourseDataHandler.save(RuntimeEnvironment.getApplication(), table);
		CourseItem item = new CourseItem();
		item.setCourseId(-1L);
		item.setCourseTableId(table.getCourseTableId());
		Intent intent = new Intent().putExtra("COURSEITEM", item).putExtra("sign", "0");
		CourseInfoActivity info = Robolectric.buildActivity(CourseInfoActivity.class, intent).setup().get();

		Button add = (Button) info.findViewById(R.id.button_course_info_save);
		add.performClick();
		assertEquals("课程名称、上课老师不能为空", ShadowToast.getTextOfLatestToast());

		((EditText) info.findViewById(R.id.edittext_course_info_course_name)).setText("大学英语");
		((EditText) info.findViewById(R.id.edittext_course_info_teather_name)).setText("李老师");
		add.performClick();
		List<CourseItem> stored = CourseDataHandler.getCourseItems(info, table.getCourseTableId());
		assertEquals("大学英语", stored.get(0).getName());
		Intent next = Shadows.shadowOf(info).getNextStartedActivity();
		assertEquals(CourseLessonSettingActivity.class.getName(), next.getComponent().getClassName());

		// The lesson screen refuses a lesson without a room.
		CourseLessonSettingActivity lesson = Robolectric.buildActivity(CourseLessonSettingActivity.class, next).setup().get();
		lesson.findViewById(R.id.button_course_lesson_setting_save).performClick();
		assertEquals("上课地点不能为空", ShadowToast.getTextOfLatestToast());
		assertTrue(CourseDataHandler.getLessonItems(info, stored.get(0).getCourseId()).isEmpty());
	}

	@Test
	public void editedThenDeletedCourseFollowsInTheGrid() throws Exception {
		loggedIn();
		storeCourseToday("高等数学");
		ActivityController<CourseListActivity> grid = openGrid("高等数学");
		java.lang.reflect.Field field = CourseListActivity.class.getDeclaredField("listViews");
		field.setAccessible(true);
		((ListView[]) field.get(grid.get()))[Integer.parseInt(DateUtil.getTodayWeekDayNum()) - 1].performItemClick(null, 0, 0);
		CourseInfoActivity info = Robolectric.buildActivity(CourseInfoActivity.class,
				Shadows.shadowOf(grid.get()).getNextStartedActivity()).setup().get();
		((EditText) info.findViewById(R.id.edittext_course_info_course_name)).setText("线性代数");
		info.findViewById(R.id.actionbar_action_view).performClick();
		assertTrue(info.isFinishing());
		grid.pause().resume();
		waitForToday(grid.get(), "线性代数", true);

		CourseManageActivity manage = Robolectric.buildActivity(CourseManageActivity.class,
				menuEntry(grid.get(), R.id.liner_mid)).setup().get();
		ListView list = (ListView) manage.findViewById(R.id.listview_course_manage);
		TestBackend.waitFor(() -> list.getAdapter() != null);
		list.getAdapter().getView(0, null, list).findViewById(R.id.button_course_manage_delete).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn).performClick();
		grid.pause().resume();
		waitForToday(grid.get(), "线性代数", false);
	}

	@Test
	public void termSettingMovesTheWeeks() throws Exception {
		loggedIn();
		storeCourseToday("高等数学");
		ActivityController<CourseListActivity> grid = openGrid("高等数学");
		TextView week = (TextView) grid.get().findViewById(R.id.textview_course_list_bottom_week);
		assertEquals("本周", week.getText().toString());

		CourseSettingActivity setting = Robolectric.buildActivity(CourseSettingActivity.class,
				menuEntry(grid.get(), R.id.liner_left)).setup().get();
		TextView start = (TextView) setting.findViewById(R.id.textview_course_setting_term_start_time);
		TestBackend.waitFor(() -> start.getText().length() > 0);
		((EditText) setting.findViewById(R.id.edittext_course_setting_term_name)).setText("第一学期");
		// The term moves three years on: today lies before it, so the grid shows its first week.
		setting.findViewById(R.id.layout_course_setting_term_mid).performClick();
		((WheelView) setting.findViewById(R.id.wheelview_course_setting_year)).setCurrentItem(4);
		setting.findViewById(R.id.layout_course_setting_term_bottom).performClick();
		((WheelView) setting.findViewById(R.id.wheelview_course_setting_year)).setCurrentItem(5);
		setting.findViewById(R.id.button_course_setting_save).performClick();
		assertTrue(setting.isFinishing());

		grid.pause().resume();
		TestBackend.waitFor(() -> "第1周".equals(week.getText().toString()));
		assertEquals("第一学期", CourseDataHandler.getCoursesTableByPermit(setting, USER).getTerm());
	}

	@Test
	public void refreshFromAnotherAppKeepsTheLocalEdits() throws Exception {
		loggedIn();
		storeCourseToday("高等数学");
		ActivityController<CourseListActivity> grid = openGrid("高等数学");
		// As an edit leaves it: the next 同步 pushes the table.
		android.content.SharedPreferences sp = android.preference.PreferenceManager.getDefaultSharedPreferences(grid.get());
		sp.edit().putBoolean("course_sync_has_update", true).commit();
		android.content.pm.PackageInfo other = new android.content.pm.PackageInfo();
		other.packageName = "org.example.other";
		other.applicationInfo = new android.content.pm.ApplicationInfo();
		other.applicationInfo.packageName = other.packageName;
		Shadows.shadowOf(grid.get().getPackageManager()).installPackage(other);
		grid.get().createPackageContext(other.packageName, 0).sendBroadcast(new Intent("com.ralretec.ACTION_COURSE_REFRESH"));
		org.robolectric.shadows.ShadowLooper.idleMainLooper();
		assertTrue(sp.getBoolean("course_sync_has_update", false));
		// The app's own sync end still clears it.
		grid.get().sendBroadcast(new Intent("com.ralretec.ACTION_COURSE_REFRESH"));
		org.robolectric.shadows.ShadowLooper.idleMainLooper();
		assertFalse(sp.getBoolean("course_sync_has_update", true));
	}
}
