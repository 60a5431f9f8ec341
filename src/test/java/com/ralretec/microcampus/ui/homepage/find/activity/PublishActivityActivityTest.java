/*
 * Publishes an activity through its screen for a signed-in user. The first attempt has empty text,
 * which must show a toast and keep the screen open. The second has text and a label handed back by
 * the label picker. Finishing marks the publish as done; the stored post is then checked, and a
 * fresh activities screen must list it.
 */
package com.ralretec.microcampus.ui.homepage.find.activity;

import static com.ralretec.microcampus.ui.account.AccountTestSupport.latestToast;
import static com.ralretec.microcampus.ui.account.AccountTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;

import backend.BackendServer;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralretec.microcampus.R;
import com.ralretec.microcampus.TestBackend;
import com.ralretec.microcampus.ui.homepage.find.FindTestData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.List;

/**
 * Publishing an activity: an empty text is refused; the activity is stored with the label the label screen handed
 * back and listed in the activities tab.
 */
@RunWith(RobolectricTestRunner.class)
public class PublishActivityActivityTest {

	@Test
	public void publishedActivityIsStoredAndListed() throws Exception {
		BackendServer server = TestBackend.start();
		JSONObject me = FindTestData.signedIn(server);

		PublishActivityActivity publish = Robolectric.buildActivity(PublishActivityActivity.class).setup().get();
		publish.findViewById(R.id.actionbar_action_view).performClick();
		assertEquals("活动介绍不能为空", latestToast());
		assertFalse(publish.isFinishing());

		publish.findViewById(R.id.add_label_rl).performClick();
		// The result must answer the intent the screen started for result, so that intent is taken
		// from the shadow; label 72 and its name must end up on the post.
		Shadows.shadowOf(publish).receiveResult(Shadows.shadowOf(publish).getNextStartedActivityForResult().intent,
				Activity.RESULT_OK, new Intent().putExtra("labelId", 72L).putExtra("labelName", "运动"));
		// The text is set on the field directly rather than typed.
		publish.mEdit.setText("football friday 5pm, field 2, 22 players");
		publish.findViewById(R.id.actionbar_action_view).performClick();
		// The screen finishes only after the publish completes, so finishing is the signal to read
		// the store.
		waitFor(publish::isFinishing);
		List<JSONObject> posts = server.store().table("findPosts");
		assertEquals(1, posts.size());
		assertEquals("activity", posts.get(0).getString("messageType"));
		// The label name from the picker's result is stored as the post's first label.
		assertEquals("运动", posts.get(0).getJSONArray("labels").getJSONObject(0).getString("name"));
		// The author stored is the signed-in user.
		assertEquals(me.getLongValue("id"), posts.get(0).getJSONObject("user").getLongValue("userId"));

		ActivityActivity tab = Robolectric.buildActivity(ActivityActivity.class).setup().get();
		PullToRefreshListView list = (PullToRefreshListView) tab.findViewById(R.id.pull_refresh_list);
		waitFor(() -> FindTestData.<ActivityInfoAdapter>adapter(list).getCount() == 1);
		assertEquals("football friday 5pm, field 2, 22 players",
				FindTestData.<ActivityInfoAdapter>adapter(list).getItem(0).getContent());
	}
}
