/*
 * Exercises the today-share list and detail screens against rows placed in the backend's shares
 * table. Some tests build the activities directly, while two run a whole session through
 * LaunchApp, whose run string lists steps that are carried out in order. share(title) builds one
 * share row with empty comment and praise arrays, which the detail test later sees filled.
 * shares(rows) counts list items without the pull-to-refresh header. Checks that depend on server
 * answers or page loads wait with TestBackend.waitFor or idle the main looper.
 */
package com.ralretec.microcampus.ui.homepage.todayshare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import backend.BackendServer;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralretec.microcampus.LaunchApp;
import com.ralretec.microcampus.R;
import com.ralretec.microcampus.TestBackend;
import com.ralretec.microcampus.storage.UserPreference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;


/** Today's share: the list from the share host, then one share's detail. */
@RunWith(RobolectricTestRunner.class)
public class ActivityTodayShareTest {

	private BackendServer server;

	@Before
	public void setUp() throws Exception {
		server = TestBackend.start();
		server.store().clear();
	}


	private JSONObject share(String title) {
		JSONObject row = new JSONObject();
		row.put("id", server.store().nextId());
		row.put("title", title);
		row.put("shortContent", title + " in short");
		row.put("content", "<p>" + title + "</p>");
		row.put("shareUrl", "http://127.0.0.1:8888/s/" + title);
		row.put("comments", new com.alibaba.fastjson.JSONArray());
		row.put("praises", new com.alibaba.fastjson.JSONArray());
		server.store().table("shares").add(row);
		return row;
	}

	@Test
	public void listShowsNewestFirstAndRowOpensDetail() throws Exception {
		// Added in this order, "newer" is the later row, and the list must show it first.
		share("older");
		share("newer");
		ActivityTodayShare list = Robolectric.buildActivity(ActivityTodayShare.class).setup().get();
		ListView rows = ((PullToRefreshListView) list.findViewById(R.id.pull_refresh_list)).getRefreshableView();
		TestBackend.waitFor(() -> shares(rows) == 2);
		// The app counts rows from 1, as the pull-to-refresh list puts its header at position 0.
		rows.performItemClick(null, 1, 0);
		Intent open = Shadows.shadowOf(list).getNextStartedActivity();
		assertEquals(ActivityTodayShareNewDetails.class.getName(), open.getComponent().getClassName());
		// The detail screen receives the whole row as a JSON string in the "share" extra, and its
		// title shows which row was tapped.
		assertEquals("newer", JSONObject.parseObject(open.getStringExtra("share")).getString("title"));

		ActivityTodayShareNewDetails detail = Robolectric.buildActivity(ActivityTodayShareNewDetails.class, open)
				.setup().get();
		// The detail screen must show the share's title in its action bar.
		assertEquals("newer", ((TextView) detail.findViewById(R.id.actionbar_title)).getText().toString());
	}

	/**
	 * Each comma-separated step of a run string is carried out in order within one LaunchApp
	 * session started by app.start.
	 */
	@Test
	@Config(qualifiers = "zh-rCN-w360dp-h640dp") // the phone of the start (LaunchApp)
	public void moreOpensTheShareCardFromTheStart() throws Exception {
		LaunchApp app = new LaunchApp();
		app.start();
		// 更多 on the list's first row, then, the card closed, on that share's detail.
		app.run(LaunchApp.NEW_USER + ",goto_todayshare_ll,image_find_more");
		// The list screen stays current after the more tap, and the wechat_rl card must be
		// present.
		assertEquals(ActivityTodayShare.class, app.current().getClass());
		assertNotNull(app.view("wechat_rl"));
		app.run("cancel,#1,btn_chat_footer_praise");
		// The same card must also appear on the detail screen, which is now current.
		assertEquals(ActivityTodayShareNewDetails.class, app.current().getClass());
		assertNotNull(app.view("wechat_rl"));
	}

	@Test
	@Config(qualifiers = "zh-rCN-w360dp-h640dp")
	public void dragPastTheEndLoadsTheNextPageAndPullFromTheTopReloads() throws Exception {
		LaunchApp app = new LaunchApp();
		app.start();
		// 25 rows with ids 9500 to 9524 and titles 分享00 to 分享24: the assertions below expect pages
		// of 10, so this fills two pages and part of a third.
		for (int i = 0; i < 25; i++) {
			app.server.store().table("shares").add(JSONObject.parseObject(String.format("{\"id\":%d,\"title\":\"分享%02d\",\"shortContent\":\"内容%d\","
					+ "\"content\":\"/page/share9101\",\"shareUrl\":\"about:blank\",\"medias\":[{\"miniPicUrl\":\"file:///s.jpg\"}],\"comments\":[],\"praises\":[]}", 9500 + i, i, i)));
		}
		// up and down are steps on pull_refresh_list with opposite offsets, -500 and 500, appended
		// to run strings as many times as needed.
		String up = ",pull_refresh_list^0:-500", down = ",pull_refresh_list^0:500";
		app.run(LaunchApp.NEW_USER + ",goto_todayshare_ll" + up + up + up + up);
		ListView rows = ((PullToRefreshListView) app.view("pull_refresh_list")).getRefreshableView();
		// After four up drags, the first page is loaded: 10 rows, 分享24 down to 分享15, with 分享15 at
		// text_title.1.
		assertEquals("分享15", ((TextView) app.view("text_title.1")).getText().toString());
		assertEquals(10, shares(rows));
		// Pulled past the end: the next page follows; pulled down from the top: the first page again.
		app.run(up);
		// One more drag past the end loads the second page, 分享14 to 分享05, raising the count from
		// 10 to 20.
		assertEquals("分享14", ((TextView) app.view("text_title.2")).getText().toString());
		assertEquals(20, shares(rows));
		// Seven down drags scroll back to the top and pull there; the reload leaves only the first
		// page, 10 rows with 分享24 on top.
		app.run(String.join("", java.util.Collections.nCopies(7, down)));
		assertEquals("分享24", ((TextView) app.view("text_title")).getText().toString());
		assertEquals(10, shares(rows));
	}

	@Test
	public void shareWithFourPhotosShowsItsFirstThree() throws Exception {
		// Four pictures are set on the row, and the list row built from it must contain
		// imageViewItem3.
		JSONObject row = share("album");
		com.alibaba.fastjson.JSONArray medias = new com.alibaba.fastjson.JSONArray();
		for (int i = 1; i <= 4; i++) {
			medias.add(JSONObject.parseObject("{\"miniPicUrl\":\"file:///p" + i + ".jpg\"}"));
		}
		row.put("medias", medias);
		ActivityTodayShare list = Robolectric.buildActivity(ActivityTodayShare.class).setup().get();
		ListView rows = ((PullToRefreshListView) list.findViewById(R.id.pull_refresh_list)).getRefreshableView();
		TestBackend.waitFor(() -> shares(rows) == 1);
		// Idling the main looper lets posted list updates finish before a row view is built.
		ShadowLooper.idleMainLooper();
		// getView is called on the wrapped adapter, so position 0 is the first share and the
		// header does not shift the index.
		View item = ((android.widget.HeaderViewListAdapter) rows.getAdapter()).getWrappedAdapter().getView(0, null, rows);
		assertNotNull(item.findViewById(R.id.imageViewItem3));
	}

	/**
	 * Counts data rows only: when the list wraps its adapter for the header, the wrapped one is
	 * counted, and with no adapter yet the count is 0, so waitFor can poll before the first load.
	 */
	private static int shares(ListView rows) {
		android.widget.ListAdapter adapter = rows.getAdapter();
		if (adapter instanceof android.widget.HeaderViewListAdapter) {
			adapter = ((android.widget.HeaderViewListAdapter) adapter).getWrappedAdapter();
		}
		return adapter == null ? 0 : adapter.getCount();
	}

	@Test
	public void linkTappedInTheSharePageOpensThatLink() throws Exception {
		JSONObject row = share("links");
		// With content set to a URL, the detail page must load that address, which the wait below
		// reads from the shadow's last loaded URL.
		row.put("content", "http://127.0.0.1:8888/page/links");
		ActivityTodayShareNewDetails detail = Robolectric.buildActivity(ActivityTodayShareNewDetails.class,
				new Intent().putExtra("share", row.toJSONString())).setup().get();
		WebView page = (WebView) detail.findViewById(R.id.webview_share_details);
		TestBackend.waitFor(() -> "http://127.0.0.1:8888/page/links".equals(Shadows.shadowOf(page).getLastLoadedUrl()));
		// A true return from shouldOverrideUrlLoading means the client handles the tapped link
		// instead of the WebView following it.
		assertTrue(Shadows.shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://127.0.0.1:8888/page/more"));
		// Long enough for a load handed to another thread to have landed.
		Thread.sleep(500);
		// The sleep and then the idle let a load posted back to the main thread run before the
		// last loaded URL is read.
		ShadowLooper.idleMainLooper();
		assertEquals("http://127.0.0.1:8888/page/more", Shadows.shadowOf(page).getLastLoadedUrl());
	}

	@Test
	public void detailPraisesAndCommentsTheShare() throws Exception {
		UserPreference.getInstance().setCurrentUserId(8);
		JSONObject row = share("tips");
		Intent open = new Intent().putExtra("share", row.toJSONString());
		ActivityTodayShareNewDetails detail = Robolectric.buildActivity(ActivityTodayShareNewDetails.class, open)
				.setup().get();
		View praiseIcon = detail.findViewById(R.id.iv_praise);
		// The icon's background resource shows the praise state: the normal drawable before, the
		// pressed one after. Waiting for normal first makes sure the initial state is in place
		// before the click.
		TestBackend.waitFor(() -> praiseIcon.getBackground() != null && Shadows.shadowOf(praiseIcon.getBackground())
				.getCreatedFromResId() == R.drawable.icon_find_praise_normal);
		praiseIcon.performClick();
		TestBackend.waitFor(() -> Shadows.shadowOf(praiseIcon.getBackground()).getCreatedFromResId() == R.drawable.icon_find_praise_pressed);
		// The stored row gains exactly one praise, so the click reached the server.
		assertEquals(1, row.getJSONArray("praises").size());

		((EditText) detail.findViewById(R.id.edit_chat_footer_input)).setText("nice");
		detail.findViewById(R.id.btn_chat_footer_send).performClick();
		ListView comments = (ListView) detail.findViewById(R.id.mylistview);
		// The comment list must show one entry, and the stored row's comments array must hold the
		// sent text.
		TestBackend.waitFor(() -> comments.getAdapter() != null && comments.getAdapter().getCount() == 1);
		assertEquals("nice", row.getJSONArray("comments").getJSONObject(0).getString("content"));
	}
}
