/*
 * Robolectric tests drive the tutor screens against a local test backend, seeding its in-memory
 * tables (tutorUsers, tutorConditions, tutorPosts, tutorTrades) and then checking both the screens
 * and what the backend stored. setUp starts and clears the backend and logs in user 7, and
 * tearDown resets the shared UserPreference singleton, which login changes mid-test to switch
 * between publisher and applicant. The publish helper runs the whole posting flow: it seeds a
 * profile and subjects, fills the form, goes through the subject chooser, ticks a week cell and
 * publishes. It returns the intent of the screen that publishing opens. Tests build that next
 * screen themselves and poll with TestBackend.waitFor until the list helpers, which skip header
 * and footer items, report the expected rows.
 */
package com.ralretec.microcampus.ui.tutor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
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
import com.ralretec.microcampus.common.FileUtil;
import com.ralretec.microcampus.http.MicroCampusUrl;
import com.ralretec.microcampus.storage.UserPreference;
import com.ralretec.microcampus.view.CustomGridView;

import cn.torsalio.tecc.cop.tutor.dto.TutorDTO;
import cn.torsalio.tecc.cop.tutor.dto.TutorTradeDTO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Find a tutor: publishing a post with at most three subjects, listing it, applying for it, records. */
@RunWith(RobolectricTestRunner.class)
public class TutorPostTest {

	/**
	 * Restarted and cleared before each test, so the store holds only what that test adds.
	 */
	private BackendServer server;

	@Before
	public void setUp() throws Exception {
		server = TestBackend.start();
		// Clearing comes before any seeding, so size checks such as one post or one trade only
		// count rows from the current test.
		server.store().clear();
		// The tutor host is set with the app's other hosts by the first request (MicroCampusUrl).
		new MicroCampusUrl();
		// User 7 is the publisher by default; tests switch to user 8 to act as the applicant.
		login(7);
	}

	@After
	public void tearDown() {
		// Resets the id, name and token on the shared singleton so one test's login does not carry
		// into the next; the other fields login sets stay as they are.
		UserPreference.getInstance().setCurrentUserId(0);
		UserPreference.getInstance().saveLoginName("");
		UserPreference.getInstance().saveAccessToken("");
	}

	/** The user as after a login and the tutor token: ids, school details, a stored token. */
	private void login(long id) {
		// The name and token are derived from the id: login(7) stores the name "7" and the token
		// "token7".
		UserPreference user = UserPreference.getInstance();
		user.setCurrentUserId(id);
		user.saveLoginName(String.valueOf(id));
		user.saveAccessToken("token" + id);
		user.saveHasTutor("1");
		user.setCampusName("School");
		user.setUserFaculty("Maths");
		user.setEntranceYear("2015");
	}

	private void storeProfile(long id) {
		// One profile row for the given user, with one subject string, a week-time JSON, price
		// "50" and negotiable 1; the publish screens fill the price field from it, so tests wait
		// for "50" to know the profile arrived.
		JSONObject profile = new JSONObject();
		profile.put("userId", id);
		profile.put("subjectIds", "数学|1");
		profile.put("worktime", "[{\"周一\":[\"上午\"]}]");
		profile.put("price", "50");
		profile.put("negotiable", 1);
		server.store().table("tutorUsers").add(profile);
	}

	private void storeSubjects() {
		// A single grade row (educationId 1, 初中) whose subjects get ids i + 1 in array order: 数学
		// 1, 语文 2, 英语 3, 物理 4.
		JSONObject grade = new JSONObject();
		grade.put("kind", "subjects");
		grade.put("educationId", 1);
		grade.put("educationName", "初中");
		JSONArray datas = new JSONArray();
		String[] names = { "数学", "语文", "英语", "物理" };
		for (int i = 0; i < names.length; i++) {
			JSONObject subject = new JSONObject();
			subject.put("id", i + 1);
			subject.put("subjectName", names[i]);
			datas.add(subject);
		}
		grade.put("datas", datas);
		server.store().table("tutorConditions").add(grade);
	}

	/** Publishes a post through PublishTutorActivity and returns the post list it opens. */
	private Intent publish(String title) throws Exception {
		// The profile is always stored for user 7, so this helper is only used while user 7 is
		// logged in.
		storeProfile(7);
		storeSubjects();
		PublishTutorActivity publish = Robolectric.buildActivity(PublishTutorActivity.class).setup().get();
		EditText price = (EditText) publish.findViewById(R.id.edit_price);
		// Waits until the fetched profile has filled the price, so the clicks below act on a
		// loaded form.
		TestBackend.waitFor(() -> "50".equals(price.getText().toString()));

		// The click only records the chooser's start intent in the shadow; the one-element array
		// lets the polling lambda keep the intent it finds.
		publish.findViewById(R.id.subject_layout).performClick();
		Intent[] choose = new Intent[1];
		TestBackend.waitFor(() -> (choose[0] = Shadows.shadowOf(publish).getNextStartedActivity()) != null);
		// The chooser is built by hand from that recorded intent, since Robolectric does not
		// launch it.
		ChooseSubjectActivity chooser = Robolectric.buildActivity(ChooseSubjectActivity.class, choose[0]).setup().get();
		GridView grid = (GridView) chooser.findViewById(R.id.subject_grid);
		// The profile's subject (数学) comes selected; two more fit, a fourth is refused.
		for (int i = 1; i < 4; i++) {
			// Clicks grid positions 1, 2 and 3 (语文, 英语, 物理); with 数学 already selected, the first
			// two make three and the third triggers the toast checked next.
			grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
		}
		assertEquals("最多只能选择三项哦亲", ShadowToast.getTextOfLatestToast());
		// The confirm button sets the chooser's result intent, which receiveResult hands back to
		// the publish screen with RESULT_OK for the original request.
		chooser.findViewById(R.id.sure_btn).performClick();
		Intent chosen = Shadows.shadowOf(chooser).getResultIntent();
		Shadows.shadowOf(publish).receiveResult(choose[0], Activity.RESULT_OK, chosen);
		// Each chosen subject is shown as grade name plus subject name, joined by commas in
		// selection order.
		assertEquals("初中数学,初中语文,初中英语", ((TextView) publish.findViewById(R.id.adept_subject_title)).getText().toString());

		((EditText) publish.findViewById(R.id.edit_title)).setText(title);
		((EditText) publish.findViewById(R.id.edit_phone)).setText("13812345678");
		((EditText) publish.findViewById(R.id.name_edit)).setText("王老师");
		// A week cell is ticked before publishing, as the form needs a time.
		tickMondayMorning(publish);
		((Button) publish.findViewById(R.id.publish_btn)).performClick();
		Intent[] next = new Intent[1];
		// Publishing ends by starting the next screen; its intent is returned so the caller can
		// check its class and build it.
		TestBackend.waitFor(() -> (next[0] = Shadows.shadowOf(publish).getNextStartedActivity()) != null);
		return next[0];
	}

	/** The publish screen's week grid is drawn, then its Monday morning cell is ticked. */
	private static void tickMondayMorning(Activity publish) {
		// The week grid is laid out and drawn onto a bitmap of the same 800 by 400 size before its
		// event list is read.
		CustomGridView week = (CustomGridView) publish.findViewById(R.id.custom_gridview);
		week.layout(0, 0, 800, 400);
		week.draw(new Canvas(Bitmap.createBitmap(800, 400, Bitmap.Config.ARGB_8888)));
		// Entry 0 is checked directly on the model instead of through a touch event.
		week.getEventList().get(0).setChecked(true);
	}

	private static ListAdapter list(Activity activity) {
		// Returns the adapter of the inner ListView; it can be null until the screen's first load
		// sets one.
		ListView list = ((PullToRefreshListView) activity.findViewById(R.id.pull_refresh_list)).getRefreshableView();
		return list.getAdapter();
	}

	/**
	 * Counts only post and trade DTO items; for example, a header, one post and a footer give 1.
	 */
	private static int rows(Activity activity) {
		ListAdapter adapter = list(activity);
		// The list adds a header (pull-to-refresh) and sometimes a footer.
		int n = 0;
		// The null check lets polling start before any adapter exists.
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			if (adapter.getItem(i) instanceof TutorDTO || adapter.getItem(i) instanceof TutorTradeDTO) {
				n++;
			}
		}
		return n;
	}

	/**
	 * Returns the first DTO item or null; callers use it only after rows has reported a row, so
	 * the adapter is set by then.
	 */
	private static Object firstRow(Activity activity) {
		ListAdapter adapter = list(activity);
		for (int i = 0; i < adapter.getCount(); i++) {
			if (adapter.getItem(i) instanceof TutorDTO || adapter.getItem(i) instanceof TutorTradeDTO) {
				return adapter.getItem(i);
			}
		}
		return null;
	}

	@Test
	public void publishedPostWithThreeSubjectsShowsInMyPosts() throws Exception {
		// The intent that publishing started is expected to point at the my-posts screen.
		Intent mine = publish("初中数学家教");
		assertEquals(TutorMyPublishActivity.class.getName(), mine.getComponent().getClassName());
		List<JSONObject> posts = server.store().table("tutorPosts");
		assertEquals(1, posts.size());
		// The stored post keeps all three chosen subjects in its dto.
		assertEquals(3, posts.get(0).getJSONObject("dto").getJSONArray("subjects").size());

		TutorMyPublishActivity list = Robolectric.buildActivity(TutorMyPublishActivity.class, mine).setup().get();
		// Polls until the list has loaded the single published post.
		TestBackend.waitFor(() -> rows(list) == 1);
		assertEquals("初中数学家教", ((TutorDTO) firstRow(list)).getTutorInfo().getTitle());
	}

	@Test
	public void applicationShowsInBothUsersRecords() throws Exception {
		publish("高中英语家教");
		// The stored row is the one the backend serves to the other user below.
		JSONObject post = server.store().table("tutorPosts").get(0);

		// Another user opens the post from the campus tab and applies.
		login(8);
		// The applicant gets a profile row too before opening the post.
		storeProfile(8);
		Intent open = new Intent();
		// The post's dto goes in the "data" extra as a JSON string, the way the detail screen
		// receives it.
		open.putExtra("data", post.getJSONObject("dto").toJSONString());
		FindTutorDetailActivity detail = Robolectric.buildActivity(FindTutorDetailActivity.class, open).setup().get();
		TextView title = (TextView) detail.findViewById(R.id.text_title);
		// The title appears once the detail screen has finished loading, so the apply button can
		// be used.
		TestBackend.waitFor(() -> "高中英语家教".equals(title.getText().toString()));
		detail.findViewById(R.id.btn_apply_findtutor).performClick();
		TestBackend.waitFor(() -> "家教申请已发送".equals(ShadowToast.getTextOfLatestToast()));
		// Exactly one trade row after the first application.
		assertEquals(1, server.store().table("tutorTrades").size());

		// Applying again the same day shows the code's notice and stores nothing.
		detail.findViewById(R.id.btn_apply_findtutor).performClick();
		TestBackend.waitFor(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null
				&& org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
		// The sleep and looper idle let a pending request and any main-thread work finish, so a
		// late second trade would show in the count.
		Thread.sleep(200);
		ShadowLooper.idleMainLooper();
		assertEquals(1, server.store().table("tutorTrades").size());

		// Built while user 8 is logged in, so the list shows the application user 8 sent, with
		// status 1.
		FindTutorMyTApplyRecordActivity sent = Robolectric.buildActivity(FindTutorMyTApplyRecordActivity.class).setup().get();
		TestBackend.waitFor(() -> rows(sent) == 1);
		assertEquals(1, ((TutorTradeDTO) firstRow(sent)).getTutorTrade().getStatus().intValue());

		// The publisher sees it under "received".
		login(7);
		FindTutorMyTApplyRecordActivity received = Robolectric.buildActivity(FindTutorMyTApplyRecordActivity.class).setup().get();
		// Since && binds before ||, this waits for an empty loaded list or a list that already
		// shows the row; clicking data_text below then switches the screen to the received list.
		TestBackend.waitFor(() -> rows(received) == 0 && list(received) != null || rows(received) == 1);
		received.findViewById(R.id.data_text).performClick();
		TestBackend.waitFor(() -> rows(received) == 1);
		// The received trade carries the post's DTO, so its title matches the published post.
		assertEquals("高中英语家教", ((TutorTradeDTO) firstRow(received)).getTutorDTO().getTutorInfo().getTitle());
	}

	@Test
	public void closingPostMovesItToHistory() throws Exception {
		publish("小学语文家教");
		JSONObject post = server.store().table("tutorPosts").get(0);
		// The store row is changed in place, so the backend serves a view count of 3, and the same
		// object later shows the status the backend wrote.
		post.put("scanCount", 3);
		TutorMyPublishActivity list = Robolectric.buildActivity(TutorMyPublishActivity.class).setup().get();
		TestBackend.waitFor(() -> rows(list) == 1);
		// The detail screen stops publishing.
		Intent open = new Intent();
		// The first row is passed back as JSON with position 0, as the list would pass it.
		open.putExtra("data", JSON.toJSONString(firstRow(list)));
		open.putExtra("position", 0);
		TutorMyPublishDetailActivity detail = Robolectric.buildActivity(TutorMyPublishDetailActivity.class, open).setup().get();
		assertEquals("已被浏览3次", ((TextView) detail.findViewById(R.id.read_num_tv)).getText().toString());
		detail.findViewById(R.id.stop_publish).performClick();
		// Idling the main looper lets the confirm dialog show before it is looked up.
		ShadowLooper.idleMainLooper();
		android.app.Dialog confirm = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		confirm.findViewById(R.id.ok_btn).performClick();
		// Either the success toast or the screen finishing counts as done.
		TestBackend.waitFor(() -> "停止发布成功".equals(ShadowToast.getTextOfLatestToast()) || detail.isFinishing());
		// Stopping sets the stored post's status to 0.
		assertEquals(0, post.getIntValue("status"));

		TutorMyPublishActivity again = Robolectric.buildActivity(TutorMyPublishActivity.class).setup().get();
		// Waits for the first load before data_text switches the list to the stopped posts.
		TestBackend.waitFor(() -> list(again) != null);
		again.findViewById(R.id.data_text).performClick();
		TestBackend.waitFor(() -> rows(again) == 1);
		// The stopped post is listed there with status 0.
		assertEquals(Integer.valueOf(0), ((TutorDTO) firstRow(again)).getTutorInfo().getStatus());
	}
	/** Opens the publish screen with nothing cached, so that the profile it fetches is cached, and returns it. */
	private PublishTutorActivity cacheProfile() throws Exception {
		// Both cache files are removed so the first screen has to fetch the profile from the
		// backend.
		FileUtil.deleteFile(RuntimeEnvironment.getApplication(), R.string.tutor_myinfo_file);
		FileUtil.deleteFile(RuntimeEnvironment.getApplication(), R.string.tutor_condition_file);
		PublishTutorActivity first = Robolectric.buildActivity(PublishTutorActivity.class).setup().get();
		EditText price = (EditText) first.findViewById(R.id.edit_price);
		// A price of "50" shows that the fetched profile arrived and was cached.
		TestBackend.waitFor(() -> "50".equals(price.getText().toString()));
		return first;
	}

	@Test
	public void cachedProfileWithoutCachedSubjectsOpensThePublishScreen() throws Exception {
		storeProfile(7);
		// No subjects were seeded, so the conditions are never cached here.
		cacheProfile();
		// The profile comes from the cache now; the subject conditions were never fetched.
		PublishTutorActivity publish = Robolectric.buildActivity(PublishTutorActivity.class).setup().get();
		// Checked right after setup without waiting, so the value comes from the cache; with no
		// cached conditions, the subject shows without a grade.
		assertEquals("数学", ((TextView) publish.findViewById(R.id.adept_subject_title)).getText().toString());
	}

	@Test
	public void postFromCachedProfileCarriesGradesAndTheTickedNegotiable() throws Exception {
		storeProfile(7);
		// The stored profile is made non-negotiable before anything caches it.
		server.store().table("tutorUsers").get(0).put("negotiable", 0);
		storeSubjects();
		// The first screen caches the profile, and opening the chooser caches the subject conditions.
		PublishTutorActivity first = cacheProfile();
		first.findViewById(R.id.subject_layout).performClick();
		// Only the chooser's start is awaited; the screen is not built, it is opened only to fetch
		// and cache the conditions.
		TestBackend.waitFor(() -> Shadows.shadowOf(first).getNextStartedActivity() != null);

		PublishTutorActivity publish = Robolectric.buildActivity(PublishTutorActivity.class).setup().get();
		// With profile and conditions both cached, the grade is shown with the subject.
		assertEquals("初中数学", ((TextView) publish.findViewById(R.id.adept_subject_title)).getText().toString());
		// The profile is not negotiable; one tap makes the post negotiable.
		publish.findViewById(R.id.checkbox).performClick();
		((EditText) publish.findViewById(R.id.edit_title)).setText("初中数学家教");
		((EditText) publish.findViewById(R.id.edit_phone)).setText("13812345678");
		((EditText) publish.findViewById(R.id.name_edit)).setText("王老师");
		tickMondayMorning(publish);
		publish.findViewById(R.id.publish_btn).performClick();
		TestBackend.waitFor(() -> Shadows.shadowOf(publish).getNextStartedActivity() != null);
		JSONObject dto = server.store().table("tutorPosts").get(0).getJSONObject("dto");
		// The grade name in the stored post comes from the cached conditions.
		assertEquals("初中", dto.getJSONArray("subjects").getJSONObject(0).getString("eduName"));
		assertEquals(1, dto.getJSONObject("tutorInfo").getIntValue("negotiable"));
	}

	@Test
	public void canTutorPostIsPublishedWithTheProfileSubjects() throws Exception {
		storeProfile(7);
		storeSubjects();
		// A second publish screen, fed from the same profile and conditions.
		PublicTutorActivity publish = Robolectric.buildActivity(PublicTutorActivity.class).setup().get();
		EditText price = (EditText) publish.findViewById(R.id.edit_price);
		// Waits for the profile fetch before checking the subject.
		TestBackend.waitFor(() -> "50".equals(price.getText().toString()));
		// The profile's subject shows (with its grade when the conditions are cached already).
		assertTrue(((TextView) publish.findViewById(R.id.adept_subject_title)).getText().toString().endsWith("数学"));

		((EditText) publish.findViewById(R.id.edit_title)).setText("大学生辅导初中数学");
		((EditText) publish.findViewById(R.id.edit_phone)).setText("13812345678");
		tickMondayMorning(publish);
		publish.findViewById(R.id.publish_btn).performClick();
		Intent[] next = new Intent[1];
		TestBackend.waitFor(() -> (next[0] = Shadows.shadowOf(publish).getNextStartedActivity()) != null);
		// This screen also leads to the my-posts list after publishing.
		assertEquals(TutorMyPublishActivity.class.getName(), next[0].getComponent().getClassName());
		JSONObject post = server.store().table("tutorPosts").get(0);
		assertEquals("大学生辅导初中数学", post.getJSONObject("dto").getJSONObject("tutorInfo").getString("title"));
		// The stored post's first subject is the profile's subject.
		assertEquals("数学", post.getJSONObject("dto").getJSONArray("subjects").getJSONObject(0).getString("subjectName"));
	}
}
