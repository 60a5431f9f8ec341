/*
 * Seeds four rooms of type 2 in one campus and one lesson in A102. It then builds
 * PhEmptyRoomResultActivity from an Intent that carries a date, a period and a room type under the
 * PhEmptyRoomActivity extra keys. Once the list has rows, the adapter behind the list's header
 * wrapper must hold the three rooms that have no lesson then.
 */
package com.ralretec.microcampus.ui.phemptyroom;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;

import backend.BackendServer;

import com.alibaba.fastjson.JSONObject;
import com.ralretec.microcampus.R;
import com.ralretec.microcampus.TestBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** PH empty classrooms: the result lists the rooms of the type that have no lesson at that date and period. */
@RunWith(RobolectricTestRunner.class)
public class PhEmptyRoomTest {

	@Test
	public void resultListsTheFreeRooms() throws Exception {
		BackendServer server = TestBackend.start();
		server.store().clear();
		// Four rooms, all of the queried type 2.
		for (String name : new String[] { "A101", "A102", "A103", "A104" }) {
			JSONObject room = new JSONObject();
			room.put("campusCode", "M");
			room.put("campusName", "本部");
			room.put("building", "A楼");
			room.put("roomName", name);
			room.put("roomType", "2");
			room.put("roomTypeName", "普通教室");
			room.put("seatNum", "60");
			server.store().table("rooms").add(room);
		}
		// A102 is busy in period 3 on the queried date, which leaves A101, A103 and A104.
		JSONObject lesson = new JSONObject();
		lesson.put("roomName", "A102");
		lesson.put("date", "2030-03-04");
		lesson.put("classTime", "3");
		server.store().table("timetable").add(lesson);

		// The date and time codes equal the lesson's date and classTime, so the lesson falls in
		// the queried slot.
		Intent intent = new Intent().putExtra(PhEmptyRoomActivity.PH_EMPTY_DATE_CODE, "2030-03-04")
				.putExtra(PhEmptyRoomActivity.PH_EMPTY_DATE_NAME, "星期一").putExtra(PhEmptyRoomActivity.PH_EMPTY_TIME_CODE, "3")
				.putExtra(PhEmptyRoomActivity.PH_EMPTY_TIME_NAME, "3-4节").putExtra(PhEmptyRoomActivity.PH_EMPTY_ROOM_TYPE_CODE, "2")
				.putExtra(PhEmptyRoomActivity.PH_EMPTY_ROOM_TYPE_NAME, "普通教室");
		PhEmptyRoomResultActivity activity = Robolectric.buildActivity(PhEmptyRoomResultActivity.class, intent).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.ph_empty_room_result_list_view);
		// A non-empty adapter marks that the result has arrived.
		TestBackend.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		// A ListView with header or footer views wraps its adapter in HeaderViewListAdapter, so
		// the result adapter is unwrapped to reach its list.
		PhEmptyRoomResultAdapter adapter = (PhEmptyRoomResultAdapter) ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		assertEquals(3, adapter.getmOldList().size());
		// Index 1 is A103: A102 is dropped and the order A101, A103, A104 is kept.
		assertEquals("A103", adapter.getmOldList().get(1).getClassroom());
	}
}
