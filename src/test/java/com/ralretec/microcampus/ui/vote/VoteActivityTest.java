/*
 * Robolectric tests check the vote list and vote page against the local test backend; each test
 * starts and clears the backend itself, signs in a stored account and seeds appVotes rows. The
 * list's VoteAdapter is read through FindTestData.adapter once the first load has set it. The
 * first test checks newest-first order, the join count, and that praising from the page and from a
 * row each store a praise row with that vote's id. The second adds a vote after the first load and
 * checks that a pull-down refresh puts it first.
 */
package com.ralretec.microcampus.ui.vote;

import static com.ralretec.microcampus.TestBackend.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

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

/** The app centre's votes (tile 6702): the list, newest first; a vote's page and a row's praise count a praise. */
@RunWith(RobolectricTestRunner.class)
public class VoteActivityTest {

	@Test
	public void listsVotesAndPraisesOne() throws Exception {
		BackendServer server = TestBackend.start();
		server.store().clear();
		AccountTestSupport.storeUser(server, "13800000002", "vote2", null);
		// A signed-in account is needed before the vote list is opened.
		AccountTestSupport.signIn("13800000002", "vote2");
		for (int id = 1; id <= 2; id++) {
			JSONObject vote = new JSONObject();
			vote.put("articleId", id);
			vote.put("articleTitle", "vote " + id);
			vote.put("articleContent", BackendServer.URL + "/page/vote" + id + ".html");
			// joinNum is 3 times the id, so vote 2 shows 6.
			vote.put("joinNum", 3 * id);
			server.store().table("appVotes").add(vote);
		}

		VoteActivity screen = Robolectric.buildActivity(VoteActivity.class).setup().get();
		PullToRefreshListView list = (PullToRefreshListView) screen.findViewById(R.id.pull_refresh_list);
		// Polls until the first load has set the adapter.
		waitFor(() -> FindTestData.adapter(list) != null);
		VoteAdapter adapter = FindTestData.adapter(list);
		assertEquals(2, adapter.getCount());
		ListView rows = list.getRefreshableView();
		View row = adapter.getView(0, null, rows);
		// Newest first: position 0 holds vote 2.
		assertEquals("vote 2", ((TextView) row.findViewById(R.id.text_activity_title)).getText().toString());
		assertEquals("6", ((TextView) row.findViewById(R.id.text_activity_canyu_num)).getText().toString());

		// Position 0 is the pull header row: position 1 opens the newest vote.
		rows.performItemClick(row, 1, 1);
		// The click records the vote page's start intent, which is built by hand below.
		Intent next = AccountTestSupport.nextStarted(screen);
		assertEquals(VoteWebViewActivity.class.getName(), next.getComponent().getClassName());
		VoteWebViewActivity page = Robolectric.buildActivity(VoteWebViewActivity.class, next).setup().get();
		TextView praises = (TextView) page.findViewById(R.id.text_activity_praise_num);
		// Praises start at 0 and reach 1 after the click; the stored praise row names vote 2's id.
		assertEquals("0", praises.getText().toString());
		page.findViewById(R.id.prais_ll).performClick();
		waitFor(() -> "1".equals(praises.getText().toString()));
		assertEquals(2L, server.store().table("appVotePraises").get(0).getLongValue("itemId"));

		// A row's own praise counts too.
		adapter.getView(1, null, rows).findViewById(R.id.layout_praise_num).performClick();
		waitFor(() -> "1".equals(((TextView) adapter.getView(1, null, rows).findViewById(R.id.text_activity_praise_num))
				.getText().toString()));
		// The second praise row is for vote 1.
		assertEquals(1L, server.store().table("appVotePraises").get(1).getLongValue("itemId"));
	}

	@Test
	public void aPullDownPutsANewerVoteFirst() throws Exception {
		BackendServer server = TestBackend.start();
		server.store().clear();
		AccountTestSupport.storeUser(server, "13800000002", "vote2", null);
		AccountTestSupport.signIn("13800000002", "vote2");
		server.store().table("appVotes").add(vote(1));
		server.store().table("appVotes").add(vote(2));

		VoteActivity screen = Robolectric.buildActivity(VoteActivity.class).setup().get();
		PullToRefreshListView list = (PullToRefreshListView) screen.findViewById(R.id.pull_refresh_list);
		waitFor(() -> FindTestData.adapter(list) != null);
		VoteAdapter adapter = FindTestData.adapter(list);
		// Vote 3 is stored only after the first load, so it can only appear through the pull-down.
		server.store().table("appVotes").add(vote(3));
		list.setRefreshing();
		// setRefreshing starts a reload; three rows mean it finished.
		waitFor(() -> adapter.getCount() == 3);
		ListView rows = list.getRefreshableView();
		assertEquals("vote 3", ((TextView) adapter.getView(0, null, rows).findViewById(R.id.text_activity_title)).getText().toString());
		// With three votes, the oldest is last.
		assertEquals("vote 1", ((TextView) adapter.getView(2, null, rows).findViewById(R.id.text_activity_title)).getText().toString());
	}

	/**
	 * A vote row without joinNum, with its title and page URL built from the id.
	 */
	private static JSONObject vote(int id) {
		JSONObject vote = new JSONObject();
		vote.put("articleId", id);
		vote.put("articleTitle", "vote " + id);
		vote.put("articleContent", BackendServer.URL + "/page/vote" + id + ".html");
		return vote;
	}
}
