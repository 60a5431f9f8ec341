/*
 * Drives two screens against a test backend seeded in setUp: the screen listing what others did on
 * the signed-in user's posts, and the circle screen opened as from a notification. setUp stores
 * three posts, two by the user and one by a friend, each with comments. Among those comments are
 * one the user wrote and one on the friend's own post, and both screens must leave these out. Each
 * test builds its screen, waits until the list adapter holds the expected rows, then checks their
 * order or the post a row opens.
 */
package com.ralretec.microcampus.ui.homepage.find;

import static com.ralretec.microcampus.ui.account.AccountTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;

import backend.BackendServer;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralretec.microcampus.R;
import com.ralretec.microcampus.TestBackend;
import com.ralretec.microcampus.ui.account.AccountTestSupport;
import com.ralretec.microcampus.ui.homepage.find.circle.CircleActivity;
import com.ralretec.microcampus.ui.homepage.find.circle.CircleInfoDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** What concerns the user: others' comments and praises on the user's posts, newest first; a row opens the post. */
@RunWith(RobolectricTestRunner.class)
public class RelatedMeTest {

	/**
	 * Started fresh before each test; comment() uses its store for new comment ids.
	 */
	private BackendServer server;

	@Before
	public void setUp() throws Exception {
		server = TestBackend.start();
		JSONObject account = FindTestData.signedIn(server);
		JSONObject me = FindTestData.user(account.getLongValue("id"), "me");
		JSONObject friend = FindTestData.user(950, "friend");
		JSONObject circlePost = FindTestData.post(server, "emotion", "my circle post", me, 1000);
		comment(circlePost, friend, "great shot", 2000);
		comment(circlePost, me, "my own reply", 2500);
		comment(FindTestData.post(server, "activity", "my activity", me, 1500), friend, "I will come", 3000);
		comment(FindTestData.post(server, "emotion", "someone else's post", friend, 1200), friend, "not about me", 1300);
	}

	/**
	 * Puts the comment at index 0 of the post's comments array, on the same post object the
	 * backend returned, with an id from the store's counter; later calls land in front of earlier
	 * ones.
	 */
	private void comment(JSONObject post, JSONObject author, String content, long time) {
		JSONObject comment = new JSONObject();
		comment.put("id", server.store().nextId());
		comment.put("content", content);
		comment.put("findUser", author);
		comment.put("time", time);
		post.getJSONArray("comments").add(0, comment);
	}

	@Test
	public void relatedMeScreenListsOthersCommentsAndOpensThePost() throws Exception {
		// As the push opens it.
		ActivityRelativeMe screen = Robolectric.buildActivity(ActivityRelativeMe.class,
				new Intent(RuntimeEnvironment.getApplication(), ActivityRelativeMe.class)).setup().get();
		PullToRefreshListView list = (PullToRefreshListView) screen.findViewById(R.id.pull_refresh_list);
		// The adapter may still be unset right after setup, hence the null check; of the four
		// comments only the friend's two on the user's own posts count.
		waitFor(() -> FindTestData.adapter(list) != null && FindTestData.<RelateMeAdapter>adapter(list).getCount() == 2);
		RelateMeAdapter adapter = FindTestData.adapter(list);
		// Newest first: the activity comment at time 3000 leads the circle comment at 2000.
		assertEquals("I will come", adapter.getData().get(0).getContent());
		assertEquals("great shot", adapter.getData().get(1).getContent());

		// The list reads position - 1: position 0 is the pull header row.
		ListView rows = list.getRefreshableView();
		// Position 2 maps to data index 1, the "great shot" comment, whose post is the circle
		// post.
		rows.performItemClick(rows.getAdapter().getView(1, null, rows), 2, 2);
		Intent next = AccountTestSupport.nextStarted(screen);
		assertEquals(CircleInfoDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("my circle post", JSONObject.parseObject(next.getStringExtra("find_info")).getString("content"));
	}

	@Test
	public void circleMessagesTabKeepsCirclePostsOnly() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CircleActivity.class);
		// The notification flag makes the circle screen show the related comments with a
		// RelateMeAdapter.
		intent.putExtra("isFromNotification", true);
		CircleActivity circle = Robolectric.buildActivity(CircleActivity.class, intent).setup().get();
		PullToRefreshListView list = (PullToRefreshListView) circle.findViewById(R.id.pull_refresh_list);
		// Only the friend's comment on the circle post stays; the one on the activity post is
		// dropped.
		waitFor(() -> FindTestData.adapter(list) != null && FindTestData.<RelateMeAdapter>adapter(list).getCount() == 1);
		assertEquals("great shot", FindTestData.<RelateMeAdapter>adapter(list).getData().get(0).getContent());
	}
}
