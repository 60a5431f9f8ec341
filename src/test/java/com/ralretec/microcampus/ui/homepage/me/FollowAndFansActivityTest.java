/*
 * Checks the follow and fans lists that FollowAndFansActivity loads for the signed-in user by
 * reading names off its list adapter. setUp stores three users and their follow rows before
 * signing in. Each test builds the activity from an Intent carrying the list type and the user id,
 * then polls until the expected count appears. One test wraps the server's 6601/"18" handler to
 * shape its paging and reinstalls the original afterwards.
 */
package com.ralretec.microcampus.ui.homepage.me;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;

import backend.BackendServer;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ralretec.microcampus.TestBackend;
import com.ralretec.microcampus.ui.homepage.find.model.FindUser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The following and fans lists of a user, as the stand-in stores his follows; an empty last page keeps the list. */
@RunWith(RobolectricTestRunner.class)
public class FollowAndFansActivityTest {

	private BackendServer server;
	private JSONObject me;

	@Before
	public void setUp() throws Exception {
		server = TestBackend.start();
		// Clearing the store first keeps rows from other tests out of the lists, so the counts
		// below are exact.
		server.store().clear();
		me = MeTestData.user(server, "13800000031", "Alice");
		JSONObject bob = MeTestData.user(server, "13800000032", "Bob");
		JSONObject carol = MeTestData.user(server, "13800000033", "Carol");
		// Alice follows Bob and Carol and only Carol follows back, so the follow list should hold
		// two names and the fans list one.
		MeTestData.follow(server, me, bob);
		MeTestData.follow(server, me, carol);
		MeTestData.follow(server, carol, me);
		MeTestData.signIn(me);
	}

	/** The list as UserInfoFragment opens it, and the names it shows once loaded. */
	private List<String> names(String type, int expected) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), FollowAndFansActivity.class);
		intent.putExtra("type", type);
		intent.putExtra("userId", me.getLongValue("id"));
		FollowAndFansActivity page = Robolectric.buildActivity(FollowAndFansActivity.class, intent).setup().get();
		List<String> names = new ArrayList<String>();
		TestBackend.waitFor(() -> {
			// The predicate can run more than once, so each pass rebuilds the list from scratch
			// rather than appending duplicates.
			names.clear();
			ListAdapter adapter = page.mListView.getRefreshableView().getAdapter();
			for (int i = 0; i < adapter.getCount(); i++) {
				// Only FindUser entries count, so any other rows the adapter reports do not
				// inflate the total.
				if (adapter.getItem(i) instanceof FindUser) {
					names.add(((FindUser) adapter.getItem(i)).getName());
				}
			}
			return names.size() == expected;
		});
		return names;
	}

	@Test
	public void listsWhomTheUserFollowsAndHisFans() throws Exception {
		assertEquals("[Bob, Carol]", names(FollowAndFansActivity.FOLLOW, 2).toString());
		assertEquals("[Carol]", names(FollowAndFansActivity.FANS, 1).toString());
	}

	@Test
	public void anEmptyLastPageKeepsTheUsersListed() throws Exception {
		// Ten followed users fill the first page, so the list offers more.
		for (int i = 0; i < 8; i++) {
			MeTestData.follow(server, me, MeTestData.user(server, "1380000004" + i, "User" + i));
		}
		// A server that pages by createAt: the first page carries each user's createAt, and the page after it is empty.
		BackendServer.Command follows = server.command(6601, "18");
		server.command(6601, "18", (request, store) -> {
			JSONObject answer = follows.handle(request, store);
			JSONArray users = JSONArray.parseArray(answer.getJSONObject("extra").getString("result"));
			for (int i = 0; i < users.size(); i++) {
				users.getJSONObject(i).put("createAt", 1000 - i);
			}
			// Any request whose createAt is not the string "0", including one without a createAt,
			// gets an empty array. Only the first page therefore carries the ten users, with
			// createAt 1000 down to 991.
			boolean more = !"0".equals(request.getJSONObject("extra").getString("createAt"));
			answer.getJSONObject("extra").put("result", more ? "[]" : users.toJSONString());
			return answer;
		});
		try {
			Intent intent = new Intent(RuntimeEnvironment.getApplication(), FollowAndFansActivity.class);
			intent.putExtra("type", FollowAndFansActivity.FOLLOW);
			intent.putExtra("userId", me.getLongValue("id"));
			FollowAndFansActivity page = Robolectric.buildActivity(FollowAndFansActivity.class, intent).setup().get();
			TestBackend.waitFor(() -> users(page) == 10);
			View footer = (View) page.mLoadMoreText.getParent();
			footer.performClick();
			// Waiting until the footer is clickable again is the test's sign that the load-more
			// round trip has ended; the count must then still be ten.
			TestBackend.waitFor(footer::isClickable);
			assertEquals(10, users(page));
		} finally {
			server.command(6601, "18", follows);
		}
	}

	private static int users(FollowAndFansActivity page) {
		ListAdapter adapter = page.mListView.getRefreshableView().getAdapter();
		int users = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			if (adapter.getItem(i) instanceof FindUser) {
				users++;
			}
		}
		return users;
	}
}
