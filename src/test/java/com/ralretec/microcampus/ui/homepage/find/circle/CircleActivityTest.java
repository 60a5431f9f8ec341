/*
 * Exercises the circle feed against seeded posts: three emotion posts by one author, one praised
 * and two labelled, plus an activity post the feed must leave out. The tests check order and row
 * clicks, and that a secret-list refresh broadcast leaves the feed alone. They also cover the
 * attention and hometown filters and their cache, paging and searching in the label list, and the
 * hot fragment's order. Each test waits on the adapter count, since rows arrive after setup
 * returns.
 */
package com.ralretec.microcampus.ui.homepage.find.circle;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import backend.BackendServer;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralretec.microcampus.R;
import com.ralretec.microcampus.TestBackend;
import com.ralretec.microcampus.storage.DAOFactory;
import com.ralretec.microcampus.ui.account.AccountTestSupport;
import com.ralretec.microcampus.ui.homepage.find.FindTestData;
import com.ralretec.microcampus.ui.homepage.find.secret.CampusSecretMainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The circle: the newest posts first, a row opens the post's detail; a filter's rows are cached; the hot list puts the most praised first. */
@RunWith(RobolectricTestRunner.class)
public class CircleActivityTest {

	private BackendServer server;
	private JSONObject author;

	@Before
	public void setUp() throws Exception {
		server = TestBackend.start();
		FindTestData.signedIn(server);
		// Author id 900, the id the attention test follows.
		author = FindTestData.user(900, "poster");
		// Stored as published: the most praised is the oldest, so the new list shows it last.
		FindTestData.post(server, "emotion", "most praised", author, 500).getJSONArray("praises")
				.add(JSONObject.parseObject("{\"id\":1,\"findUser\":{\"userId\":901}}"));
		// Both carry the one stored label, as publishing with it leaves them.
		JSONObject label = JSONObject.parseObject("{\"labelId\":7,\"name\":\"校园生活\"}");
		// The older and newer posts carry the label, so rows 0 and 1 show it.
		FindTestData.post(server, "emotion", "older post", author, 1000).getJSONArray("labels").add(label);
		FindTestData.post(server, "emotion", "newer post", author, 2000).getJSONArray("labels").add(label);
		// An activity, so the circle list counts three rows, not four.
		FindTestData.post(server, "activity", "not a circle post", author, 3000);
	}

	@Test
	public void listsNewestFirstAndOpensTheDetail() throws Exception {
		CircleActivity circle = Robolectric.buildActivity(CircleActivity.class).setup().get();
		PullToRefreshListView list = (PullToRefreshListView) circle.findViewById(R.id.pull_refresh_list);
		AccountTestSupport.waitFor(() -> FindTestData.<CircleInfoAdapter>adapter(list).getCount() == 3);
		CircleInfoAdapter adapter = FindTestData.adapter(list);
		assertEquals("newer post", adapter.getItem(0).getContent());
		// The praised post is last at index 2, since the new list orders by time, not praise.
		assertEquals("most praised", adapter.getItem(2).getContent());

		ListView rows = list.getRefreshableView();
		// Row 1, the older post, shows its label name wrapped in '#'.
		assertEquals("#校园生活#", ((TextView) adapter.getView(1, null, rows).findViewById(R.id.label_text)).getText().toString());
		adapter.getView(0, null, rows).performClick();
		Intent next = AccountTestSupport.nextStarted(circle);
		assertEquals(CircleInfoDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("newer post", JSONObject.parseObject(next.getStringExtra("find_info")).getString("content"));
	}

	@Test
	public void theSecretListsRefreshLeavesTheCircleShown() throws Exception {
		CircleActivity circle = Robolectric.buildActivity(CircleActivity.class).setup().get();
		PullToRefreshListView list = (PullToRefreshListView) circle.findViewById(R.id.pull_refresh_list);
		AccountTestSupport.waitFor(() -> FindTestData.<CircleInfoAdapter>adapter(list).getCount() == 3);
		// As a secret published from the circle's "+" tells the secret list to reload.
		circle.sendBroadcast(new Intent(CampusSecretMainActivity.REFRESH));
		// Handles the broadcast; the count must stay at three.
		ShadowLooper.idleMainLooper();
		assertEquals(3, FindTestData.<CircleInfoAdapter>adapter(list).getCount());
	}

	@Test
	public void attentionAndHometownKeepTheirAuthorsPosts() throws Exception {
		// The signed-in user, found by the mobile number used at sign-in, gets the same home town
		// as the fellow stored next.
		JSONObject me = server.store().find("users", "mobile", "13800000009");
		me.put("homeTown", "长沙");
		JSONObject fellow = AccountTestSupport.storeUser(server, "13800000010", "pw", "C1");
		fellow.put("homeTown", "长沙");
		// At time 4000 this post is the newest, so the unfiltered list has four rows.
		FindTestData.post(server, "emotion", "from my town", FindTestData.user(fellow.getLongValue("id"), "fellow"), 4000);
		// The user follows id 900, the author of the three emotion posts.
		server.store().table("userFollows").add(JSONObject.parseObject("{\"followerId\":" + me.getLongValue("id") + ",\"followedId\":900}"));
		CircleActivity circle = Robolectric.buildActivity(CircleActivity.class).setup().get();
		PullToRefreshListView list = (PullToRefreshListView) circle.findViewById(R.id.pull_refresh_list);
		AccountTestSupport.waitFor(() -> FindTestData.<CircleInfoAdapter>adapter(list).getCount() == 4);

		// Attention keeps only followed authors' posts: the three by 900, newest first.
		circle.popView.findViewById(R.id.attention_tv).performClick();
		AccountTestSupport.waitFor(() -> FindTestData.<CircleInfoAdapter>adapter(list).getCount() == 3
				&& "newer post".equals(FindTestData.<CircleInfoAdapter>adapter(list).getItem(0).getContent()));
		// The filter's rows are cached, though each was cached before under 全国.
		assertEquals(3, DAOFactory.getInstance().getFindInfoDAO(circle).getFindInfoByType("attention").size());
		// Hometown keeps only authors from the same town, which leaves the fellow's one post.
		circle.popView.findViewById(R.id.fellow_tv).performClick();
		AccountTestSupport.waitFor(() -> FindTestData.<CircleInfoAdapter>adapter(list).getCount() == 1
				&& "from my town".equals(FindTestData.<CircleInfoAdapter>adapter(list).getItem(0).getContent()));
	}

	@Test
	public void labelListLoadsMoreFromItsFooterAndASearchWithoutMatchEmptiesIt() throws Exception {
		for (int i = 1; i <= 12; i++) {
			// Twelve labels, ids 101 to 112, more than one page of ten.
			server.store().table("findLabels").add(JSONObject.parseObject("{\"labelId\":" + (100 + i) + ",\"name\":\"标签" + i + "\"}"));
		}
		CircleActivity circle = Robolectric.buildActivity(CircleActivity.class).setup().get();
		circle.findViewById(R.id.label_btn).performClick();
		// Opening the label list loads the first page of ten.
		AccountTestSupport.waitFor(() -> circle.mAdapter.getCount() == 10);

		// The footer fetches the next page: two more, appended after the first ten.
		circle.mFooterView.performClick();
		AccountTestSupport.waitFor(() -> circle.mAdapter.getCount() == 12);
		assertEquals("标签12", circle.mAdapter.getItem(11).getName());

		((EditText) circle.findViewById(R.id.label_edit)).setText("音乐");
		// No label matches the search, so the list empties.
		circle.findViewById(R.id.search_btn).performClick();
		AccountTestSupport.waitFor(() -> circle.mAdapter.getCount() == 0);
	}

	@Test
	public void hotListPutsTheMostPraisedFirst() throws Exception {
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		// commitNow attaches the fragment at once, so its views can be found on the next line.
		host.getSupportFragmentManager().beginTransaction()
				.add(android.R.id.content, CircleHotFragment.newInstance("nationwide", "hot")).commitNow();
		PullToRefreshListView list = (PullToRefreshListView) host.findViewById(R.id.pull_refresh_list);
		AccountTestSupport.waitFor(() -> FindTestData.<CircleInfoAdapter>adapter(list).getCount() == 3);
		// Hot orders by praise: the one praised post leads although it is the oldest.
		assertEquals("most praised", FindTestData.<CircleInfoAdapter>adapter(list).getItem(0).getContent());
	}
}
