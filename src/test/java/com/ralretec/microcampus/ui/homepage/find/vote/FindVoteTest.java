/*
 * Tests voting end to end against the in-process backend. This covers publishing with options and
 * a deadline, the vote tab list, the end-time selector, casting a choice, the closed state after
 * the deadline, deleting one's own comment, and the author avatar. setUp empties the store and
 * signs in a fresh account in campus C1. The publish helper fills PublishVoteActivity's option
 * rows inside its ll container, sets the deadline field directly and returns the stored post.
 * detail copies a stored post into the JSON the details screen reads from FIND_VOTE_INFO, adding a
 * votes copy of the options and an isVoted flag. pickDeadline plays the selector's reply into the
 * publish screen.
 */
package com.ralretec.microcampus.ui.homepage.find.vote;

import static com.ralretec.microcampus.ui.account.AccountTestSupport.latestToast;
import static com.ralretec.microcampus.ui.account.AccountTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;

import backend.BackendServer;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralretec.microcampus.LaunchApp;
import com.ralretec.microcampus.R;
import com.ralretec.microcampus.TestBackend;
import com.ralretec.microcampus.storage.UserPreference;
import com.ralretec.microcampus.ui.account.AccountTestSupport;
import com.ralretec.microcampus.ui.homepage.find.FindTestData;
import com.ralretec.microcampus.ui.homepage.me.PersonalHomePageActivity;
import com.ralretec.microcampus.view.WheelView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** Votes: publishing with options and deadline, casting a choice, the deadline, deleting one's own comment, the author's avatar. */
@RunWith(RobolectricTestRunner.class)
public class FindVoteTest {

	private BackendServer server;

	@Before
	public void setUp() throws Exception {
		server = TestBackend.start();
		server.store().clear();
		AccountTestSupport.storeCampus(server, "C1", "第一中学", null);
		JSONObject me = AccountTestSupport.storeUser(server, "13800000001", "vote1", "C1");
		AccountTestSupport.signIn("13800000001", "vote1");
		UserPreference.getInstance().setCurrentUserId(me.getLongValue("id"));
	}

	@Test
	public void publishesAVoteWithOptionsAndDeadline() throws Exception {
		PublishVoteActivity activity = Robolectric.buildActivity(PublishVoteActivity.class).setup().get();
		activity.mEditContent.setText("周末去哪");
		pickDeadline(activity, 1, 6);
		option(activity, 0).setText("爬山");
		activity.findViewById(R.id.actionbar_action_view).performClick();
		assertEquals("投票选项不能少于两项", latestToast());

		option(activity, 1).setText("看电影");
		activity.findViewById(R.id.btn_add_vote_item).performClick();
		assertEquals(3, activity.ll.getChildCount());
		activity.findViewById(R.id.actionbar_action_view).performClick();
		assertEquals("投票选项内容不能为空", latestToast());

		option(activity, 2).setText("睡觉");
		activity.findViewById(R.id.actionbar_action_view).performClick();
		waitFor(activity::isFinishing);

		List<JSONObject> posts = server.store().table("findPosts");
		assertEquals(1, posts.size());
		assertEquals("vote", posts.get(0).getString("messageType"));
		assertEquals(3, posts.get(0).getJSONArray("options").size());
		assertTrue(posts.get(0).getLongValue("deadLine") > System.currentTimeMillis());
	}

	@Test
	public void deletingABlankOptionKeepsTheOtherRowsInPlace() throws Exception {
		PublishVoteActivity activity = Robolectric.buildActivity(PublishVoteActivity.class).setup().get();
		option(activity, 0).setText("看电影");
		option(activity, 1).setText("爬山");
		activity.findViewById(R.id.btn_add_vote_item).performClick();
		option(activity, 0).setText("");
		activity.ll.getChildAt(2).findViewById(R.id.iv_delete).performClick();
		assertEquals(2, activity.ll.getChildCount());
		assertEquals("", option(activity, 0).getText().toString());
		assertEquals("爬山", option(activity, 1).getText().toString());
	}

	@Test
	public void voteTabListsThePublishedVotes() throws Exception {
		publish("周末去哪", System.currentTimeMillis() + 3600000L, "爬山", "看电影");
		FindVoteActivity screen = Robolectric.buildActivity(FindVoteActivity.class).setup().get();
		PullToRefreshListView list = (PullToRefreshListView) screen.findViewById(R.id.pull_refresh_list);
		// The adapter is set only once data arrives, so the wait is on it being non-null before
		// counting rows.
		waitFor(() -> FindTestData.adapter(list) != null);
		FindVoteAdapter adapter = FindTestData.adapter(list);
		assertEquals(1, adapter.getCount());
		assertEquals("周末去哪", adapter.getData().get(0).getContent());
	}

	@Test
	public void endTimeSelectorRefusesATimeNotLater() throws Exception {
		VoteEndTimeSelectorActivity selector = Robolectric.buildActivity(VoteEndTimeSelectorActivity.class).setup().get();
		selector.findViewById(R.id.button_sure).performClick();
		assertEquals("请选择正确的时间", latestToast());

		Calendar next = Calendar.getInstance();
		Intent later = new Intent().putExtra("year", next.get(Calendar.YEAR) + 1).putExtra("month", 5).putExtra("day", 1)
				.putExtra("hour", 12).putExtra("minute", 0);
		selector = Robolectric.buildActivity(VoteEndTimeSelectorActivity.class, later).setup().get();
		selector.findViewById(R.id.button_sure).performClick();
		assertEquals(Activity.RESULT_OK, Shadows.shadowOf(selector).getResultCode());
		assertEquals(next.get(Calendar.YEAR) + 1, Shadows.shadowOf(selector).getResultIntent().getIntExtra("year", 0));
	}

	@Test
	public void endTimeSelectorReopensAtAChosenJanuary() throws Exception {
		PublishVoteActivity activity = Robolectric.buildActivity(PublishVoteActivity.class).setup().get();
		// Month 1 is January in pickDeadline's 1-based form. Reopening the selector from the
		// publish screen must show month wheel index 0 and return month 1 again, so the wheel
		// index is the month minus one.
		pickDeadline(activity, 1, 1);
		activity.findViewById(R.id.textview_vote_end_time).performClick();
		Intent reopened = Shadows.shadowOf(activity).getNextStartedActivity();
		VoteEndTimeSelectorActivity selector = Robolectric.buildActivity(VoteEndTimeSelectorActivity.class, reopened).setup().get();
		assertEquals(0, ((WheelView) selector.findViewById(R.id.monthwheel)).getCurrentItem());
		selector.findViewById(R.id.button_sure).performClick();
		assertEquals(Activity.RESULT_OK, Shadows.shadowOf(selector).getResultCode());
		assertEquals(1, Shadows.shadowOf(selector).getResultIntent().getIntExtra("month", 0));
	}

	@Test
	public void castChoiceIsCountedAndShown() throws Exception {
		JSONObject post = publish("午饭吃什么", System.currentTimeMillis() + 3600000L, "米饭", "面条");
		FindVoteInfoDetailsActivity activity = detail(post);
		// The first option's check view is taken from a row built by the list's adapter and
		// clicked before voting.
		View firstCheck = activity.mVoteListView.getAdapter().getView(0, null, activity.mVoteListView)
				.findViewById(R.id.iv_check_vote);
		firstCheck.performClick();
		activity.mBtnVote.performClick();
		// The wait is on the button reading voted. The backend count for option 0 must then be 1,
		// and so must the screen's own copy of option 0 and its total.
		waitFor(() -> "您已投票".equals(activity.mBtnVote.getText().toString()));
		assertEquals("操作成功", latestToast());
		assertEquals(1, post.getJSONArray("options").getJSONObject(0).getIntValue("voteCount"));
		assertEquals(1, activity.mVoteInfo.getVotes().get(0).getVoteCount());
		assertEquals(1, activity.mVoteInfo.getVoteTotalCount());
	}

	@Test
	public void alreadyVotedStateStaysAfterAMinute() throws Exception {
		JSONObject post = publish("午饭吃什么", System.currentTimeMillis() + 3600000L, "米饭", "面条");
		// isVoted 1 shows the voted text at once. Idling the main looper for 60 seconds runs any
		// delayed tasks due in that time, and the text must not change.
		FindVoteInfoDetailsActivity activity = detail(post, 1);
		assertEquals("您已投票", activity.mBtnVote.getText().toString());
		ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
		assertEquals("您已投票", activity.mBtnVote.getText().toString());
	}

	@Test
	public void votingIsClosedAfterTheDeadline() throws Exception {
		JSONObject post = publish("已结束的投票", System.currentTimeMillis() + 3600000L, "甲", "乙");
		// The deadline is moved 1 second into the past after publishing, because publishing itself
		// needs a later time. The click must show the ended toast and add no voter.
		post.put("deadLine", System.currentTimeMillis() - 1000);
		FindVoteInfoDetailsActivity activity = detail(post);
		assertEquals("投票已结束", activity.mBtnVote.getText().toString());
		activity.mBtnVote.performClick();
		assertEquals("投票已结束!", latestToast());
		assertEquals(0, post.getJSONArray("voters").size());
	}

	@Test
	public void ownCommentRowOffersDeleteAndDeletes() throws Exception {
		JSONObject post = publish("周末去哪", System.currentTimeMillis() + 3600000L, "爬山", "看电影");
		JSONObject comment = new JSONObject();
		comment.put("id", server.store().nextId());
		comment.put("content", "都行");
		// The comment is stored as written by the current user, so its row offers delete. Clicking
		// it must remove the comment both from the screen's mCommentList and from the stored post.
		comment.put("findUser", FindTestData.user(UserPreference.getInstance().getCurrentUserId(), "me"));
		post.getJSONArray("comments").add(comment);
		FindVoteInfoDetailsActivity activity = detail(post);
		waitFor(() -> activity.mCommentList.size() == 1);
		PullToRefreshListView list = (PullToRefreshListView) activity.findViewById(R.id.pull_refresh_list);
		FindTestData.<ListAdapter>adapter(list).getView(0, null, list.getRefreshableView()).performClick();
		PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertEquals("删 除", ((Button) popup.getContentView().findViewById(R.id.button1)).getText().toString());
		popup.getContentView().findViewById(R.id.button1).performClick();
		waitFor(() -> activity.mCommentList.isEmpty());
		assertEquals(0, post.getJSONArray("comments").size());
	}

	@Test
	@Config(qualifiers = "zh-rCN-w360dp-h640dp") // the phone of the start (LaunchApp)
	public void authorAvatarOpensThePersonalPage() throws Exception {
		LaunchApp app = new LaunchApp();
		app.start();
		// The run string starts with LaunchApp.NEW_USER followed by view names. The run must end
		// on PersonalHomePageActivity with that title shown.
		app.run(LaunchApp.NEW_USER + ",layout_find,layout_vote,btn_add_vote,image_find_info_avatar");
		assertEquals(PersonalHomePageActivity.class, app.current().getClass());
		assertEquals("李同学", ((TextView) app.view("actionbar_title")).getText().toString());
	}

	private FindVoteInfoDetailsActivity detail(JSONObject post) throws Exception {
		// Opens the detail screen as a user who has not voted (isVoted 0).
		return detail(post, 0);
	}

	private FindVoteInfoDetailsActivity detail(JSONObject post, int isVoted) throws Exception {
		// Parsing the post's JSON text gives a separate copy, so adding votes and isVoted does not
		// change the stored post. votes is likewise a separate copy of the options.
		JSONObject info = JSONObject.parseObject(post.toJSONString());
		info.put("votes", JSONArray.parseArray(post.getJSONArray("options").toJSONString()));
		info.put("isVoted", isVoted);
		Intent intent = new Intent().putExtra(FindVoteInfoDetailsActivity.FIND_VOTE_INFO, info.toJSONString());
		return Robolectric.buildActivity(FindVoteInfoDetailsActivity.class, intent).setup().get();
	}

	/** A vote as PublishVoteActivity leaves it (through the stand-in's upload). */
	private JSONObject publish(String title, long deadline, String... options) throws Exception {
		PublishVoteActivity activity = Robolectric.buildActivity(PublishVoteActivity.class).setup().get();
		activity.mEditContent.setText(title);
		activity.deadline = new java.util.Date(deadline);
		for (int i = 0; i < options.length; i++) {
			if (i >= activity.ll.getChildCount()) {
				activity.findViewById(R.id.btn_add_vote_item).performClick();
			}
			option(activity, i).setText(options[i]);
		}
		activity.findViewById(R.id.actionbar_action_view).performClick();
		waitFor(activity::isFinishing);
		return server.store().table("findPosts").get(0);
	}

	private static EditText option(PublishVoteActivity activity, int row) {
		// The option text box of the given row inside the ll container.
		return (EditText) activity.ll.getChildAt(row).findViewById(R.id.edittext_vote_item_content);
	}

	/** The deadline as VoteEndTimeSelectorActivity returns it, years ahead, month 1-based. */
	private static void pickDeadline(PublishVoteActivity activity, int yearsAhead, int month) {
		activity.findViewById(R.id.textview_vote_end_time).performClick();
		Intent started = Shadows.shadowOf(activity).getNextStartedActivity();
		// The publish screen must have started the selector. A RESULT_OK reply for day 1 at 09:30
		// is then fed back through receiveResult on the same intent.
		assertEquals(VoteEndTimeSelectorActivity.class.getName(), started.getComponent().getClassName());
		Intent result = new Intent().putExtra("year", Calendar.getInstance().get(Calendar.YEAR) + yearsAhead)
				.putExtra("month", month).putExtra("day", 1).putExtra("hour", 9).putExtra("minute", 30);
		Shadows.shadowOf(activity).receiveResult(started, Activity.RESULT_OK, result);
	}
}
