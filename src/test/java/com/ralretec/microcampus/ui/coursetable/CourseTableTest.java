package com.ralretec.microcampus.ui.coursetable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import backend.BackendServer;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ralretec.microcampus.R;
import com.ralretec.microcampus.TestBackend;
import com.ralretec.microcampus.common.DateUtil;
import com.ralretec.microcampus.storage.UserPreference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

/** The course table: the week grid from the stand-in and the store, adding a course, deleting one. */
@RunWith(RobolectricTestRunner.class)
public class CourseTableTest {

	private static final String USER = "13900000061";
	private BackendServer server;

	@Before
	public void setUp() throws Exception {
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
		java.lang.reflect.Field field = CourseListActivity.class.getDeclaredField("listViews");
		field.setAccessible(true);
		ListView list = ((ListView[]) field.get(activity))[Integer.parseInt(DateUtil.getTodayWeekDayNum()) - 1];
		ListAdapter adapter = list.getAdapter();
		StringBuilder names = new StringBuilder();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			names.append(((CourseListItem.CourseListItemChild) adapter.getItem(i)).getCourseName()).append(';');
		}
		return names.toString();
	}

	@Test
	public void gridShowsTheTableOfTheStandIn() throws Exception {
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

		// The term as CourseSettingActivity keeps it (on first opening the screen saves a default one
		// on the main thread while the sync saves the stand-in's on a worker: the two race).
		CoursesTable local = new CoursesTable();
		local.setPermit(USER);
		local.setTerm("2");
		local.setUpdateState("0");
		CourseDataHandler.save(RuntimeEnvironment.getApplication(), local);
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
	}

	@Test
	public void newCourseIsStoredThenItsLessonIsAsked() throws Exception {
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
}
