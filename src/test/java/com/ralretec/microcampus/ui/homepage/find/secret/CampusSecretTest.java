/*
 * Exercises the campus-secret screens against the in-process backend. These are
 * PublishSecretActivity, the paged CampusSecretMainActivity list and row reuse in SecretAdapter.
 * They also include CampusSecretDetailActivity's comment, reply, praise, report, delete and more
 * menu, and the CampusSecretMsgActivity message centre. setUp empties the store, seeds campus C1
 * and one account, signs that account in and makes it the current user. The publish helper goes
 * through the real publish screen and then moves the stored post's createAt back. secretOf turns a
 * stored post into the SecretInfoDTO that the detail screen reads as JSON from its "secret" extra.
 * Tests then read or change the stored rows directly.
 */
package com.ralretec.microcampus.ui.homepage.find.secret;

import static com.ralretec.microcampus.ui.account.AccountTestSupport.latestToast;
import static com.ralretec.microcampus.ui.account.AccountTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;

import backend.BackendServer;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.BitmapUtils;
import com.ralretec.microcampus.R;
import com.ralretec.microcampus.TestBackend;
import com.ralretec.microcampus.storage.UserPreference;
import com.ralretec.microcampus.ui.account.AccountTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.Arrays;
import java.util.List;

/** Campus secrets: publishing, the list with its pages, the detail's comment, praise, report and delete, the message centre. */
@RunWith(RobolectricTestRunner.class)
public class CampusSecretTest {

	private BackendServer server;
	/**
	 * The signed-in account row; its id is set as the current user id, so secrets published in
	 * these tests belong to it.
	 */
	private JSONObject me;

	@Before
	public void setUp() throws Exception {
		server = TestBackend.start();
		// Clearing makes the table sizes and index-0 reads in each test refer only to rows that
		// test created.
		server.store().clear();
		AccountTestSupport.storeCampus(server, "C1", "第一中学", null);
		me = AccountTestSupport.storeUser(server, "13800000001", "secret1", "C1");
		AccountTestSupport.signIn("13800000001", "secret1");
		UserPreference.getInstance().setCurrentUserId(me.getLongValue("id"));
	}

	@Test
	public void publishedSecretIsStoredWithItsBackground() throws Exception {
		// The first click, with no text, must be refused with a toast. The stored post has one
		// findUrls entry even though the test picks no picture, so a background image is uploaded
		// with every published secret here.
		PublishSecretActivity activity = Robolectric.buildActivity(PublishSecretActivity.class).setup().get();
		activity.findViewById(R.id.actionbar_action_view).performClick();
		assertEquals("秘密内容不能为空", latestToast());

		activity.mSignature.setText("今晚的月亮很圆");
		activity.findViewById(R.id.actionbar_action_view).performClick();
		waitFor(activity::isFinishing);

		List<JSONObject> posts = server.store().table("findPosts");
		assertEquals(1, posts.size());
		assertEquals("secret", posts.get(0).getString("messageType"));
		assertEquals("今晚的月亮很圆", posts.get(0).getString("content"));
		assertEquals(1, posts.get(0).getJSONArray("findUrls").size());
	}

	@Test
	public void listShowsSecretsAndLoadsMore() throws Exception {
		// For i from 0 to 11, createAt moves back by (60 - i) minutes. So "秘密11" is 49 minutes
		// back and the newest, and "秘密0" is 60 minutes back and the oldest.
		for (int i = 0; i < 12; i++) {
			publish("秘密" + i, i);
		}
		CampusSecretMainActivity activity = Robolectric.buildActivity(CampusSecretMainActivity.class).setup().get();
		waitFor(() -> activity.mAdatpter != null);
		// The first page holds 10 rows, newest first. Loading more must bring the total to 12,
		// with the oldest at index 11.
		assertEquals(10, activity.mAdatpter.getCount());
		assertEquals("秘密11", activity.mAdatpter.getData().get(0).getContent());

		activity.doGetListViewMoreData();
		waitFor(() -> activity.mAdatpter.getCount() == 12);
		assertEquals("秘密0", activity.mAdatpter.getData().get(11).getContent());
	}

	@Test
	public void recycledRowShowsTheCampusOfASecretThatHasOne() throws Exception {
		SecretInfo without = secret("没有学校", null, null);
		SecretInfo with = secret("有学校", "第一中学", null);
		// Row 0 (no campus) is bound first and its view is reused for row 1. tv_factory must then
		// be visible and show the campus, so visibility is not carried over from the earlier
		// secret.
		SecretAdapter adapter = adapterOf(without, with);
		View row = adapter.getView(1, adapter.getView(0, null, null), null);
		TextView campus = (TextView) row.findViewById(R.id.tv_factory);
		assertEquals(View.VISIBLE, campus.getVisibility());
		assertEquals("第一中学", campus.getText().toString());
	}

	@Test
	public void recycledRowDropsTheLoadedPictureForASecretWithoutOne() throws Exception {
		// The first secret uses a real uploaded URL, so the loader can fetch a picture; the second
		// has an empty URL. Once the picture has loaded, binding the same row to the second secret
		// must leave no drawable.
		String url = publish("有图", 0).getJSONArray("findUrls").getJSONObject(0).getString("url");
		SecretAdapter adapter = adapterOf(secret("有图", null, url), secret("无图", null, ""));
		View row = adapter.getView(0, null, null);
		ImageView picture = (ImageView) row.findViewById(R.id.iv_bg);
		waitFor(() -> picture.getDrawable() != null);
		adapter.getView(1, row, null);
		assertNull(picture.getDrawable());
	}

	@Test
	public void detailCommentsPraisesReportsAndDeletes() throws Exception {
		JSONObject post = publish("我的秘密", 0);
		SecretInfoDTO dto = secretOf(post);
		Intent intent = new Intent().putExtra("secret", JSON.toJSONString(dto));
		CampusSecretDetailActivity activity = Robolectric.buildActivity(CampusSecretDetailActivity.class, intent).setup().get();

		activity.mEditComment.setText("我也是");
		activity.findViewById(R.id.btn_send).performClick();
		waitFor(() -> activity.mAdatpter != null && activity.mAdatpter.getCount() == 1);
		assertEquals("1", activity.tv_commentNum.getText().toString());
		assertEquals(1, post.getJSONArray("comments").size());

		activity.iv_praise.performClick();
		waitFor(() -> "1".equals(activity.tv_praiseNum.getText().toString()));
		assertEquals(1, post.getJSONArray("praises").size());

		// inform and delete are called directly with the screen's secret, not through the more
		// menu. The report row stores toId as the post id in string form.
		activity.inform(activity.secret);
		waitFor(() -> "举报成功".equals(latestToast()));
		assertEquals(String.valueOf(post.getLongValue("id")), server.store().table("reports").get(0).getString("toId"));

		// Deleting one's own secret must finish the screen and leave findPosts empty.
		activity.delete(activity.secret);
		waitFor(activity::isFinishing);
		assertEquals("操作成功", latestToast());
		assertTrue(server.store().table("findPosts").isEmpty());
	}

	@Test
	public void detailCountsAllCommentsWhenTheFirstPageHoldsFewer() throws Exception {
		JSONObject post = publish("我的秘密", 0);
		// The twelve comments come from a second account and are added straight to the stored
		// post, not through the screen.
		JSONObject other = backendUser(AccountTestSupport.storeUser(server, "13800000002", "secret2", "C1"));
		for (int i = 0; i < 12; i++) {
			JSONObject comment = new JSONObject();
			comment.put("id", server.store().nextId());
			comment.put("content", "评论" + i);
			comment.put("findUser", other);
			comment.put("time", System.currentTimeMillis());
			post.getJSONArray("comments").add(comment);
		}
		CampusSecretDetailActivity activity = Robolectric.buildActivity(CampusSecretDetailActivity.class,
				new Intent().putExtra("secret", JSON.toJSONString(secretOf(post)))).setup().get();
		// Only 10 comments fit the first page, but both the count text and the secret's
		// commentCount must read 12. So the shown count follows the post's total, not the page
		// size.
		waitFor(() -> activity.mAdatpter != null && activity.mAdatpter.getCount() == 10);
		assertEquals("12", activity.tv_commentNum.getText().toString());
		assertEquals(12, activity.secret.getCommentCount());
	}

	@Test
	public void detailRepliesShowTheirWholeTextAndALaterCommentIsNoReply() throws Exception {
		JSONObject post = publish("我的秘密", 0);
		CampusSecretDetailActivity activity = Robolectric.buildActivity(CampusSecretDetailActivity.class,
				new Intent().putExtra("secret", JSON.toJSONString(secretOf(post)))).setup().get();
		// The first comment's text has a prefix and a full-width colon. Its row must still end
		// with the text after it.
		activity.mEditComment.setText("回复：大家好");
		activity.findViewById(R.id.btn_send).performClick();
		waitFor(() -> activity.mAdatpter != null && activity.mAdatpter.getCount() == 1);

		// The comment's reply choice, then a reply whose text has a colon of its own.
		activity.doComment(activity.mAdatpter.getData().get(0));
		activity.commentStatus(1);
		activity.mEditComment.setText("说得对：没错");
		activity.findViewById(R.id.btn_send).performClick();
		waitFor(() -> activity.mAdatpter.getCount() == 2);
		activity.mEditComment.setText("新的评论");
		activity.findViewById(R.id.btn_send).performClick();
		waitFor(() -> activity.mAdatpter.getCount() == 3);

		JSONArray comments = post.getJSONArray("comments");
		// The newest comment is at index 0 of the stored array. Index 1 is the reply, which must
		// carry replyTo; index 0 is the later comment, which must not.
		assertEquals("新的评论", comments.getJSONObject(0).getString("content"));
		assertTrue(comments.getJSONObject(1).containsKey("replyTo"));
		assertFalse(comments.getJSONObject(0).containsKey("replyTo"));
		String shown = "";
		// Each row is drawn fresh with no view to reuse, and ";" is added after its text. The
		// contains checks therefore test how each shown text ends, including a reply text that has
		// its own colon.
		for (int i = 0; i < activity.mAdatpter.getCount(); i++) {
			View row = activity.mAdatpter.getView(i, null, activity.mListView.getRefreshableView());
			shown += ((TextView) row.findViewById(R.id.textview_content)).getText() + ";";
		}
		assertTrue(shown, shown.contains("说得对：没错;"));
		assertTrue(shown, shown.contains("大家好;"));
	}

	@Test
	public void detailMoreOffersShareAndReportOnATouch() throws Exception {
		JSONObject post = publish("我的秘密", 0);
		CampusSecretDetailActivity activity = Robolectric.buildActivity(CampusSecretDetailActivity.class,
				new Intent().putExtra("secret", JSON.toJSONString(secretOf(post)))).setup().get();
		// 更多 acts on the release of a touch, as a finger lifts off it.
		View more = ((ViewGroup) activity.findViewById(R.id.iv_more)).getChildAt(0);
		// A down and an up at the same point, 50 ms apart, are sent to the first child of iv_more.
		// The application's latest popup must be showing and hold the report button.
		more.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		more.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 1, 1, 0));
		PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		assertEquals("举报", ((TextView) popup.getContentView().findViewById(R.id.button_inform)).getText().toString());
	}

	@Test
	public void detailMoreDraggedOffBeforeTheLiftOffersNothing() throws Exception {
		JSONObject post = publish("我的秘密", 0);
		CampusSecretDetailActivity activity = Robolectric.buildActivity(CampusSecretDetailActivity.class,
				new Intent().putExtra("secret", JSON.toJSONString(secretOf(post)))).setup().get();
		// The finger goes down on 更多, slides off it and lifts elsewhere.
		View more = ((ViewGroup) activity.findViewById(R.id.iv_more)).getChildAt(0);
		more.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		// The move goes 100 px below the view's bottom, and the finger lifts there. No popup may
		// have been created at all, so getLatestPopupWindow stays null.
		more.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, 1, more.getHeight() + 100, 0));
		more.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 1, more.getHeight() + 100, 0));
		assertNull(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
	}

	@Test
	public void othersCannotDeleteASecret() throws Exception {
		JSONObject other = AccountTestSupport.storeUser(server, "13800000002", "secret2", "C1");
		JSONObject post = publish("别人的秘密", 0);
		// The stored post's user is replaced with the second account. secretOf then gives a DTO
		// whose userId is not the current user, and delete must be refused with a toast, leaving
		// the row in place.
		post.put("user", backendUser(other));
		CampusSecretDetailActivity activity = Robolectric.buildActivity(CampusSecretDetailActivity.class,
				new Intent().putExtra("secret", JSON.toJSONString(secretOf(post)))).setup().get();
		activity.delete(activity.secret);
		waitFor(() -> "只能删除自己发布的内容".equals(latestToast()));
		assertEquals(1, server.store().table("findPosts").size());
	}

	@Test
	public void messageCentreListsOthersCommentsAndPraises() throws Exception {
		// A comment and a praise from a second account are added to the current user's secret. The
		// list mixes item types, so only NotifyDTO rows are drawn: sender name and content, joined
		// by "|" and ended by ";". The text must include both the praise summary and the comment
		// content.
		JSONObject post = publish("有人看到吗", 0);
		JSONObject other = backendUser(AccountTestSupport.storeUser(server, "13800000002", "secret2", "C1"));
		JSONObject comment = new JSONObject();
		comment.put("id", server.store().nextId());
		comment.put("content", "看到了");
		comment.put("findUser", other);
		comment.put("time", System.currentTimeMillis());
		post.getJSONArray("comments").add(comment);
		JSONObject praise = new JSONObject();
		praise.put("id", server.store().nextId());
		praise.put("findUser", other);
		praise.put("time", System.currentTimeMillis());
		post.getJSONArray("praises").add(praise);

		CampusSecretMsgActivity activity = Robolectric.buildActivity(CampusSecretMsgActivity.class).setup().get();
		waitFor(() -> activity.mListView.getRefreshableView().getAdapter() != null
				&& activity.mListView.getRefreshableView().getAdapter().getCount() > 0);
		ListAdapter adapter = activity.mListView.getRefreshableView().getAdapter();
		String shown = "";
		for (int i = 0; i < adapter.getCount(); i++) {
			if (adapter.getItem(i) instanceof NotifyDTO) {
				android.view.View row = adapter.getView(i, null, activity.mListView.getRefreshableView());
				shown += ((TextView) row.findViewById(R.id.textview_sendername)).getText() + "|"
						+ ((TextView) row.findViewById(R.id.textview_content)).getText() + ";";
			}
		}
		assertTrue(shown, shown.contains("有1个人赞了你"));
		assertTrue(shown, shown.contains("看到了"));
	}

	/** A secret as PublishSecretActivity leaves it (through the stand-in's upload). */
	private JSONObject publish(String content, int minutesAgo) throws Exception {
		PublishSecretActivity activity = Robolectric.buildActivity(PublishSecretActivity.class).setup().get();
		activity.mSignature.setText(content);
		activity.findViewById(R.id.actionbar_action_view).performClick();
		waitFor(activity::isFinishing);
		JSONObject post = server.store().table("findPosts").get(0);
		post.put("createAt", post.getLongValue("createAt") - (60 - minutesAgo) * 60000L);
		return post;
	}

	/**
	 * Only content, campus and image URL are set; the tests pass null or empty values for the
	 * campus and picture cases.
	 */
	private static SecretInfo secret(String content, String campus, String imageUrl) {
		SecretInfo secret = new SecretInfo();
		secret.setContent(content);
		secret.setCampus(campus);
		secret.setImageUrl(imageUrl);
		return secret;
	}

	private static SecretAdapter adapterOf(SecretInfo... secrets) {
		// SecretAdapter needs an Activity, so a plain one is built through Robolectric to host the
		// rows and the BitmapUtils loader.
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		return new SecretAdapter(host, null, null, null, Arrays.asList(secrets), new BitmapUtils(host));
	}

	/**
	 * Gives an account row the user shape that posts and comments hold. userId comes from id, name
	 * from mobile, and campusName is copied.
	 */
	private static JSONObject backendUser(JSONObject account) {
		JSONObject user = new JSONObject();
		user.put("userId", account.getLongValue("id"));
		user.put("name", account.getString("mobile"));
		user.put("campusName", account.getString("campusName"));
		return user;
	}

	private SecretInfoDTO secretOf(JSONObject post) {
		SecretInfoDTO dto = new SecretInfoDTO();
		dto.setId(post.getLongValue("id"));
		dto.setContent(post.getString("content"));
		dto.setUserId(post.getJSONObject("user").getLongValue("userId"));
		dto.setCreateAt(post.getLongValue("createAt"));
		JSONArray urls = post.getJSONArray("findUrls");
		// A post with no findUrls gets an empty imageUrl; otherwise it gets the first entry's url.
		dto.setImageUrl(urls.isEmpty() ? "" : urls.getJSONObject(0).getString("url"));
		return dto;
	}
}
