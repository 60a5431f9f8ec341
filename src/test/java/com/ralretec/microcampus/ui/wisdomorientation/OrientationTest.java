package com.ralretec.microcampus.ui.wisdomorientation;

import static org.junit.Assert.assertEquals;

import backend.BackendServer;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ralretec.microcampus.TestBackend;
import com.ralretec.microcampus.storage.UserPreference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** New-student orientation: the steps of the student's registration. */
@RunWith(RobolectricTestRunner.class)
public class OrientationTest {

	private BackendServer server;

	@Before
	public void setUp() throws Exception {
		server = TestBackend.start();
		server.store().clear();
		UserPreference.getInstance().setUserId("13900000063");
		UserPreference.getInstance().setWisdomOrientationStudentCode("S2014001");
	}

	@Test
	public void queryShowsTheStudentsSteps() throws Exception {
		JSONArray steps = new JSONArray();
		for (String[] step : new String[][] { { "缴费", "1" }, { "领取宿舍钥匙", "0" } }) {
			JSONObject json = new JSONObject();
			json.put("bdModuleName", step[0]);
			json.put("status", Integer.parseInt(step[1]));
			steps.add(json);
		}
		JSONObject student = new JSONObject();
		student.put("studentCode", "S2014001");
		student.put("studentName", "张三");
		student.put("steps", steps);
		server.store().table("orientationStudents").add(student);

		OrientationQueryActivity activity = Robolectric.buildActivity(OrientationQueryActivity.class).setup().get();
		java.lang.reflect.Field field = OrientationQueryActivity.class.getDeclaredField("mAdapter");
		field.setAccessible(true);
		OrientationQueryAdapter adapter = (OrientationQueryAdapter) field.get(activity);
		TestBackend.waitFor(() -> adapter.getCount() == 2);
		assertEquals("领取宿舍钥匙", adapter.getDatas().get(1).getBdModuleName());
	}
}
