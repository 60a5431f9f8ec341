/*
 * Checks the activity detail screen against a cleared store holding one hand-built activity post.
 * open() passes the post as the intent's JSON extra with an empty participant list, so counts
 * start at zero. The tests then act on the screen and read both its fields and the stored post.
 * The last two tests instead run LaunchApp scripts through the app from a new user's start, under
 * the locale and screen size the scripts expect.
 */
package com.ralretec.microcampus.ui.homepage.find.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import backend.BackendServer;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ralretec.microcampus.LaunchApp;
import com.ralretec.microcampus.R;
import com.ralretec.microcampus.TestBackend;
import com.ralretec.microcampus.common.ClipboardManagerUtil;
import com.ralretec.microcampus.ui.homepage.me.PersonalHomePageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** An activity post's detail: signing up is stored by the stand-in and shows at once; comments too; the author's avatar. */
@RunWith(RobolectricTestRunner.class)
public class ActivityInfoDetailActivityTest {

	private BackendServer server;
	/**
	 * The very object in the store's findPosts table, so assertions on it see what the backend
	 * wrote.
	 */
	private JSONObject post;

	@Before
	public void setUp() throws Exception {
		server = TestBackend.start();
		// After clearing, post 500 is the only post, so no seeded data mixes in.
		server.store().clear();
		JSONObject author = new JSONObject();
		author.put("userId", 77);
		author.put("name", "organiser");
		post = new JSONObject();
		post.put("id", 500);
		post.put("messageType", "activity");
		post.put("content", "football on friday");
		post.put("createAt", System.currentTimeMillis());
		post.put("user", author);
		// Empty arrays give the backend lists to add sign-ups, comments and praises to.
		for (String list : new String[] { "labels", "findUrls", "comments", "praises", "takePartUser" }) {
			post.put(list, new JSONArray());
		}
		server.store().table("findPosts").add(post);
	}

	private ActivityInfoDetailActivity open() {
		JSONObject info = new JSONObject();
		info.put("id", 500);
		info.put("content", "football on friday");
		info.put("user", post.get("user"));
		info.put("takePartUser", new JSONArray());
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityInfoDetailActivity.class);
		intent.putExtra("find_info", info.toJSONString());
		return Robolectric.buildActivity(ActivityInfoDetailActivity.class, intent).setup().get();
	}

	/**
	 * Polls up to 250 rounds of 20 ms, about five seconds, running main-looper work each round;
	 * the last idle runs callbacks posted during the final round. It returns quietly on timeout,
	 * leaving the following assertion to fail.
	 */
	private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(20);
		}
		ShadowLooper.idleMainLooper();
	}

	/** Lets the first loads finish. */
	private static void idle() throws InterruptedException {
		// A fixed wait of 40 rounds of 20 ms, about 800 ms, with no condition to end it early.
		for (int i = 0; i < 40; i++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(20);
		}
	}

	@Test
	public void signingUpIsStoredAndShown() throws Exception {
		ActivityInfoDetailActivity detail = open();
		detail.findViewById(R.id.btn_take_part).performClick();
		// The sign-up answer arrives later, so the flag is polled before the stored list and the
		// count text are checked.
		waitFor(() -> detail.activityInfo.getIsTakeParted() == 1);
		assertEquals(1, detail.activityInfo.getIsTakeParted());
		assertEquals(1, post.getJSONArray("takePartUser").size());
		// Only the digits of the count label are compared, so the words around the number don't
		// matter.
		assertEquals("1", ((TextView) detail.findViewById(R.id.text_takepart_count)).getText().toString().replaceAll("\\D", ""));
	}

	@Test
	public void commentIsStoredAndListed() throws Exception {
		ActivityInfoDetailActivity detail = open();
		// The first loads run before typing, so the one comment counted comes from the send.
		idle();
		((TextView) detail.findViewById(R.id.comment_edit)).setText("count me in");
		detail.findViewById(R.id.btn_comment).performClick();
		waitFor(() -> detail.mCommentList.size() == 1);
		assertEquals(1, post.getJSONArray("comments").size());
		assertEquals("count me in", detail.mCommentList.get(0).getContent());
	}

	@Test
	@Config(qualifiers = "zh-rCN-w360dp-h640dp") // the phone of the start (LaunchApp)
	public void authorAvatarOpensThePersonalPage() throws Exception {
		LaunchApp app = new LaunchApp();
		app.start();
		// Walks from a new user through the find and activities screens to a listed activity's
		// author avatar.
		app.run(LaunchApp.NEW_USER + ",layout_find,layout_activity,#1,image_find_info_avatar");
		assertEquals(PersonalHomePageActivity.class, app.current().getClass());
		assertEquals("李同学", ((TextView) app.view("actionbar_title")).getText().toString());
	}

	@Test
	@Config(qualifiers = "zh-rCN-w360dp-h640dp") // the phone of the start (LaunchApp)
	public void longPressOnTheTextCopiesIt() throws Exception {
		LaunchApp app = new LaunchApp();
		app.start();
		// Same route, ending with a long press on the content text; the toast and the clipboard
		// are checked afterwards.
		app.run(LaunchApp.NEW_USER + ",layout_find,layout_activity,#1,~text_find_info_content,title");
		assertEquals("已复制到剪贴板", ShadowToast.getTextOfLatestToast());
		assertEquals("周六上午植树活动，欢迎报名", ClipboardManagerUtil.getClipboardText(app.current()).toString());
	}
}
