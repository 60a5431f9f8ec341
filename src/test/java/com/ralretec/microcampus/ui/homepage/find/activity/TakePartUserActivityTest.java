/*
 * Covers the participants list of an activity. The first test opens the detail with five
 * participants on a device width of 720. It follows the more tile to the list screen using the
 * intent the detail started, then clicks a row to reach that user's page. The second test opens
 * the list directly with the first ten of thirteen participants and drags the list upward at its
 * end. The remaining three must then be fetched and appended.
 */
package com.ralretec.microcampus.ui.homepage.find.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ListView;

import backend.BackendServer;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralretec.microcampus.R;
import com.ralretec.microcampus.TestBackend;
import com.ralretec.microcampus.storage.AppPreference;
import com.ralretec.microcampus.ui.account.AccountTestSupport;
import com.ralretec.microcampus.ui.homepage.find.FindTestData;
import com.ralretec.microcampus.ui.homepage.me.PersonalHomePageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Who signed up: the detail's "more" tile opens the full list; a row opens that user's page. */
@RunWith(RobolectricTestRunner.class)
public class TakePartUserActivityTest {

	@Test
	public void moreTileListsEveryParticipant() throws Exception {
		BackendServer server = TestBackend.start();
		FindTestData.signedIn(server);
		// The welcome screen records the width: above 480 the detail's row holds 3 avatars and the tile.
		AppPreference.getInstance().saveDeviceWidth(720);
		JSONObject post = FindTestData.post(server, "activity", "big party", FindTestData.user(900, "host"), 1000);
		JSONArray users = post.getJSONArray("takePartUser");
		// Five participants, ids 1001 to 1005, more than the three avatars the row shows.
		for (int i = 1; i <= 5; i++) {
			users.add(FindTestData.user(1000 + i, "guest" + i));
		}

		// The detail as a row of the activities list opens it.
		JSONObject info = new JSONObject();
		info.put("id", post.get("id"));
		info.put("content", "big party");
		info.put("user", post.get("user"));
		info.put("takePartUser", users);
		// The count goes along with the list, as the activity list would send it.
		info.put("takePartCount", users.size());
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityInfoDetailActivity.class);
		intent.putExtra("find_info", info.toJSONString());
		ActivityInfoDetailActivity detail = Robolectric.buildActivity(ActivityInfoDetailActivity.class, intent).setup().get();
		LinearLayout row = (LinearLayout) detail.findViewById(R.id.takrpart_user_layout);
		// Three avatars plus the more tile, which is child 3.
		assertEquals(4, row.getChildCount());
		row.getChildAt(3).performClick();
		Intent next = AccountTestSupport.nextStarted(detail);
		assertEquals(TakePartUserActivity.class.getName(), next.getComponent().getClassName());

		// Built from the intent the detail started, so it gets exactly the extras the detail
		// passed.
		TakePartUserActivity screen = Robolectric.buildActivity(TakePartUserActivity.class, next).setup().get();
		PullToRefreshListView list = (PullToRefreshListView) screen.findViewById(R.id.pull_refresh_list);
		TakePartUserAdapter adapter = FindTestData.adapter(list);
		// All five are there right after setup, in stored order, with no load awaited.
		assertEquals(5, adapter.getCount());
		assertEquals("guest5", adapter.getData().get(4).getName());

		// The list reads position - 1: position 0 is the pull header row.
		ListView rows = list.getRefreshableView();
		// Position 2 maps to data index 1, which is guest2.
		rows.performItemClick(rows.getAdapter().getView(1, null, rows), 2, 2);
		Intent page = AccountTestSupport.nextStarted(screen);
		assertEquals(PersonalHomePageActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("guest2", JSONObject.parseObject(page.getStringExtra("findUser")).getString("name"));
	}

	@Test
	public void pullUpLoadsTheNextParticipants() throws Exception {
		BackendServer server = TestBackend.start();
		FindTestData.signedIn(server);
		JSONObject post = FindTestData.post(server, "activity", "concert", FindTestData.user(900, "host"), 1000);
		JSONArray users = post.getJSONArray("takePartUser");
		for (int i = 1; i <= 13; i++) {
			users.add(FindTestData.user(1000 + i, "guest" + i));
		}
		// The detail passes the activity as the list gave it: the first page of who signed up.
		JSONObject info = new JSONObject();
		info.put("id", post.get("id"));
		// Ten of thirteen, so three remain on the backend for the pull-up.
		info.put("takePartUser", users.subList(0, 10));
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TakePartUserActivity.class);
		intent.putExtra("activity_info", info.toJSONString());
		TakePartUserActivity screen = Robolectric.buildActivity(TakePartUserActivity.class, intent).setup().get();
		PullToRefreshListView list = (PullToRefreshListView) screen.findViewById(R.id.pull_refresh_list);
		TakePartUserAdapter adapter = FindTestData.adapter(list);
		// The first page comes from the intent alone, so no wait is needed.
		assertEquals(10, adapter.getCount());

		// Pulling up at the end of the list asks for those after the last one shown.
		ListView rows = list.getRefreshableView();
		// Scrolled to the last row, the list is at its end, where a pull up starts a load.
		rows.setSelection(rows.getCount() - 1);
		ShadowLooper.idleMainLooper();
		// Down at y 400, moves to 300 and 0, up at 0, all at x 100: an upward drag of 400 px.
		for (float[] e : new float[][] { { MotionEvent.ACTION_DOWN, 400 }, { MotionEvent.ACTION_MOVE, 300 },
				{ MotionEvent.ACTION_MOVE, 0 }, { MotionEvent.ACTION_UP, 0 } }) {
			list.dispatchTouchEvent(MotionEvent.obtain(0, 0, (int) e[0], 100, e[1], 0));
		}
		// Thirteen means the three after guest10 were appended and the first ten kept.
		TestBackend.waitFor(() -> adapter.getCount() == 13);
		assertEquals("guest13", adapter.getData().get(12).getName());
	}
}
