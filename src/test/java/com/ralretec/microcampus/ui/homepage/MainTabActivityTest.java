/*
 * Drives MainTabActivity under Robolectric against a local BackendServer that setUp starts with an
 * empty store before each test. Tests seed backend tables or the app's stored resources before
 * building the activity. They then click tabs, tiles and menu entries and read the started intents
 * from the activity's shadow. Where data arrives from a request they wait with
 * TestBackend.waitFor; where only posted UI work must run they idle the main looper. The banner
 * and share helpers write rows straight into the store, and fragment finds a tab by a tag equal to
 * its class's simple name.
 */
package com.ralretec.microcampus.ui.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import backend.BackendServer;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.ralretec.microcampus.R;
import com.ralretec.microcampus.TestBackend;
import com.ralretec.microcampus.database.AppPreferences;
import com.ralretec.microcampus.ui.base.HeaderBasePullToRefreshScrollViewFragment;
import com.ralretec.microcampus.ui.common.WebViewBaseActivity;
import com.ralretec.microcampus.ui.homepage.find.FindTestData;
import com.ralretec.microcampus.ui.homepage.find.circle.PublicCircleActivity;
import com.ralretec.microcampus.ui.homepage.find.secret.PublishSecretActivity;
import com.ralretec.microcampus.ui.homepage.me.integralmall.LotteryActivity;
import com.ralretec.microcampus.ui.homepage.more.sign.SignCalendarActivity;
import com.ralretec.microcampus.ui.homepage.todayshare.ActivityTodayShareNewDetails;
import com.ralretec.microcampus.view.ActionBar;
import com.ralretec.microcampus.view.MyGallery;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;


/** The main tabs: fragments kept across switches, the campus and life tabs filled from the stand-in, the "+" menu. */
@RunWith(RobolectricTestRunner.class)
public class MainTabActivityTest {

	private BackendServer server;

	@Before
	public void setUp() throws Exception {
		server = TestBackend.start();
		// Clearing here keeps rows added by one test from reaching the screens of the next.
		server.store().clear();
	}


	private JSONObject banner(String title, int type, String url) {
		JSONObject row = new JSONObject();
		row.put("title", title);
		row.put("type", type);
		row.put("url", url);
		row.put("avatar", "http://127.0.0.1:8888/img/" + title + ".png");
		server.store().table("liveBanners").add(row);
		return row;
	}

	/**
	 * Adds a shares row with a fresh store id and empty comment and praise arrays; the text fields
	 * derive from the title, e.g. "first" gives shortContent "first in short". It is static and so
	 * takes the server as an argument.
	 */
	static JSONObject share(BackendServer server, String title) {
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

	/**
	 * Relies on MainTabActivity tagging each tab fragment with its class's simple name, e.g.
	 * "FragmentCampus"; null means that tab was never added.
	 */
	private Fragment fragment(MainTabActivity tab, Class<?> type) {
		return tab.getSupportFragmentManager().findFragmentByTag(type.getSimpleName());
	}

	/**
	 * Each back press shows a toast. The test waits until the static exitPressed flag is false
	 * again, then presses back a second time. Two toasts and an activity that is not finishing
	 * mean the second press counted as a first press, not as a confirmation to exit.
	 */
	@Test
	public void backAfterAnotherScreenAsksAgainToExit() throws Exception {
		org.robolectric.android.controller.ActivityController<MainTabActivity> controller =
				Robolectric.buildActivity(MainTabActivity.class).setup();
		MainTabActivity tab = controller.get();
		tab.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null);
		// The exit window closes after 2 s; then 设置 is opened and closed.
		TestBackend.waitFor(() -> !MainTabActivity.exitPressed);
		controller.pause().resume();
		tab.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null);
		assertEquals(2, org.robolectric.shadows.ShadowToast.shownToastCount());
		assertFalse(tab.isFinishing());
	}

	/** A tab that starts its first refresh from its onCreateView hook. */
	public static class RefreshOnCreateTab extends HeaderBasePullToRefreshScrollViewFragment {
		/**
		 * Reuses the life tab's layout because it contains the pull_refresh_scrollview that the
		 * next test reads.
		 */
		@Override protected int getLayoutId() { return R.layout.fragment_live; }
		@Override protected void onCreateView(View view) { startPullScrollViewRefresh(); }
		@Override protected void setTitleName(ActionBar actionBar) { }
	}

	/**
	 * commitNow adds the fragment synchronously, so its view exists at the assertion, and a
	 * refresh started from the hook must already show as refreshing.
	 */
	@Test
	public void aRefreshStartedFromTheHookShows() throws Exception {
		android.support.v4.app.FragmentActivity host = Robolectric.buildActivity(android.support.v4.app.FragmentActivity.class).setup().get();
		RefreshOnCreateTab tab = new RefreshOnCreateTab();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
		assertTrue(((PullToRefreshScrollView) tab.getView().findViewById(R.id.pull_refresh_scrollview)).isRefreshing());
	}

	/**
	 * Tabs are hidden and shown rather than replaced. The campus fragment found first must be the
	 * same instance after visiting the find and life tabs, and the find fragment must still exist
	 * after it is left.
	 */
	@Test
	public void switchingTabsKeepsEachFragment() throws Exception {
		MainTabActivity tab = Robolectric.buildActivity(MainTabActivity.class).setup().get();
		// Idling after each click lets any work the click posted run before the fragments are
		// inspected.
		ShadowLooper.idleMainLooper();
		Fragment campus = fragment(tab, FragmentCampus.class);
		tab.findViewById(R.id.layout_find).performClick();
		ShadowLooper.idleMainLooper();
		tab.findViewById(R.id.layout_live).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(campus.isHidden());
		assertTrue(tab.findViewById(R.id.layout_live).isSelected());
		Fragment live = fragment(tab, FragmentLive.class);
		tab.findViewById(R.id.layout_campus).performClick();
		ShadowLooper.idleMainLooper();
		assertSame(campus, fragment(tab, FragmentCampus.class));
		assertFalse(campus.isHidden());
		assertTrue(live.isHidden());
		assertNotNull(fragment(tab, FindFragment.class));
		tab.findViewById(R.id.layout_me).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(campus.isHidden());
		assertFalse(fragment(tab, com.ralretec.microcampus.ui.homepage.me.UserInfoFragment.class).isHidden());
	}

	/**
	 * share() appends to the table, yet after the pull the later "second" share fills the first
	 * slot and "first" moves to the second. The campus list is therefore expected to put the
	 * later-added share first.
	 */
	@Test
	public void campusTabShowsStoredSharesAndPullReloads() throws Exception {
		share(server, "first");
		MainTabActivity tab = Robolectric.buildActivity(MainTabActivity.class).setup().get();
		TextView title1 = (TextView) tab.findViewById(R.id.share1_title);
		TestBackend.waitFor(() -> "first".equals(title1.getText().toString()));

		share(server, "second");
		((PullToRefreshScrollView) fragment(tab, FragmentCampus.class).getView()
				.findViewById(R.id.pull_refresh_scrollview)).setRefreshing();
		TestBackend.waitFor(() -> "second".equals(title1.getText().toString()));
		assertEquals("first", ((TextView) tab.findViewById(R.id.share2_title)).getText().toString());

		// The first share row's click must start the detail screen with the whole share as a JSON
		// string under "share".
		tab.findViewById(R.id.todayshare_ll_1).performClick();
		Intent detail = Shadows.shadowOf(tab).getNextStartedActivity();
		assertEquals(ActivityTodayShareNewDetails.class.getName(), detail.getComponent().getClassName());
		assertEquals("second", JSONObject.parseObject(detail.getStringExtra("share")).getString("title"));
	}

	@Test
	public void campusBannerFromStandInOpensItsPage() throws Exception {
		// The campus gallery reads the same liveBanners rows as the life tab; type 3 with an http
		// url is expected to open WebViewBaseActivity on that url.
		banner("news", 3, "http://127.0.0.1:8888/page/news");
		MainTabActivity tab = Robolectric.buildActivity(MainTabActivity.class).setup().get();
		MyGallery gallery = (MyGallery) tab.findViewById(R.id.campus_gallery);
		// The wait checks for an adapter before reading its count, because the gallery may have
		// none until the banners arrive.
		TestBackend.waitFor(() -> gallery.getAdapter() != null && gallery.getAdapter().getCount() > 0);
		gallery.performItemClick(null, 0, 0);
		Intent page = Shadows.shadowOf(tab).getNextStartedActivity();
		assertEquals(WebViewBaseActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("http://127.0.0.1:8888/page/news",
				page.getStringExtra("com.ralretec.microcampus.webkit.WebViewActivity_Url"));
	}

	@Test
	public void lifeTabBannerOpensPageAndCountsTheTap() throws Exception {
		banner("fair", 3, "http://127.0.0.1:8888/page/fair");
		MainTabActivity tab = Robolectric.buildActivity(MainTabActivity.class).setup().get();
		tab.findViewById(R.id.layout_live).performClick();
		ShadowLooper.idleMainLooper();
		MyGallery gallery = (MyGallery) tab.findViewById(R.id.live_gallery);
		TestBackend.waitFor(() -> gallery.getAdapter() != null && gallery.getAdapter().getCount() > 0);
		// Dropping intents started during tab setup makes the next intent read the banner's page.
		Shadows.shadowOf(tab).clearNextStartedActivities();
		gallery.performItemClick(null, 0, 0);
		Intent page = Shadows.shadowOf(tab).getNextStartedActivity();
		assertEquals(WebViewBaseActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("fair", page.getStringExtra("com.ralretec.microcampus.webkit.WebViewActivity_Title"));
		// The tap is also reported to the backend asynchronously, so the test waits until a
		// bannerClicks row with action "2" appears.
		TestBackend.waitFor(() -> server.store().find("bannerClicks", "action", "2") != null);
	}

	@Test
	public void findTabFlagsTheKindsWithPostsNotSeenYet() throws Exception {
		// The emotion post is the one marked as seen below, so the circle has nothing new, while
		// the secret post has no mark and must light the secret dot. The vote kind has no posts,
		// so its dot stays gone.
		JSONObject seen = FindTestData.post(server, "emotion", "seen", FindTestData.user(900, "poster"), 1000);
		FindTestData.post(server, "secret", "not seen", FindTestData.user(900, "poster"), 1000);
		// The circle's newest post as the circle list stored it when it last showed it.
		AppPreferences.getInstance().setCycleId(seen.getLongValue("id"));
		MainTabActivity tab = Robolectric.buildActivity(MainTabActivity.class).setup().get();
		tab.findViewById(R.id.layout_find).performClick();
		// secret_dot may be missing until the find fragment has been inflated, hence the null
		// check before reading its visibility.
		TestBackend.waitFor(() -> tab.findViewById(R.id.secret_dot) != null
				&& tab.findViewById(R.id.secret_dot).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, tab.findViewById(R.id.cycle_dot).getVisibility());
		assertEquals(View.GONE, tab.findViewById(R.id.vote_dot).getVisibility());
	}

	@Test
	public void addMenuOpensEachScreen() throws Exception {
		MainTabActivity tab = Robolectric.buildActivity(MainTabActivity.class).setup().get();
		// buttons and screens pair up by index: the i-th button must start the i-th activity.
		int[] buttons = { R.id.btn_add_secret, R.id.btn_add_cycle, R.id.btn_add_sec, R.id.btn_add_sign };
		Class<?>[] screens = { PublishSecretActivity.class, PublicCircleActivity.class, LotteryActivity.class,
				SignCalendarActivity.class };
		for (int i = 0; i < buttons.length; i++) {
			// The menu is reopened on each pass because every button click is expected to close it
			// again.
			tab.findViewById(R.id.image_more).performClick();
			assertEquals(View.VISIBLE, tab.findViewById(R.id.layout_home_write).getVisibility());
			tab.findViewById(buttons[i]).performClick();
			assertEquals(View.GONE, tab.findViewById(R.id.layout_home_write).getVisibility());
			Intent started = Shadows.shadowOf(tab).getNextStartedActivity();
			assertEquals(screens[i].getName(), started.getComponent().getClassName());
		}
	}

	@Test
	public void findTabEntriesOpenTheirScreens() throws Exception {
		MainTabActivity tab = Robolectric.buildActivity(MainTabActivity.class).setup().get();
		tab.findViewById(R.id.layout_find).performClick();
		ShadowLooper.idleMainLooper();
		View find = fragment(tab, FindFragment.class).getView();
		// entries and screens pair up by index, as in the add menu test.
		int[] entries = { R.id.layout_cycle, R.id.layout_secret, R.id.layout_activity, R.id.layout_vote };
		Class<?>[] screens = { com.ralretec.microcampus.ui.homepage.find.circle.CircleActivity.class,
				com.ralretec.microcampus.ui.homepage.find.secret.CampusSecretMainActivity.class,
				com.ralretec.microcampus.ui.homepage.find.activity.ActivityActivity.class,
				com.ralretec.microcampus.ui.homepage.find.vote.FindVoteActivity.class };
		for (int i = 0; i < entries.length; i++) {
			find.findViewById(entries[i]).performClick();
			assertEquals(screens[i].getName(), Shadows.shadowOf(tab).getNextStartedActivity().getComponent().getClassName());
		}
	}

	/**
	 * Four stored apps still give four grid cells, but the fourth cell is the 更多 tile instead of
	 * the fourth app. Clicking it must open ActivityChooseAppResource with the three apps shown
	 * before it, passed as a JSON array under "threeresouce".
	 */
	@Test
	public void campusAppRowEndsWithMoreTileThatListsTheApps() throws Exception {
		java.util.List<com.ralretec.microcampus.ui.account.modle.UiaClientResource> apps = new java.util.ArrayList<>();
		for (String name : new String[] { "课表", "成绩", "图书馆", "校园卡" }) {
			com.ralretec.microcampus.ui.account.modle.UiaClientResource app = new com.ralretec.microcampus.ui.account.modle.UiaClientResource();
			// Ids run from 900 to 903, taken from the list size before each add.
			app.setResourceId(String.valueOf(900 + apps.size()));
			app.setName(name);
			app.setOpenResourceType("0");
			apps.add(app);
		}
		// As the login stores the account's apps.
		com.ralretec.microcampus.appcenter.ResourceHelper.setResources(apps, "resources_data");
		MainTabActivity tab = Robolectric.buildActivity(MainTabActivity.class).setup().get();
		android.widget.GridView grid = (android.widget.GridView) tab.findViewById(R.id.campus_app_gridview);
		assertEquals(4, grid.getAdapter().getCount());
		View more = grid.getAdapter().getView(3, null, grid);
		assertEquals("更多", ((TextView) more.findViewById(R.id.campus_app_grid_item_text)).getText().toString());
		more.performClick();
		Intent started = Shadows.shadowOf(tab).getNextStartedActivity();
		assertEquals(ActivityChooseAppResource.class.getName(), started.getComponent().getClassName());
		assertEquals(3, com.alibaba.fastjson.JSON.parseArray(started.getStringExtra("threeresouce")).size());
	}

	/**
	 * Ids 52 and 54 are the ones the screens map to fixed activities: 52 in the campus grid must
	 * open NewsMainActivity, and 54 in the life feature grid must open JobActivity.
	 */
	@Test
	public void campusAndLifeTilesOpenTheirScreens() throws Exception {
		java.util.List<com.ralretec.microcampus.ui.account.modle.UiaClientResource> apps = new java.util.ArrayList<>();
		for (String id : new String[] { "52", "54", "55", "42" }) {
			com.ralretec.microcampus.ui.account.modle.UiaClientResource app = new com.ralretec.microcampus.ui.account.modle.UiaClientResource();
			app.setResourceId(id);
			app.setName("tile " + id);
			app.setOpenResourceType("0");
			apps.add(app);
		}
		com.ralretec.microcampus.appcenter.ResourceHelper.setResources(apps, "resources_data");
		// subList(1, 2) stores only the app with id 54 as the life tab's feature list, so position
		// 0 of the feature grid is that tile.
		com.ralretec.microcampus.storage.AppPreference.getInstance().setExternalInformation("live_feature_resources_data",
				com.alibaba.fastjson.JSON.toJSONString(apps.subList(1, 2)));
		MainTabActivity tab = Robolectric.buildActivity(MainTabActivity.class).setup().get();
		android.widget.GridView grid = (android.widget.GridView) tab.findViewById(R.id.campus_app_gridview);
		Shadows.shadowOf(tab).clearNextStartedActivities();
		// The campus tile is opened by dispatching an ACTION_UP event straight to the cell view,
		// the event its handler is expected to act on, instead of an item click.
		grid.getAdapter().getView(0, null, grid).dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 0, 0, 0));
		assertEquals(com.ralretec.microcampus.ui.cncampus.NewsMainActivity.class.getName(),
				Shadows.shadowOf(tab).getNextStartedActivity().getComponent().getClassName());
		tab.findViewById(R.id.layout_live).performClick();
		ShadowLooper.idleMainLooper();
		android.widget.GridView feature = (android.widget.GridView) tab.findViewById(R.id.grid_feature);
		feature.performItemClick(null, 0, 0);
		assertEquals(com.ralretec.microcampus.ui.anhui.onjob.JobActivity.class.getName(),
				Shadows.shadowOf(tab).getNextStartedActivity().getComponent().getClassName());
	}
}
