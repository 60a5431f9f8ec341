/*
 * Exercises the campus events screens under a fixed Chinese locale and screen size, against the
 * local backend seeded with one event (articleId 7). The main test walks the whole chain: the
 * list, then the event page where praise is clicked, then the sign-up form. A fresh list then
 * shows one join and one praise. The other tests open the older event page straight from intent
 * extras, refuse a second sign-up by the same phone, and repeat the praise through the scripted
 * LaunchApp path.
 */
package com.ralretec.microcampus.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListAdapter;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Campus events: the list, one event's page with its praise, and the sign-up that the list then counts. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN-w360dp-h640dp")
public class CampusEventsTest {


	/**
	 * Reassigned and cleared in setUp before every test.
	 */
	private BackendServer server;

	@Before
	public void setUp() throws Exception {
		server = TestBackend.start();
		server.store().clear();
		// The user id is the phone that the sign-up stores and that secondSignUpIsRefused matches
		// against.
		UserPreference.getInstance().setUserId("13800000051");
		UserPreference.getInstance().setPhoneType("0");
		// One event with no praise or sign-up yet, so the counts checked later start from zero.
		JSONObject event = new JSONObject();
		event.put("articleId", 7);
		event.put("articleTitle", "春季长跑");
		event.put("articleContent", "http://127.0.0.1/event7.html");
		event.put("activityStatus", "2");
		event.put("activityType", "普通活动");
		server.store().table("events").add(event);
	}

	/** The list's row index of the first event, with the pull-to-refresh header before it. */
	private static int firstEventRow(ListView list) {
		ListAdapter adapter = list.getAdapter();
		// Stops at once if the adapter is still null, returning -1, which the waitFor callers
		// treat as not yet loaded.
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			if (adapter.getItem(i) instanceof InfoItem) {
				return i;
			}
		}
		return -1;
	}

	private static ListView list(Activity activity) {
		return ((PullToRefreshListView) activity.findViewById(R.id.pull_refresh_list)).getRefreshableView();
	}

	private static ActivityNewActivity openList() throws Exception {
		ActivityNewActivity screen = Robolectric.buildActivity(ActivityNewActivity.class).setup().get();
		// The list loads asynchronously, so this polls until an event row exists.
		TestBackend.waitFor(() -> firstEventRow(list(screen)) >= 0);
		return screen;
	}

	@Test
	public void listsEventPraisesItAndSignsUp() throws Exception {
		ActivityNewActivity screen = openList();
		ListView list = list(screen);
		int row = firstEventRow(list);
		assertEquals("春季长跑", ((InfoItem) list.getAdapter().getItem(row)).getArticleTitle());
		// With one header and the event at adapter index 1, this passes position 1, which the
		// screen shifts back to its first event.
		list.performItemClick(null, row + 1 - list.getHeaderViewsCount(), 0); // the screen counts the library's loading header (position - 1)
		// The detail page is started for a result, so it is read from the for-result queue.
		Intent toDetail = Shadows.shadowOf(screen).getNextStartedActivityForResult().intent;
		assertEquals(ActivityWebViewActivity.class.getName(), toDetail.getComponent().getClassName());
		assertEquals("7", toDetail.getStringExtra("articleId"));

		ActivityWebViewActivity detail = Robolectric.buildActivity(ActivityWebViewActivity.class, toDetail).setup().get();
		TextView praiseNum = (TextView) detail.findViewById(R.id.text_activity_praise_num);
		assertEquals("0", praiseNum.getText().toString());
		detail.findViewById(R.id.prais_ll).performClick();
		// The praise request is asynchronous, so this waits until the counter shows 1.
		TestBackend.waitFor(() -> "1".equals(praiseNum.getText().toString()));
		assertEquals(1, server.store().table("eventPraises").size());

		detail.findViewById(R.id.actionbar_action_view).performClick();
		Intent toApply = Shadows.shadowOf(detail).getNextStartedActivity();
		assertEquals(ActivityApplyActivity.class.getName(), toApply.getComponent().getClassName());
		ActivityApplyActivity apply = Robolectric.buildActivity(ActivityApplyActivity.class, toApply).setup().get();
		((EditText) apply.findViewById(R.id.edit_activity_intro)).setText("我想参加");
		apply.findViewById(R.id.button_activity_submit).performClick();
		// Waits for the application record, since the submit is asynchronous.
		TestBackend.waitFor(() -> server.store().table("eventApplies").size() == 1);
		JSONObject stored = server.store().table("eventApplies").get(0);
		// The event id arrives on the backend as the number 7, taken from the extra.
		assertEquals(7L, stored.getLongValue("activityId"));
		assertEquals("我想参加", stored.getString("intro"));
		// An AlertDialog showing is the screen's confirmation that the sign-up went through.
		TestBackend.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog() instanceof android.app.AlertDialog);

		// A fresh list instance re-reads the counts from the backend after the praise and the
		// sign-up.
		ActivityNewActivity again = openList();
		ListView list2 = list(again);
		int row2 = firstEventRow(list2);
		InfoItem shown = (InfoItem) list2.getAdapter().getItem(row2);
		assertEquals(1, shown.getJoinNum());
		assertEquals(1, shown.getPraiseCount());
	}

	@Test
	public void olderEventPageShowsThePraiseCount() throws Exception {
		// The older page reads the praise count straight from these extras rather than from the
		// backend.
		Intent intent = new Intent().putExtra("praisenum", "3").putExtra("sharenum", "1").putExtra("status", "0")
				.putExtra("activityType", "普通活动").putExtra("articleId", "7")
				.putExtra("com.ralretec.microcampus.webkit.WebViewActivity_Url", "http://127.0.0.1/event7.html");
		WebNewViewActivity detail = Robolectric.buildActivity(WebNewViewActivity.class, intent).setup().get();
		assertEquals("3", ((TextView) detail.findViewById(R.id.text_activity_praise_num)).getText().toString());
	}

	@Test
	public void secondSignUpIsRefused() throws Exception {
		// An existing application by the same phone for event 7 makes the next submit a duplicate.
		JSONObject earlier = new JSONObject();
		earlier.put("activityId", 7);
		earlier.put("phoneNum", "13800000051");
		server.store().table("eventApplies").add(earlier);
		Intent intent = new Intent().putExtra(ActivityApplyActivity.ACTIVITY_ID, "7");
		ActivityApplyActivity apply = Robolectric.buildActivity(ActivityApplyActivity.class, intent).setup().get();
		apply.findViewById(R.id.button_activity_submit).performClick();
		// A dialog is expected even though the application is refused.
		TestBackend.waitFor(() -> ShadowDialog.getLatestDialog() instanceof android.app.AlertDialog);
		assertNotNull(ShadowDialog.getLatestDialog());
		// Still one record, so the refused submit stored nothing.
		assertEquals(1, server.store().table("eventApplies").size());
	}

	@Test
	public void eventPraisedFromTheStartCountsOne() throws Exception {
		LaunchApp app = new LaunchApp();
		app.start();
		// Starts as a new user and follows a scripted path that ends on the praise button.
		app.run(LaunchApp.NEW_USER + ",campus_app_gridview#3,#34,#2,prais_ll");
		assertEquals(ActivityWebViewActivity.class, app.current().getClass());
		assertEquals("1", ((TextView) app.view("text_activity_praise_num")).getText().toString());
		assertEquals("赞成功", ShadowToast.getTextOfLatestToast());
		assertEquals(1, app.server.store().table("eventPraises").size());
	}
}
