/*
 * Covers the circle post detail, with posts seeded for a signed-in user. open() passes only the
 * post's id, type, content and author, so comments and praises come from the screen's own loads.
 * Tests either wait on mCommentList or mPraiseList, or idle a fixed time, before acting. The
 * checks cover storing and listing a comment and a praise, keeping a reply-like text as typed,
 * deleting one's own comment from its row popup, refusing an empty reply, and the countdown text
 * of a standalone handler.
 */
package com.ralretec.microcampus.ui.homepage.find.circle;

import static com.ralretec.microcampus.ui.account.AccountTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;

import backend.BackendServer;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralretec.microcampus.R;
import com.ralretec.microcampus.TestBackend;
import com.ralretec.microcampus.ui.homepage.find.FindTestData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/** A circle post's detail: a comment and a praise are stored by the stand-in and listed at once, a comment "回复：好的" too; deleting one's own comment removes it; an empty reply is not sent. */
@RunWith(RobolectricTestRunner.class)
public class CircleInfoDetailActivityTest {

	@Test
	public void commentAndPraiseAreStoredAndListed() throws Exception {
		BackendServer server = TestBackend.start();
		JSONObject me = FindTestData.signedIn(server);
		JSONObject post = FindTestData.post(server, "emotion", "sunny day", FindTestData.user(900, "poster"), 1000);

		CircleInfoDetailActivity detail = open(post);
		// The first (empty) comment page.
		idle();

		// Opens the comment box before typing into it.
		detail.findViewById(R.id.layout_find_comment).performClick();
		((TextView) detail.findViewById(R.id.comment_edit)).setText("nice view");
		detail.findViewById(R.id.btn_comment).performClick();
		waitFor(() -> detail.mCommentList.size() == 1);
		assertEquals("nice view", detail.mCommentList.get(0).getContent());
		// The backend stored the comment on the same post object the test holds.
		assertEquals(1, post.getJSONArray("comments").size());

		detail.findViewById(R.id.layout_find_praise).performClick();
		// The praise also shows at once, made by the signed-in user.
		waitFor(() -> detail.mPraiseList.size() == 1);
		assertEquals(me.getLongValue("id"), detail.mPraiseList.get(0).getFindUser().getUserId());
		assertEquals(1, post.getJSONArray("praises").size());
	}

	@Test
	public void countdownTaskShowsTheTimeLeft() throws Exception {
		TextView text = new TextView(RuntimeEnvironment.getApplication());
		CountdownHandler handler = new CountdownHandler(null, text, System.currentTimeMillis() + (150 * 60 + 30) * 1000L);
		// The task runs once on this thread; idling the main looper then lets the handler write
		// the text.
		new CountdownRefreshTask(null, handler).run();
		ShadowLooper.idleMainLooper();
		// The end lies 150 min 30 s ahead, 9030 s; it reads as 2 hours 30 minutes, with the
		// leftover seconds not shown.
		assertEquals("距离结束还有2小时30分钟", text.getText().toString());
	}

	@Test
	public void aCommentOfTheReplyWordAndAColonIsListed() throws Exception {
		BackendServer server = TestBackend.start();
		FindTestData.signedIn(server);
		JSONObject post = FindTestData.post(server, "emotion", "sunny day", FindTestData.user(900, "poster"), 1000);

		CircleInfoDetailActivity detail = open(post);
		idle();
		detail.findViewById(R.id.layout_find_comment).performClick();
		((TextView) detail.findViewById(R.id.comment_edit)).setText("回复：好的");
		detail.findViewById(R.id.btn_comment).performClick();
		// A text that begins like a reply prefix is still stored and shown as typed.
		waitFor(() -> detail.mCommentList.size() == 1);
		PullToRefreshListView list = (PullToRefreshListView) detail.findViewById(R.id.pull_refresh_list);
		View row = FindTestData.<ListAdapter>adapter(list).getView(0, null, list.getRefreshableView());
		assertEquals("回复：好的", ((TextView) row.findViewById(R.id.text_find_info_content)).getText().toString());
	}

	@Test
	public void deletingTheSecondOwnCommentRemovesThatRowAndLowersTheCount() throws Exception {
		BackendServer server = TestBackend.start();
		JSONObject me = FindTestData.signedIn(server);
		JSONObject post = FindTestData.post(server, "emotion", "sunny day", FindTestData.user(900, "poster"), 1000);
		// Each comment is put at index 0, so "first" ends up ahead of "second" in the array, and
		// row 1 is "second".
		for (String content : new String[] { "second", "first" }) {
			JSONObject comment = new JSONObject();
			comment.put("id", server.store().nextId());
			comment.put("content", content);
			comment.put("findUser", FindTestData.user(me.getLongValue("id"), "me"));
			post.getJSONArray("comments").add(0, comment);
		}
		CircleInfoDetailActivity detail = open(post);
		waitFor(() -> detail.mCommentList.size() == 2);

		// The second row's popup > 删 除.
		PullToRefreshListView list = (PullToRefreshListView) detail.findViewById(R.id.pull_refresh_list);
		// Clicking one's own comment row opens a popup whose first button deletes.
		FindTestData.<ListAdapter>adapter(list).getView(1, null, list.getRefreshableView()).performClick();
		PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertEquals("删 除", ((Button) popup.getContentView().findViewById(R.id.button1)).getText().toString());
		popup.getContentView().findViewById(R.id.button1).performClick();
		// The delete removes that row from the list and from the stored array, and the count label
		// drops to 1.
		waitFor(() -> detail.mCommentList.size() == 1);
		assertEquals("first", detail.mCommentList.get(0).getContent());
		assertEquals("first", post.getJSONArray("comments").getJSONObject(0).getString("content"));
		assertEquals("评论 1", ((TextView) detail.findViewById(R.id.find_comment_text)).getText().toString());
	}

	@Test
	public void emptyReplyIsNotSent() throws Exception {
		BackendServer server = TestBackend.start();
		FindTestData.signedIn(server);
		JSONObject poster = FindTestData.user(900, "poster");
		JSONObject post = FindTestData.post(server, "emotion", "sunny day", poster, 1000);
		JSONObject comment = new JSONObject();
		comment.put("id", 901);
		comment.put("content", "come and see");
		comment.put("findUser", poster);
		post.getJSONArray("comments").add(comment);
		CircleInfoDetailActivity detail = open(post);
		waitFor(() -> detail.mCommentList.size() == 1);

		// Reply chosen on the comment: the box opens empty, "回复 poster：" its hint, and the send button takes no touch.
		detail.deleteOrReply(detail.mCommentList.get(0));
		// On another user's comment, the popup's first button chooses reply.
		Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.button1).performClick();
		View send = detail.findViewById(R.id.btn_comment);
		// Sent as real touch events, so the button's own touch handling applies; with an empty box
		// nothing is stored.
		touch(send);
		idle();
		assertEquals(1, post.getJSONArray("comments").size());

		((TextView) detail.findViewById(R.id.comment_edit)).setText("thanks");
		// With text the same touch sends; the stored comment gets the reply prefix with the
		// poster's name and lands at index 0.
		touch(send);
		waitFor(() -> post.getJSONArray("comments").size() == 2);
		assertEquals("回复 poster：thanks", post.getJSONArray("comments").getJSONObject(0).getString("content"));
	}

	/** The detail as a row of the circle list opens it. */
	private static CircleInfoDetailActivity open(JSONObject post) {
		// Only these fields go in the extra, so the detail must load the comment list itself.
		JSONObject info = new JSONObject();
		info.put("id", post.get("id"));
		info.put("messageType", "emotion");
		info.put("content", post.get("content"));
		info.put("user", post.get("user"));
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CircleInfoDetailActivity.class);
		intent.putExtra("find_info", info.toJSONString());
		return Robolectric.buildActivity(CircleInfoDetailActivity.class, intent).setup().get();
	}

	/** A finger down and up on the view. */
	private static void touch(View view) {
		// Down at time 0 and up 50 ms later at the same point, a tap rather than a long press.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 1, 1, 0));
	}

	private static void idle() throws InterruptedException {
		// A fixed 30 rounds of 20 ms, about 600 ms, to let the loads finish.
		for (int i = 0; i < 30; i++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(20);
		}
	}
}
