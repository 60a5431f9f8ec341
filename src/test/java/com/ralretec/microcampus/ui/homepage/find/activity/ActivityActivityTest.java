/*
 * Seeds two activity posts and one emotion post for a signed-in user, then opens the activities
 * screen. It checks that only the activities are listed, newest first, with their sign-up count,
 * and that tapping a row starts the detail screen with that post.
 */
package com.ralretec.microcampus.ui.homepage.find.activity;

import static com.ralretec.microcampus.ui.account.AccountTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import backend.BackendServer;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralretec.microcampus.R;
import com.ralretec.microcampus.TestBackend;
import com.ralretec.microcampus.ui.account.AccountTestSupport;
import com.ralretec.microcampus.ui.homepage.find.FindTestData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The activities tab lists the stored activities, newest first, with their sign-ups; a row opens the detail. */
@RunWith(RobolectricTestRunner.class)
public class ActivityActivityTest {

	@Test
	public void listsActivitiesAndOpensOne() throws Exception {
		BackendServer server = TestBackend.start();
		FindTestData.signedIn(server);
		JSONObject organiser = FindTestData.user(900, "organiser");
		// One participant, so this row's take-part count must read 1.
		FindTestData.post(server, "activity", "hiking saturday", organiser, 1000).getJSONArray("takePartUser")
				.add(FindTestData.user(901, "walker"));
		FindTestData.post(server, "emotion", "not an activity", organiser, 1500);
		FindTestData.post(server, "activity", "chess club", organiser, 2000);

		ActivityActivity screen = Robolectric.buildActivity(ActivityActivity.class).setup().get();
		PullToRefreshListView list = (PullToRefreshListView) screen.findViewById(R.id.pull_refresh_list);
		// The emotion post at 1500 is left out, so two rows.
		waitFor(() -> FindTestData.<ActivityInfoAdapter>adapter(list).getCount() == 2);
		ActivityInfoAdapter adapter = FindTestData.adapter(list);
		// Newest first: chess club at 2000 before hiking at 1000.
		assertEquals("chess club", adapter.getItem(0).getContent());
		assertEquals("hiking saturday", adapter.getItem(1).getContent());
		assertEquals(1, adapter.getItem(1).getTakePartCount());

		// Clicking the built row view is what starts the detail here.
		adapter.getView(1, null, list.getRefreshableView()).performClick();
		Intent next = AccountTestSupport.nextStarted(screen);
		assertEquals(ActivityInfoDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("hiking saturday", JSONObject.parseObject(next.getStringExtra("find_info")).getString("content"));
	}
}
