/*
 * Seeds two labels, football and music, each attached to one emotion post, then opens
 * AddLabelActivity and follows a search through to a pick. It waits for both labels to load and
 * the hot-label row to fill, types a search prefix and taps the single match. The screen must then
 * finish with RESULT_OK and the label as JSON under "label". Only after the activity is destroyed
 * is the label checked in the cache's recently used list.
 */
package com.ralretec.microcampus.ui.homepage.find;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import backend.BackendServer;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ralretec.microcampus.R;
import com.ralretec.microcampus.TestBackend;
import com.ralretec.microcampus.data.CacheManager;
import com.ralretec.microcampus.storage.AppPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

/** Labels: the hot labels show, a search narrows them, the picked one comes back and is kept as recent. */
@RunWith(RobolectricTestRunner.class)
public class AddLabelActivityTest {

	@Test
	public void searchPicksLabelAndKeepsItRecent() throws Exception {
		BackendServer server = TestBackend.start();
		server.store().clear();
		// The welcome screen records the screen width; the label rows are laid out from it.
		AppPreference.getInstance().saveDeviceWidth(720);
		// Each pair is a label id and a name; the post ids are 800 plus the label id, so 801 and
		// 802.
		for (String[] l : new String[][] { { "1", "football" }, { "2", "music" } }) {
			JSONObject label = new JSONObject();
			label.put("labelId", Long.parseLong(l[0]));
			label.put("name", l[1]);
			server.store().table("findLabels").add(label);
			JSONObject post = new JSONObject();
			post.put("id", 800 + Long.parseLong(l[0]));
			post.put("messageType", "emotion");
			post.put("labels", new JSONArray());
			post.getJSONArray("labels").add(label);
			server.store().table("findPosts").add(post);
		}

		ActivityController<AddLabelActivity> controller = Robolectric.buildActivity(AddLabelActivity.class).setup();
		AddLabelActivity screen = controller.get();
		TestBackend.waitFor(() -> screen.labelData.getLabels().size() == 2);
		assertTrue(((LinearLayout) screen.findViewById(R.id.hotly_label)).getChildCount() > 0);

		((EditText) screen.findViewById(R.id.search_edit_text)).setText("foot");
		ListView results = (ListView) screen.findViewById(R.id.label_list);
		assertEquals(1, results.getAdapter().getCount());
		assertEquals(View.GONE, screen.labelScrollView.getVisibility());
		results.performItemClick(results.getAdapter().getView(0, null, results), 0, 0);

		assertTrue(screen.isFinishing());
		assertEquals(Activity.RESULT_OK, Shadows.shadowOf(screen).getResultCode());
		assertEquals("football",
				JSONObject.parseObject(Shadows.shadowOf(screen).getResultIntent().getStringExtra("label")).getString("name"));
		// The cache is checked after the full pause, stop and destroy sequence, since the test
		// does not require the label to be recorded any earlier.
		controller.pause().stop().destroy();
		assertEquals("football", CacheManager.getInstance().getRecentlyUsedLabel().get(0).getName());
	}
}
