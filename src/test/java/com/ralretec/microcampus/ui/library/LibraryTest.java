/*
 * Tests the library screens against the backend's libraryBooks, libraryBorrows, libraryAccounts
 * and schoolAccounts tables. Most tests open LibraryActivity the way the app centre does: a
 * UiaClientResource tile is clicked through ResourceHelper on a bare host activity. The Intent
 * that click starts, carrying the tile id as library_type, then builds the screen. Search leads to
 * the detail screen and the history action to the borrowed-books screen. Tile 43 also needs a
 * saved Resource with a Base64 account and password and the is_new_library_valid flag, both of
 * which tearDown resets. One test drives the whole app through LaunchApp scripts instead.
 */
package com.ralretec.microcampus.ui.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import backend.BackendServer;

import com.alibaba.fastjson.JSONObject;
import com.ralretec.microcampus.LaunchApp;
import com.ralretec.microcampus.R;
import com.ralretec.microcampus.TestBackend;
import com.ralretec.microcampus.appcenter.Resource;
import com.ralretec.microcampus.appcenter.ResourceHelper;
import com.ralretec.microcampus.common.Base64Coder;
import com.ralretec.microcampus.database.AppPreferences;
import com.ralretec.microcampus.storage.UserPreference;
import com.ralretec.microcampus.ui.account.modle.UiaClientResource;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The library tile (11): search by title, a book's detail, and the reader's borrowed books. */
@RunWith(RobolectricTestRunner.class)
public class LibraryTest {

	private BackendServer server;

	@Before
	public void setUp() throws Exception {
		server = TestBackend.start();
		server.store().clear();
		// This id matches the userId of the first borrow row only, so the history test can check
		// that the other user's row is left out.
		UserPreference.getInstance().setUserId("13800000071");
		// The first book fills seven fields, and the detail test reads them back as seven rows.
		server.store().table("libraryBooks").add(row("name", "平凡的世界", "author", "路遥", "press", "人民文学出版社", "year", "2012",
				"type", "I247.5", "country", "中国", "location", "二楼文学区"));
		// A second book by the same author whose title lacks the search term, so a title search
		// must not return it.
		server.store().table("libraryBooks").add(row("name", "人生", "author", "路遥"));
		server.store().table("libraryBorrows").add(row("userId", "13800000071", "name", "红楼梦", "dueDate", "2030-01-01"));
		// A borrow row under another user id, which the history test expects to be filtered out.
		server.store().table("libraryBorrows").add(row("userId", "13800000099", "name", "西游记", "dueDate", "2030-01-01"));
	}

	@After
	public void tearDown() {
		// Undoes what openNewLibraryHistory stores in the app's preferences and saved resources,
		// which clearing the backend store does not touch, so the next test starts without tile 43
		// set up.
		AppPreferences.getInstance().setResourceState("is_new_library_valid", false);
		Resource.deleteAll(RuntimeEnvironment.getApplication());
	}

	/**
	 * Takes keys and values in turn; an odd count throws ArrayIndexOutOfBoundsException on the
	 * last key's missing value.
	 */
	private static JSONObject row(String... pairs) {
		JSONObject row = new JSONObject();
		for (int i = 0; i < pairs.length; i += 2) {
			row.put(pairs[i], pairs[i + 1]);
		}
		return row;
	}

	private LibraryActivity openTile() {
		// Tile 11 is the id every test uses except the tile-43 ones.
		return openTile("11");
	}

	private LibraryActivity openTile(String id) {
		// A bare Activity hosts the click, so the Intent ResourceHelper starts can be captured
		// from its shadow instead of being launched.
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		UiaClientResource tile = new UiaClientResource();
		tile.setResourceId(id);
		tile.setOpenResourceType("0");
		tile.setName("图书馆");
		new ResourceHelper(host).setResourceOnClick(tile, null, null, null, null);
		// Runs anything the click posted to the main looper before the started Intent is read.
		ShadowLooper.idleMainLooper();
		Intent intent = Shadows.shadowOf(host).getNextStartedActivity();
		// For id 11 the int extra must be 11; a missing extra would read as the default 0 and fail
		// here.
		assertEquals(Integer.parseInt(id), intent.getIntExtra("library_type", 0));
		return Robolectric.buildActivity(LibraryActivity.class, intent).setup().get();
	}

	@Test
	public void searchesByTitleAndShowsTheBook() throws Exception {
		LibraryActivity library = openTile();
		((TextView) library.findViewById(R.id.edittext_search_edit_text)).setText("世界");
		library.findViewById(R.id.button_search_book_name).performClick();
		ListView results = (ListView) library.findViewById(R.id.listview_library_result_book);
		TestBackend.waitFor(() -> results.getAdapter() != null);
		assertEquals(1, results.getAdapter().getCount());
		results.performItemClick(null, 0, 0);
		Intent toDetail = Shadows.shadowOf(library).getNextStartedActivity();
		assertEquals(LibraryQueryResultsDetailActivity.class.getName(), toDetail.getComponent().getClassName());
		LibraryQueryResultsDetailActivity detail = Robolectric.buildActivity(LibraryQueryResultsDetailActivity.class, toDetail).setup().get();
		ListView rows = (ListView) detail.findViewById(R.id.listview_library_query_result_detail);
		// Seven rows, one per field stored for the first book, with the name in row 0 and the
		// location in row 6.
		assertEquals(7, rows.getAdapter().getCount());
		assertEquals("平凡的世界", String.valueOf(((java.util.Map<?, ?>) rows.getAdapter().getItem(0)).get("tip")));
		assertEquals("二楼文学区", String.valueOf(((java.util.Map<?, ?>) rows.getAdapter().getItem(6)).get("tip")));
	}

	@Test
	public void historyActionShowsOnlyMyBorrowedBooks() throws Exception {
		LibraryActivity library = openTile();
		LinearLayout actions = (LinearLayout) library.findViewById(R.id.actionbar_actions);
		// The history action is the last child of the action bar's action strip.
		actions.getChildAt(actions.getChildCount() - 1).performClick();
		// The borrowed-books screen is started only after the request returns, so the test polls
		// for a started Intent first.
		TestBackend.waitFor(() -> Shadows.shadowOf(library).peekNextStartedActivity() != null);
		Intent toBorrowed = Shadows.shadowOf(library).getNextStartedActivity();
		assertEquals(LibraryBookBorrowActivity.class.getName(), toBorrowed.getComponent().getClassName());
		LibraryBookBorrowActivity borrowed = Robolectric.buildActivity(LibraryBookBorrowActivity.class, toBorrowed).setup().get();
		ListView list = (ListView) borrowed.findViewById(R.id.listview_library_borrow_book);
		// Only the row whose userId matches the one set in setUp counts, giving one book.
		assertEquals(1, list.getAdapter().getCount());
		android.view.View first = list.getAdapter().getView(0, null, list);
		assertEquals("红楼梦", ((TextView) first.findViewById(R.id.book_name)).getText().toString());
	}

	/** From the start, after 认证: a swipe left, then one right, across the keyword cloud each show another six keywords. */
	@Test
	@Config(qualifiers = "zh-rCN-w360dp-h640dp")
	public void swipesShowOtherKeywords() throws Exception {
		// Starts the app from its launcher instead of building LibraryActivity directly.
		LaunchApp app = new LaunchApp();
		app.start();
		// LaunchApp runs each comma-separated step in turn; the last steps fill the verify account
		// and password fields and press the sure button before the keyword cloud is read.
		app.run(LaunchApp.NEW_USER + ",campus_app_gridview#3,#16,ok_btn,verify_edit_account=20260001,verify_edit_password=123456,sure_button");
		java.util.List<String> first = keywords(app);
		// Swipes the keyword flow by a negative horizontal offset; the later step uses the
		// positive one.
		app.run("library_book_keyword_flow^-300:0");
		java.util.List<String> second = keywords(app);
		app.run("library_book_keyword_flow^300:0");
		// The six-word count is checked on the page shown after the first swipe.
		assertEquals(6, second.size());
		assertNotEquals(first, second);
		// Swiping back must not simply bring back the second set; the test only requires that the
		// third set differs from it.
		assertNotEquals(second, keywords(app));
	}

	private static java.util.List<String> keywords(LaunchApp app) {
		// Reads every child's label in order; each child is cast to TextView, so any other child
		// type throws ClassCastException.
		ViewGroup flow = (ViewGroup) app.view("library_book_keyword_flow");
		java.util.List<String> words = new java.util.ArrayList<String>();
		for (int i = 0; i < flow.getChildCount(); i++) {
			words.add(((TextView) flow.getChildAt(i)).getText().toString());
		}
		return words;
	}

	/** The new library (43) with the account the tile keeps (Base64, of that verifyType), its history action tapped. */
	private LibraryActivity openNewLibraryHistory(String account, String password, String verifyType) {
		// The flag and the saved Resource together set up tile 43, and tearDown clears both.
		AppPreferences.getInstance().setResourceState("is_new_library_valid", true);
		// Account and password are stored Base64-encoded, and verifyType picks the kind of
		// account: the tests below use 2 for a library account and 1 for the school account.
		new Resource("43", "图书馆", "2", Base64Coder.encodeString(account), Base64Coder.encodeString(password), verifyType)
				.save(RuntimeEnvironment.getApplication());
		LibraryActivity library = openTile("43");
		tapHistory(library);
		return library;
	}

	private static void tapHistory(LibraryActivity library) {
		LinearLayout actions = (LinearLayout) library.findViewById(R.id.actionbar_actions);
		actions.getChildAt(actions.getChildCount() - 1).performClick();
	}

	/** The books the borrowed-books screen is started with, once it is. */
	private static int borrowedBooks(LibraryActivity library) throws Exception {
		// Polls for the started Intent, then reads the borrowBookInfos extra as a list; an Intent
		// without that extra would throw NullPointerException.
		TestBackend.waitFor(() -> Shadows.shadowOf(library).peekNextStartedActivity() != null);
		Intent toBorrowed = Shadows.shadowOf(library).getNextStartedActivity();
		return ((java.util.List<?>) toBorrowed.getSerializableExtra("borrowBookInfos")).size();
	}

	/** The new library (43) reads the borrowed books with the stored library account, which the stand-in checks. */
	@Test
	public void newLibraryChecksTheStoredAccount() throws Exception {
		// The stored password differs from the one the tile keeps, so the first history tap must
		// fail with a toast and start nothing.
		JSONObject reader = row("account", "R001", "password", "pw1");
		server.store().table("libraryAccounts").add(reader);
		server.store().table("libraryBorrows").add(row("account", "R001", "name", "围城", "dueDate", "2030-01-01"));
		LibraryActivity library = openNewLibraryHistory("R001", "pw0", "2");
		TestBackend.waitFor(() -> "图书馆账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(Shadows.shadowOf(library).getNextStartedActivity());

		// The row is changed in place, and the same tap is then expected to succeed with the one
		// borrow row under R001.
		reader.put("password", "pw0");
		tapHistory(library);
		assertEquals(1, borrowedBooks(library));
	}

	/** A tile verified with the school account (verifyType "1", as 17/2 leaves it) reads that account's borrowed books. */
	@Test
	public void newLibraryTakesTheVerifiedSchoolAccount() throws Exception {
		// No libraryAccounts row is stored here, so the borrowed book can only come through the
		// school account that matches the tile's saved credentials.
		server.store().table("schoolAccounts").add(row("campusName", "北方测试大学", "account", "20260001", "password", "123456"));
		server.store().table("libraryBorrows").add(row("account", "20260001", "name", "围城", "dueDate", "2030-01-01"));
		assertEquals(1, borrowedBooks(openNewLibraryHistory("20260001", "123456", "1")));
	}
}
