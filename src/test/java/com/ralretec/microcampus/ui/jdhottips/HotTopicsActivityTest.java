/*
 * Seeds one hot topic, builds HotTopicsActivity and waits for its list to be filled from the
 * backend, then checks for exactly one row. Clicking that row must start an activity whose URL
 * extra is the topic's content URL.
 */
package com.ralretec.microcampus.ui.jdhottips;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;

import backend.BackendServer;

import com.alibaba.fastjson.JSONObject;
import com.ralretec.microcampus.R;
import com.ralretec.microcampus.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** Hot topics (42): the stored topics, and a topic's page. */
@RunWith(RobolectricTestRunner.class)
public class HotTopicsActivityTest {

	@Test
	public void listsTopicsAndOpensOne() throws Exception {
		BackendServer server = TestBackend.start();
		server.store().clear();
		JSONObject topic = new JSONObject();
		topic.put("title", "期末考试安排");
		topic.put("contentUrl", "http://127.0.0.1/t1.html");
		server.store().table("hotTopics").add(topic);

		HotTopicsActivity screen = Robolectric.buildActivity(HotTopicsActivity.class).setup().get();
		ListView list = (ListView) screen.findViewById(R.id.listview_hot_topics);
		// The adapter appears only once the request answers, so the wait has to come before the
		// count.
		TestBackend.waitFor(() -> list.getAdapter() != null);
		assertEquals(1, list.getAdapter().getCount());
		// Position 0 is the single stored topic.
		list.performItemClick(null, 0, 0);
		Intent toPage = Shadows.shadowOf(screen).getNextStartedActivity();
		// The extra key is written out as a literal, so a renamed key in the app breaks this
		// assertion.
		assertEquals("http://127.0.0.1/t1.html", toPage.getStringExtra("com.ralretec.microcampus.webkit.WebViewActivity_Url"));
	}
}
