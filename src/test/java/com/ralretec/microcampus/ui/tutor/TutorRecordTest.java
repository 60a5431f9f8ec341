/*
 * Robolectric tests cover the tutor record screens against the local test backend, seeded in setUp
 * with post 100 by user 7, trade 200 by applicant user 8 with status 1, and user 8's user row. The
 * trade field holds the very store object the backend changes, so tests set its status before
 * opening screens and read the stored status after each action: 2 after agreeing, 3 after ending,
 * -1 after refusing. Helpers find the first TutorTradeDTO row in a pull-to-refresh list, click it
 * with the header adjustment the screens expect, and return the deal timeline's adapter without
 * header and footer. login switches the current user between publisher and applicant, and tearDown
 * clears the user and guide flags.
 */
package com.ralretec.microcampus.ui.tutor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import backend.BackendServer;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralretec.microcampus.R;
import com.ralretec.microcampus.TestBackend;
import com.ralretec.microcampus.http.MicroCampusUrl;
import com.ralretec.microcampus.storage.AppPreference;
import com.ralretec.microcampus.storage.UserPreference;

import cn.torsalio.tecc.cop.tutor.dto.TutorTradeDTO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The record screens: the publisher agrees to or refuses an application, then either side ends the deal. */
@RunWith(RobolectricTestRunner.class)
public class TutorRecordTest {

	private BackendServer server;
	/**
	 * The live trade row in the store, shared between the test and the backend.
	 */
	private JSONObject trade;

	@Before
	public void setUp() throws Exception {
		server = TestBackend.start();
		server.store().clear();
		// The hosts are set up as on the app's first request.
		new MicroCampusUrl();
		// The guides over the record screens were seen already.
		AppPreference.getInstance().setExternalInformation("indictor_tutor_5", "indictor_tutor_5");
		AppPreference.getInstance().setExternalInformation("indictor_tutor_6", "indictor_tutor_6");

		// User 7's post, and user 8's application for it.
		JSONObject info = new JSONObject();
		// In the post info, both userId and fromId are the publisher, 7.
		info.put("id", 100L);
		info.put("title", "初中数学家教");
		info.put("userId", 7L);
		info.put("fromId", 7L);
		info.put("contactNum", "13812345678");
		info.put("negotiable", 1);
		info.put("price", "50");
		JSONObject subject = new JSONObject();
		subject.put("subjectId", 1L);
		subject.put("subjectName", "数学");
		subject.put("eduName", "初中");
		JSONArray subjects = new JSONArray();
		subjects.add(subject);
		JSONObject dto = new JSONObject();
		dto.put("tutorInfo", info);
		dto.put("subjects", subjects);
		dto.put("userName", "王家长");
		// Store row for post 100: publisher 7, status 1, and the dto the screens show.
		JSONObject post = new JSONObject();
		post.put("id", 100L);
		post.put("publisher", 7L);
		post.put("status", 1);
		post.put("dto", dto);
		server.store().table("tutorPosts").add(post);
		// Trade 200 is user 8's application for post 100, created and modified at the current
		// time.
		trade = new JSONObject();
		trade.put("id", 200L);
		trade.put("postId", 100L);
		trade.put("fromId", 8L);
		trade.put("status", 1);
		trade.put("createDate", System.currentTimeMillis());
		trade.put("lastModDate", System.currentTimeMillis());
		server.store().table("tutorTrades").add(trade);
		// User 8's row supplies the applicant name the detail screens show.
		JSONObject applicant = new JSONObject();
		applicant.put("id", 8L);
		applicant.put("name", "李同学");
		applicant.put("userType", "1");
		server.store().table("users").add(applicant);
		login(7);
	}

	@After
	public void tearDown() {
		UserPreference.getInstance().setCurrentUserId(0);
		UserPreference.getInstance().saveLoginName("");
		// Blanks the guide flags again so later tests see the guides as unseen.
		AppPreference.getInstance().setExternalInformation("indictor_tutor_5", "");
		AppPreference.getInstance().setExternalInformation("indictor_tutor_6", "");
	}

	/**
	 * Only the id and login name change here; no token is stored, unlike the login in the post
	 * tests.
	 */
	private static void login(long id) {
		UserPreference.getInstance().setCurrentUserId(id);
		UserPreference.getInstance().saveLoginName(String.valueOf(id));
	}

	private static ListView list(Activity activity) {
		return ((PullToRefreshListView) activity.findViewById(R.id.pull_refresh_list)).getRefreshableView();
	}

	/** The list position of the first record row (after the pull-to-refresh header), or -1. */
	private static int firstRecord(Activity activity) {
		// Returns an adapter index, which counts the header, so the first record is usually at 1,
		// not 0.
		ListAdapter adapter = list(activity).getAdapter();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			if (adapter.getItem(i) instanceof TutorTradeDTO) {
				return i;
			}
		}
		return -1;
	}

	private static TutorTradeDTO record(Activity activity) {
		int at = firstRecord(activity);
		return at < 0 ? null : (TutorTradeDTO) list(activity).getAdapter().getItem(at);
	}

	/** Clicks the first record; the screens count the library's loading header (position - 1). */
	private static void click(Activity activity) {
		ListView list = list(activity);
		// Worked example: a record at adapter index 1 with one header view gives position 1 + 1 -
		// 1 = 1, which the screen reduces by one to item 0.
		list.performItemClick(null, firstRecord(activity) + 1 - list.getHeaderViewsCount(), 0);
	}

	/** A comment of the applicant on the deal, with this many stars. */
	private void storeComment(double star) {
		// A bizType 2 comment item by user 8 on trade 200, dated now; the star count is what the
		// rating rows show.
		JSONObject item = new JSONObject();
		item.put("bizType", 2);
		item.put("star", star);
		item.put("lastModDate", System.currentTimeMillis());
		JSONObject comment = new JSONObject();
		comment.put("tradeId", 200L);
		comment.put("userId", 8L);
		comment.put("item", item);
		server.store().table("tutorComments").add(comment);
	}

	/** The publisher opens the agreed deal from the tutor records. */
	private FindTutorRecordDetailsActivity openDeal() throws Exception {
		// The status is set on the live row before the list loads, so the trade appears as an
		// agreed deal.
		trade.put("status", 2);
		FindTutorMyRecordActivity records = Robolectric.buildActivity(FindTutorMyRecordActivity.class).setup().get();
		TestBackend.waitFor(() -> firstRecord(records) >= 0);
		click(records);
		return Robolectric.buildActivity(FindTutorRecordDetailsActivity.class,
				Shadows.shadowOf(records).getNextStartedActivity()).setup().get();
	}

	/** The deal's timeline rows (without the list's header and footer), or null before they load. */
	private static ListAdapter timeline(Activity deal) {
		ListAdapter adapter = list(deal).getAdapter();
		// Unwraps the HeaderViewListAdapter so counts cover only the timeline rows.
		return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
	}

	/** The publisher opens the received application from the application records. */
	private FindtutorApplyRecordDetails openReceived() throws Exception {
		FindTutorMyTApplyRecordActivity records = Robolectric.buildActivity(FindTutorMyTApplyRecordActivity.class).setup().get();
		// data_text switches the records screen to the received applications before waiting for a
		// row.
		records.findViewById(R.id.data_text).performClick();
		TestBackend.waitFor(() -> firstRecord(records) >= 0);
		click(records);
		Intent open = Shadows.shadowOf(records).getNextStartedActivity();
		// Confirms the row opened the application details rather than another screen.
		assertEquals(FindtutorApplyRecordDetails.class.getName(), open.getComponent().getClassName());
		return Robolectric.buildActivity(FindtutorApplyRecordDetails.class, open).setup().get();
	}

	@Test
	public void agreedDealShowsInRecordsAndEnds() throws Exception {
		FindtutorApplyRecordDetails details = openReceived();
		// The publisher sees who applied.
		assertEquals("李同学", ((TextView) details.findViewById(R.id.text_user_name)).getText().toString());
		details.findViewById(R.id.agree_apply).performClick();
		// Agreeing finishes the details screen; the toast and the stored status 2 are checked
		// afterwards.
		TestBackend.waitFor(details::isFinishing);
		assertEquals("您已同意该家长申请", ShadowToast.getTextOfLatestToast());
		assertEquals(2, trade.getIntValue("status"));

		// The applicant sees the deal under "ongoing" in the tutor records and ends it there.
		login(8);
		FindTutorMyRecordActivity records = Robolectric.buildActivity(FindTutorMyRecordActivity.class).setup().get();
		TestBackend.waitFor(() -> firstRecord(records) >= 0);
		assertEquals(Integer.valueOf(2), record(records).getTutorTrade().getStatus());
		click(records);
		Intent open = Shadows.shadowOf(records).getNextStartedActivity();
		FindTutorRecordDetailsActivity deal = Robolectric.buildActivity(FindTutorRecordDetailsActivity.class, open).setup().get();
		// A comment is asked for once a day.
		deal.findViewById(R.id.apply_comment).performClick();
		TestBackend.waitFor(() -> "申请评价成功".equals(ShadowToast.getTextOfLatestToast()));
		deal.findViewById(R.id.apply_comment).performClick();
		TestBackend.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		ShadowDialog.getLatestDialog().dismiss();
		deal.findViewById(R.id.apply_end_tutor).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		// Ending needs the confirm dialog's OK; the screen then finishes and the trade is stored
		// with status 3.
		confirm.findViewById(R.id.ok_btn).performClick();
		TestBackend.waitFor(deal::isFinishing);
		assertEquals(3, trade.getIntValue("status"));

		FindTutorMyRecordActivity again = Robolectric.buildActivity(FindTutorMyRecordActivity.class).setup().get();
		// The ended deal is found under the other list, reached through data_text.
		again.findViewById(R.id.data_text).performClick();
		TestBackend.waitFor(() -> firstRecord(again) >= 0);
		assertEquals(Integer.valueOf(3), record(again).getTutorTrade().getStatus());
	}

	@Test
	public void refusedApplicationIsStored() throws Exception {
		FindtutorApplyRecordDetails details = openReceived();
		details.findViewById(R.id.refuse_apply).performClick();
		TestBackend.waitFor(details::isFinishing);
		assertEquals("您已拒绝该家长申请", ShadowToast.getTextOfLatestToast());
		// Refusing stores status -1 on the trade.
		assertEquals(-1, trade.getIntValue("status"));

		// The applicant's history of deals holds no refused application.
		login(8);
		FindTutorMyRecordActivity records = Robolectric.buildActivity(FindTutorMyRecordActivity.class).setup().get();
		TestBackend.waitFor(() -> "暂无相关数据".equals(ShadowToast.getTextOfLatestToast()));
		// Resetting the toasts makes the second wait need a new empty-list toast from the switched
		// list, not the first one.
		ShadowToast.reset();
		records.findViewById(R.id.data_text).performClick();
		TestBackend.waitFor(() -> "暂无相关数据".equals(ShadowToast.getTextOfLatestToast()));
		// Neither list holds a record for the refused application.
		assertEquals(-1, firstRecord(records));
	}

	@Test
	public void publisherChatsWithTheApplicantFromTheDeal() throws Exception {
		// As the publisher, who is still logged in, the test opens the agreed deal directly.
		trade.put("status", 2);
		FindTutorMyRecordActivity records = Robolectric.buildActivity(FindTutorMyRecordActivity.class).setup().get();
		TestBackend.waitFor(() -> firstRecord(records) >= 0);
		click(records);
		FindTutorRecordDetailsActivity deal = Robolectric.buildActivity(FindTutorRecordDetailsActivity.class,
				Shadows.shadowOf(records).getNextStartedActivity()).setup().get();
		assertEquals("李同学", ((TextView) deal.findViewById(R.id.text_user_name)).getText().toString());
		// The applicant's chat id and type come from the user service first.
		TestBackend.waitFor(() -> deal.mTutorinfoTmp != null);
		deal.findViewById(R.id.online_chat).performClick();
		Intent chat = Shadows.shadowOf(deal).getNextStartedActivity();
		assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
		// The chat screen gets the applicant's id 8 and name.
		assertEquals(8L, chat.getLongExtra("id", 0));
		assertEquals("李同学", chat.getStringExtra("name"));
	}

	@Test
	public void emptyNextPageKeepsTheLoadedComments() throws Exception {
		// Ten comments, the count the timeline shows as its first page.
		for (int i = 0; i < 10; i++) {
			storeComment(4);
		}
		FindTutorRecordDetailsActivity deal = openDeal();
		TestBackend.waitFor(() -> timeline(deal) != null && timeline(deal).getCount() == 10);
		ListAdapter first = timeline(deal);
		deal.doGetListViewMoreData();
		// Done when the adapter is replaced or has grown past ten.
		TestBackend.waitFor(() -> timeline(deal) != first || first.getCount() > 10);
		// The second page is empty: the ten comments stay, and the deal's three history entries follow.
		assertEquals(13, timeline(deal).getCount());
	}

	@Test
	public void commentRowReusedForALowerRatingShowsOnlyItsStars() throws Exception {
		// Two comments, five and two stars, plus the deal's three history entries give five rows.
		storeComment(5);
		storeComment(2);
		FindTutorRecordDetailsActivity deal = openDeal();
		TestBackend.waitFor(() -> timeline(deal) != null && timeline(deal).getCount() == 5);
		// The five-star row scrolls away and its view shows the two-star comment.
		View row = timeline(deal).getView(0, null, list(deal));
		// Passing row as the convertView reuses it for the two-star comment, so stars 4 and 5 must
		// come out cleared.
		assertEquals(row, timeline(deal).getView(1, row, list(deal)));
		assertNull(((ImageView) row.findViewById(R.id.iv_star_4)).getDrawable());
		assertNull(((ImageView) row.findViewById(R.id.iv_star_5)).getDrawable());
	}

	@Test
	public void publisherSeesTheDealOfAnApplicantWithoutName() throws Exception {
		// The applicant's user row loses its name before the deal opens.
		server.store().find("users", "id", 8L).remove("name");
		storeComment(4);
		FindTutorRecordDetailsActivity deal = openDeal();
		TestBackend.waitFor(() -> timeline(deal) != null);
		// The comment, then the deal's three history entries.
		assertEquals(4, timeline(deal).getCount());
	}

	@Test
	public void pulledTimelineStopsRefreshingOnceLoaded() throws Exception {
		storeComment(4);
		FindTutorRecordDetailsActivity deal = openDeal();
		TestBackend.waitFor(() -> timeline(deal) != null && timeline(deal).getCount() == 4);
		// Added after the first load, so only a refresh can show it.
		storeComment(3);
		PullToRefreshListView pull = (PullToRefreshListView) deal.findViewById(R.id.pull_refresh_list);
		pull.setRefreshing();
		// Five rows mean the pulled reload finished; the list must then no longer be refreshing.
		TestBackend.waitFor(() -> timeline(deal).getCount() == 5);
		assertFalse(pull.isRefreshing());
	}
}
