/*
 * Tests the announcement screens against the local backend, seeded with one account (accountId 3)
 * and one of its notices (id 11) for a fixed user id. The account list reports the notice as
 * unread. Clicking the account opens its notice list, and clicking the notice opens
 * WebViewActivity with the user id added to the content URL. A freshly opened account list then
 * reports no unread notices. firstRow finds rows by item type, because the pull-to-refresh list
 * also holds non-data rows.
 */
package com.ralretec.microcampus.ui.announcement;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;

import backend.BackendServer;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralretec.microcampus.R;
import com.ralretec.microcampus.TestBackend;
import com.ralretec.microcampus.storage.UserPreference;
import com.ralretec.microcampus.ui.common.WebViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** Announcements: the accounts with their unread counts, one account's list, and the read state kept. */
@RunWith(RobolectricTestRunner.class)
public class AnnouncementsTest {

	/**
	 * Reassigned and cleared in setUp before every test.
	 */
	private BackendServer server;

	@Before
	public void setUp() throws Exception {
		server = TestBackend.start();
		server.store().clear();
		// This user id is the one appended to the notice URL.
		UserPreference.getInstance().setUserId("13800000052");
		JSONObject account = new JSONObject();
		account.put("accountId", 3);
		account.put("accountName", "教务处");
		account.put("type", 1);
		server.store().table("announceAccounts").add(account);
		// The notice's URL already has a query, so the user id must be joined with an ampersand.
		JSONObject notice = new JSONObject();
		notice.put("id", 11);
		notice.put("accountId", 3);
		notice.put("title", "考试安排");
		notice.put("describeMsg", "期末考试");
		notice.put("contentUrl", "http://127.0.0.1/notice11?x=1");
		server.store().table("announcements").add(notice);
	}

	private static <T> int firstRow(ListView list, Class<T> type) {
		ListAdapter adapter = list.getAdapter();
		// Returns -1 while the adapter is null or has no item of the type, which the waitFor
		// callers treat as not yet loaded.
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			if (type.isInstance(adapter.getItem(i))) {
				return i;
			}
		}
		return -1;
	}

	private static ListView list(android.app.Activity activity) {
		return ((PullToRefreshListView) activity.findViewById(R.id.pull_refresh_list)).getRefreshableView();
	}

	/**
	 * Builds a new accounts screen each time, so the returned account reflects the backend's
	 * current unread count.
	 */
	private static NotificationAnnouncementDTO openAccounts() throws Exception {
		AnnounceMentMainNewActivity main = Robolectric.buildActivity(AnnounceMentMainNewActivity.class).setup().get();
		TestBackend.waitFor(() -> firstRow(list(main), NotificationAnnouncementDTO.class) >= 0);
		return (NotificationAnnouncementDTO) list(main).getAdapter().getItem(firstRow(list(main), NotificationAnnouncementDTO.class));
	}

	@Test
	public void showsAccountThenItsAnnouncementsAndKeepsThemRead() throws Exception {
		AnnounceMentMainNewActivity main = Robolectric.buildActivity(AnnounceMentMainNewActivity.class).setup().get();
		TestBackend.waitFor(() -> firstRow(list(main), NotificationAnnouncementDTO.class) >= 0);
		int row = firstRow(list(main), NotificationAnnouncementDTO.class);
		NotificationAnnouncementDTO account = (NotificationAnnouncementDTO) list(main).getAdapter().getItem(row);
		assertEquals("教务处", account.accountName);
		// One unread before the notice is opened.
		assertEquals(1, account.unread);
		// The screen subtracts one for the library's loading header, so this adds it back the same
		// way as in the events test.
		list(main).performItemClick(null, row + 1 - list(main).getHeaderViewsCount(), 0); // the screen counts the library's loading header
		Intent toList = Shadows.shadowOf(main).getNextStartedActivity();
		assertEquals(AnnouncMentDetailListActivity.class.getName(), toList.getComponent().getClassName());
		// The account id travels as a long extra.
		assertEquals(3L, toList.getLongExtra("accountId", 0));

		AnnouncMentDetailListActivity detail = Robolectric.buildActivity(AnnouncMentDetailListActivity.class, toList).setup().get();
		TestBackend.waitFor(() -> firstRow(list(detail), AnnouncementDTO.class) >= 0);
		int noticeRow = firstRow(list(detail), AnnouncementDTO.class);
		assertEquals("考试安排", ((AnnouncementDTO) list(detail).getAdapter().getItem(noticeRow)).getTitle());
		list(detail).performItemClick(null, noticeRow + 1 - list(detail).getHeaderViewsCount(), 0);
		Intent toPage = Shadows.shadowOf(detail).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), toPage.getComponent().getClassName());
		// Expected URL is the stored one plus the user id, joined with an ampersand because a
		// query already exists.
		assertEquals("http://127.0.0.1/notice11?x=1&userId=" + UserPreference.getInstance().getCurrentUserId(),
				toPage.getStringExtra("com.ralretec.microcampus.webkit.WebViewActivity_Url"));

		// After the notice was opened, a fresh accounts screen reports zero unread.
		assertEquals(0, openAccounts().unread);
	}
}
