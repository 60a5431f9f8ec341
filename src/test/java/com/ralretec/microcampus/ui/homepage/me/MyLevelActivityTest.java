package com.ralretec.microcampus.ui.homepage.me;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import backend.BackendServer;

import com.alibaba.fastjson.JSONObject;
import com.ralretec.microcampus.R;
import com.ralretec.microcampus.TestBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** My level: the level and the sign-ins left to the next one, from the days the user signed in. */
@RunWith(RobolectricTestRunner.class)
public class MyLevelActivityTest {

	private BackendServer server;

	@Before
	public void setUp() throws Exception {
		server = TestBackend.start();
		server.store().clear();
		JSONObject me = MeTestData.user(server, "13800000041", "Alice");
		// 23 days signed in, as the daily sign-in stores them.
		for (int day = 1; day <= 23; day++) {
			JSONObject sign = new JSONObject();
			sign.put("userId", me.getLongValue("id"));
			sign.put("date", String.format("2015-01-%02d", day));
			server.store().table("signs").add(sign);
		}
		MeTestData.signIn(me);
	}

	@Test
	public void showsTheLevelFromTheStandIn() throws Exception {
		MyLevelActivity page = Robolectric.buildActivity(MyLevelActivity.class).setup().get();
		TextView level = page.findViewById(R.id.level_text);
		TestBackend.waitFor(() -> level.getText().toString().endsWith("3"));
		assertEquals("您距离升级还需7次签到", ((TextView) page.findViewById(R.id.remain_text)).getText().toString());
	}
}
