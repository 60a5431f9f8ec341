/*
 * Tests the JD empty-classroom query against rows seeded into the backend's rooms and timetable
 * tables. storeRoom and storeLesson build those rows and are package-visible, so
 * JdEmptyRoomOptionsTest reuses them. Each test starts from a cleared store, seeds rooms and
 * lessons, and then builds either the query screen or the result screen. The result screen is
 * built from an Intent whose extras carry the campus, day offset, period and room type.
 */
package com.ralretec.microcampus.ui.jdemptyroom;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.GridView;

import backend.BackendServer;

import com.alibaba.fastjson.JSONObject;
import com.ralretec.microcampus.R;
import com.ralretec.microcampus.TestBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/** JD empty classrooms: the options come from the stand-in's rooms, the result lists the free rooms. */
@RunWith(RobolectricTestRunner.class)
public class JdEmptyRoomTest {

	private BackendServer server;

	@Before
	public void setUp() throws Exception {
		server = TestBackend.start();
		// Clearing the shared store first keeps rows left by another test out of the counts
		// asserted here.
		server.store().clear();
	}

	/**
	 * Every room gets room type 1, which matches the room_code extra the result tests send, and a
	 * campus name made of the code plus a fixed suffix.
	 */
	static void storeRoom(BackendServer server, String campus, String building, String room) {
		JSONObject row = new JSONObject();
		row.put("campusCode", campus);
		row.put("campusName", campus + "校区");
		row.put("building", building);
		row.put("roomName", room);
		row.put("roomType", "1");
		row.put("roomTypeName", "多媒体教室");
		row.put("seatNum", "120");
		server.store().table("rooms").add(row);
	}

	/**
	 * The lesson date is an offset from today, so day_code 0 or 1 lines up with daysFromToday 0 or
	 * 1 whatever date the test runs on.
	 */
	static void storeLesson(BackendServer server, String room, int daysFromToday, String period) {
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.DAY_OF_MONTH, daysFromToday);
		JSONObject row = new JSONObject();
		row.put("roomName", room);
		// Formatted as year-month-day using the default time zone of the run.
		row.put("date", new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime()));
		row.put("classTime", period);
		server.store().table("timetable").add(row);
	}

	@Test
	public void resultListsTheRoomsFreeInThatPeriod() throws Exception {
		storeRoom(server, "N", "教一", "教一101");
		storeRoom(server, "N", "教一", "教一102");
		storeRoom(server, "N", "教二", "教二201");
		storeRoom(server, "S", "南楼", "南101");
		// 教一102 is busy today in period 12 and 教二201 only tomorrow. So two of the three N rooms
		// are free today, 教一101 and 教二201, and the S room is left out by its campus.
		storeLesson(server, "教一102", 0, "12");
		storeLesson(server, "教二201", 1, "12");
		// day_code 0 with time_code 12 asks for today's period 12, the slot the first lesson
		// occupies.
		Intent intent = new Intent().putExtra("campus_code", "N").putExtra("campus_name", "N校区").putExtra("day_code", "0")
				.putExtra("day_name", "今天").putExtra("time_code", "12").putExtra("time_name", "1-2节").putExtra("room_code", "1")
				.putExtra("room_name", "多媒体教室");
		JdEmptyRoomResultActivity activity = Robolectric.buildActivity(JdEmptyRoomResultActivity.class, intent).setup().get();
		GridView grid = (GridView) activity.findViewById(R.id.jd_empty_gridview);
		// The adapter is only set once the result arrives, so its presence marks the end of the
		// request.
		TestBackend.waitFor(() -> grid.getAdapter() != null);
		assertEquals(2, grid.getAdapter().getCount());
	}

	@Test
	public void noFreeRoomShowsTheMessage() throws Exception {
		storeRoom(server, "N", "教一", "教一101");
		storeLesson(server, "教一101", 1, "34");
		// The time code is empty and the name means the whole day. The room's only lesson is in
		// period 34 of day 1, and a toast is expected, so the empty code must count that lesson
		// against the room.
		Intent intent = new Intent().putExtra("campus_code", "N").putExtra("day_code", "1").putExtra("time_code", "")
				.putExtra("time_name", "全天").putExtra("room_code", "1");
		Robolectric.buildActivity(JdEmptyRoomResultActivity.class, intent).setup();
		TestBackend.waitFor(() -> "没有可用的空教室".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void queryScreenLoadsTheCampusesAndAsksForACampusFirst() throws Exception {
		storeRoom(server, "N", "教一", "教一101");
		JdEmptyRoomActivity activity = Robolectric.buildActivity(JdEmptyRoomActivity.class).setup().get();
		JdEmptyRoomCustomList campus = (JdEmptyRoomCustomList) activity.findViewById(R.id.jd_empty_room_campus);
		// No assertion follows; the test rests on this wait for the selector to become visible
		// once the options have loaded.
		TestBackend.waitFor(() -> campus.getVisibility() == android.view.View.VISIBLE);
	}
}
