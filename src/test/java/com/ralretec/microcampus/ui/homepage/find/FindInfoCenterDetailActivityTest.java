/*
 * Checks that a post's detail still opens and loads after ActivityActivity has created the user's
 * database. A signed-in user gets one post with one comment, and the activities screen is built
 * first. The message centre then lists the comment, and its row's intent starts
 * FindInfoCenterDetailActivity. The detail must show a comment count of 1, and its find-info DAO
 * must report the database at DatabaseConstants.DATABASE_VERSION.
 */
package com.ralretec.microcampus.ui.homepage.find;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import backend.BackendServer;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralretec.microcampus.R;
import com.ralretec.microcampus.TestBackend;
import com.ralretec.microcampus.database.DAOManager;
import com.ralretec.microcampus.storage.DatabaseConstants;
import com.ralretec.microcampus.ui.homepage.find.activity.ActivityActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** A post's detail stores its counts in the user's database, the one the other find lists keep theirs in. */
@RunWith(RobolectricTestRunner.class)
public class FindInfoCenterDetailActivityTest {

	@Test
	public void detailOpensAfterTheActivityListMadeTheUserDatabase() throws Exception {
		BackendServer server = TestBackend.start();
		JSONObject me = FindTestData.signedIn(server);
		JSONObject post = FindTestData.post(server, "emotion", "my post", FindTestData.user(me.getLongValue("id"), "me"), 1000);
		JSONObject comment = new JSONObject();
		comment.put("id", server.store().nextId());
		comment.put("content", "nice one");
		comment.put("findUser", FindTestData.user(32, "friend"));
		comment.put("time", 2000L);
		// FindTestData.post returned the stored row, and getJSONArray returns the array inside it,
		// so adding the comment here still reaches the table.
		post.getJSONArray("comments").add(comment);

		// The activities tab reads its cached list, which makes the user's database.
		Robolectric.buildActivity(ActivityActivity.class).setup();
		FindInfoCenterActivity centre = Robolectric.buildActivity(FindInfoCenterActivity.class).setup().get();
		TestBackend.waitFor(() -> centre.infos.size() == 1);
		ListView list = ((PullToRefreshListView) centre.findViewById(R.id.pull_refresh_list)).getRefreshableView();
		int row = list.getHeaderViewsCount();
		list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
		Intent next = Shadows.shadowOf(centre).getNextStartedActivity();

		FindInfoCenterDetailActivity detail = Robolectric.buildActivity(FindInfoCenterDetailActivity.class, next).setup().get();
		TextView count = detail.findViewById(R.id.find_comment_text);
		// The count text is filled after a request, so the test waits for "评论 1" instead of
		// asserting at once.
		TestBackend.waitFor(() -> "评论 1".equals(count.getText().toString()));
		// The detail's DAO opens that same file at the current version.
		assertEquals(DatabaseConstants.DATABASE_VERSION, DAOManager.getInstance().getFindInfoDAO(detail).getReadableDatabase().getVersion());
	}
}
