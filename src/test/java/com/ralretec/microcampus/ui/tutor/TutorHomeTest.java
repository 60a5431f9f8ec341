/*
 * Robolectric tests cover the tutor screens. They check the home screen with its banner, entries
 * and matching posts; the profile screen with subject, price, lesson-time and school-verification
 * edits; comment rows; applying to a post; and fetching the tutor token before a chat. Each test
 * seeds backend tables, and sometimes the cached profile file, then builds an activity and polls
 * with TestBackend.waitFor. Header views are found through header() and the first post row through
 * firstMatch(). Edits are checked on the same JSONObject the test added to the store, which the
 * assertions expect the backend to update in place. setUp and tearDown reset the signed-in user,
 * token, tutor flag, cached files and the two guide flags, so state does not pass from one test to
 * the next.
 */
package com.ralretec.microcampus.ui.tutor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import backend.BackendServer;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralretec.microcampus.LaunchApp;
import com.ralretec.microcampus.R;
import com.ralretec.microcampus.TestBackend;
import com.ralretec.microcampus.common.Base64Coder;
import com.ralretec.microcampus.common.FileUtil;
import com.ralretec.microcampus.storage.AppPreference;
import com.ralretec.microcampus.storage.UserPreference;
import com.ralretec.microcampus.ui.common.WebViewBaseActivity;
import com.ralretec.microcampus.view.CustomGridView;
import com.ralretec.microcampus.view.MyGallery;

import cn.torsalio.tecc.cop.tutor.dto.TutorDTO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

/** My tutor home (banner, entries, matches), the tutor profile edit (lesson times too), and the tutor token before a chat. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN-w360dp-h640dp") // the phone of the start (LaunchApp)
public class TutorHomeTest {

	private BackendServer server;

	@Before
	public void setUp() throws Exception {
		server = TestBackend.start();
		server.store().clear();
		UserPreference.getInstance().setCurrentUserId(7);
		UserPreference.getInstance().saveLoginName("7");
		// Each test starts without cached profile or condition files; a test that needs the cache
		// writes it itself.
		clearTutorFiles();
	}

	/** The profile and the conditions the tutor screens cache in the user's files. */
	private static void clearTutorFiles() {
		FileUtil.deleteFile(RuntimeEnvironment.getApplication(), R.string.tutor_myinfo_file);
		FileUtil.deleteFile(RuntimeEnvironment.getApplication(), R.string.tutor_condition_file);
	}

	@After
	public void tearDown() throws InterruptedException {
		TestBackend.disconnectChat();
		UserPreference user = UserPreference.getInstance();
		user.setCurrentUserId(0);
		user.saveLoginName("");
		// Clears the token, tutor flag, account and password set by the chat-token test and by the
		// full-app walks.
		user.saveAccessToken("");
		user.saveHasTutor("");
		clearTutorFiles();
		user.setUserId("");
		user.setUserPassword("");
		// Clearing both guide flags brings the guides back unless a test marks them as seen again.
		AppPreference.getInstance().setExternalInformation("indictor_tutor_3", "");
		AppPreference.getInstance().setExternalInformation("indictor_tutor_4", "");
	}

	/** A published post of user 8 for one subject, as the stand-in stores it. */
	private JSONObject storePost(long id, String title, long subjectId, String price) {
		JSONObject info = new JSONObject();
		info.put("id", id);
		info.put("title", title);
		info.put("price", price);
		info.put("fromId", 8L);
		info.put("userType", "1");
		info.put("createTime", System.currentTimeMillis());
		JSONObject subject = new JSONObject();
		subject.put("subjectId", subjectId);
		// The subject name is characters 2 and 3 of the title, so "初中数学家教" gives "数学"; a title
		// shorter than four characters would throw.
		subject.put("subjectName", title.substring(2, 4));
		JSONArray subjects = new JSONArray();
		subjects.add(subject);
		JSONObject dto = new JSONObject();
		dto.put("tutorInfo", info);
		dto.put("subjects", subjects);
		dto.put("userName", "王家长");
		JSONObject post = new JSONObject();
		post.put("id", id);
		post.put("publisher", 8L);
		post.put("status", 1);
		post.put("dto", dto);
		server.store().table("tutorPosts").add(post);
		return dto;
	}

	/** The view with this id in the list's header rows. */
	private static View header(ListView list, int id) {
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < list.getHeaderViewsCount(); i++) {
			View found = adapter.getView(i, null, list).findViewById(id);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/**
	 * Returns the position of the first TutorDTO that has tutorInfo, skipping other rows. Returns
	 * -1 while the adapter is missing or holds none, so waitFor can poll it.
	 */
	private static int firstMatch(ListView list) {
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			if (adapter.getItem(i) instanceof TutorDTO && ((TutorDTO) adapter.getItem(i)).getTutorInfo() != null) {
				return i;
			}
		}
		return -1;
	}

	@Test
	public void myTutorHomeShowsBannerMatchesAndEntries() throws Exception {
		// The guides over the entries were seen already.
		AppPreference.getInstance().setExternalInformation("indictor_tutor_3", "indictor_tutor_3");
		AppPreference.getInstance().setExternalInformation("indictor_tutor_4", "indictor_tutor_4");
		JSONObject banner = new JSONObject();
		banner.put("pic", "banner.png");
		banner.put("title", "暑期家教");
		banner.put("link", BackendServer.URL + "/news/1");
		server.store().table("tutorBanners").add(banner);
		storePost(100L, "初中数学家教", 1, "60");

		// Opened as the campus tab's tutor entry and the app tile open it.
		FindTutorActivity home = Robolectric.buildActivity(FindTutorActivity.class).setup().get();
		ListView list = ((PullToRefreshListView) home.findViewById(R.id.pull_refresh_list)).getRefreshableView();
		// The match loads asynchronously; the wait ends once a post row exists.
		TestBackend.waitFor(() -> firstMatch(list) >= 0);
		TutorDTO match = (TutorDTO) list.getAdapter().getItem(firstMatch(list));
		assertEquals("初中数学家教", match.getTutorInfo().getTitle());

		MyGallery gallery = (MyGallery) header(list, R.id.tutor_banner_gallery);
		// Waits until the banner gallery reports isRunning before tapping its first item.
		TestBackend.waitFor(gallery::isRunning);
		gallery.performItemClick(null, 0, 0);
		Intent web = Shadows.shadowOf(home).getNextStartedActivity();
		assertEquals(WebViewBaseActivity.class.getName(), web.getComponent().getClassName());
		// The banner's link must reach the web screen through its URL extra.
		assertEquals(BackendServer.URL + "/news/1", web.getStringExtra("com.ralretec.microcampus.webkit.WebViewActivity_Url"));

		// Tapping the match row must open the post's detail screen.
		list.performItemClick(null, firstMatch(list), 0);
		Intent detail = Shadows.shadowOf(home).getNextStartedActivity();
		assertEquals(FindTutorDetailActivity.class.getName(), detail.getComponent().getClassName());

		// The person_info_rl header must open the tutor profile screen.
		header(list, R.id.person_info_rl).performClick();
		assertEquals(FindTutorMyInfoActivity.class.getName(),
				Shadows.shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

	/** The stand-in's subject conditions: one grade, 初中, with 数学 (id 1). */
	private void storeGrade() {
		JSONObject grade = new JSONObject();
		grade.put("kind", "subjects");
		grade.put("educationId", 1);
		grade.put("educationName", "初中");
		JSONArray datas = new JSONArray();
		String[] names = { "数学" };
		for (int i = 0; i < names.length; i++) {
			JSONObject subject = new JSONObject();
			subject.put("id", i + 1);
			subject.put("subjectName", names[i]);
			datas.add(subject);
		}
		grade.put("datas", datas);
		server.store().table("tutorConditions").add(grade);
	}

	@Test
	public void profileWithSubjectsShowsTheirGradesBeforeAnyChooserFetchedThem() throws Exception {
		JSONObject profile = new JSONObject();
		profile.put("userId", 7L);
		// Subjects are stored as "name|id". 数学|1 has to show as 初中数学, which means the grade is
		// taken from the condition stored below.
		profile.put("subjectIds", "数学|1");
		server.store().table("tutorUsers").add(profile);
		storeGrade();
		// As the tutor home stored the profile; the condition file was never fetched.
		FileUtil.saveAsFile(RuntimeEnvironment.getApplication(), R.string.tutor_myinfo_file, Base64Coder.encodeString(profile.toJSONString()));
		FindTutorMyInfoActivity info = Robolectric.buildActivity(FindTutorMyInfoActivity.class).setup().get();
		ListView list = ((PullToRefreshListView) info.findViewById(R.id.pull_refresh_list)).getRefreshableView();
		TestBackend.waitFor(() -> list.getAdapter() != null
				&& "初中数学".equals(((TextView) header(list, R.id.text_subject_1)).getText().toString()));
	}

	@Test
	public void profileSubjectOfNoGradeLeavesTheOthersGradeInPlace() throws Exception {
		JSONObject profile = new JSONObject();
		profile.put("userId", 7L);
		// Subject 99 belongs to no grade, so it shows bare as 物理, while 数学 still gets 初中; the two
		// are joined by a comma.
		profile.put("subjectIds", "物理|99,数学|1");
		server.store().table("tutorUsers").add(profile);
		storeGrade();
		FindTutorMyInfoActivity info = Robolectric.buildActivity(FindTutorMyInfoActivity.class).setup().get();
		ListView list = ((PullToRefreshListView) info.findViewById(R.id.pull_refresh_list)).getRefreshableView();
		TestBackend.waitFor(() -> list.getAdapter() != null
				&& "物理,初中数学".equals(((TextView) header(list, R.id.text_subject_1)).getText().toString()));
		// The editor shows the same pairs.
		header(list, R.id.edit_findtutor_ll).performClick();
		Intent edit = Shadows.shadowOf(info).getNextStartedActivity();
		FindTutorChooseSubject chooser = Robolectric.buildActivity(FindTutorChooseSubject.class, edit).setup().get();
		// The chooser opened from the edit header shows the same joined text.
		assertEquals("物理,初中数学", ((TextView) chooser.findViewById(R.id.adept_subject_title)).getText().toString());
	}

	@Test
	public void profileSubjectAndPriceAreSaved() throws Exception {
		JSONObject profile = new JSONObject();
		profile.put("userId", 7L);
		profile.put("price", "50");
		server.store().table("tutorUsers").add(profile);
		storeGrade();

		// The controller is kept so the screen can be paused and resumed after the save.
		ActivityController<FindTutorMyInfoActivity> controller = Robolectric.buildActivity(FindTutorMyInfoActivity.class).setup();
		FindTutorMyInfoActivity info = controller.get();
		ListView list = ((PullToRefreshListView) info.findViewById(R.id.pull_refresh_list)).getRefreshableView();
		TestBackend.waitFor(() -> list.getAdapter() != null);
		TextView salary = (TextView) header(list, R.id.text_salary);
		// The stored price 50 must show as "50元/小时".
		TestBackend.waitFor(() -> "50元/小时".equals(salary.getText().toString()));

		header(list, R.id.edit_findtutor_ll).performClick();
		Intent edit = Shadows.shadowOf(info).getNextStartedActivity();
		FindTutorChooseSubject chooser = Robolectric.buildActivity(FindTutorChooseSubject.class, edit).setup().get();
		((EditText) chooser.findViewById(R.id.edit_price)).setText("80");
		chooser.findViewById(R.id.subject_layout).performClick();
		Intent[] pick = new Intent[1];
		// A lambda cannot assign a local, so the started intent is kept in a one-element array;
		// the loop polls until the chooser has started the subject picker.
		TestBackend.waitFor(() -> (pick[0] = Shadows.shadowOf(chooser).getNextStartedActivity()) != null);
		ChooseSubjectActivity subjects = Robolectric.buildActivity(ChooseSubjectActivity.class, pick[0]).setup().get();
		GridView grid = (GridView) subjects.findViewById(R.id.subject_grid);
		// Taps cell 0, the only subject (数学) of the one stored grade, and confirms.
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		subjects.findViewById(R.id.sure_btn).performClick();
		// Robolectric does not pass results between these activities by itself. The test hands the
		// picker's result to the chooser, and later the chooser's result to the profile screen,
		// each under its original request intent.
		Shadows.shadowOf(chooser).receiveResult(pick[0], Activity.RESULT_OK, Shadows.shadowOf(subjects).getResultIntent());
		chooser.findViewById(R.id.actionbar_action_view).performClick();
		Shadows.shadowOf(info).receiveResult(edit, Activity.RESULT_OK, Shadows.shadowOf(chooser).getResultIntent());

		// Polls the very profile object added to the store until the save has changed its price to
		// 80; its subjects must then be "数学|1".
		TestBackend.waitFor(() -> "80".equals(profile.getString("price")));
		assertEquals("数学|1", profile.getString("subjectIds"));
		// Back on the profile it shows the saved subject with its grade, and the price.
		controller.pause().resume();
		assertEquals("初中数学", ((TextView) header(list, R.id.text_subject_1)).getText().toString());
		assertEquals("80元/小时", salary.getText().toString());
	}

	@Test
	public void commentRowReusedForALowerRatingShowsOnlyItsStars() throws Exception {
		// Two comments by user 8 on tutor 7, five stars then two, so the second can be bound into
		// the first one's row.
		double[] stars = { 5, 2 };
		for (double star : stars) {
			JSONObject item = new JSONObject();
			item.put("bizType", 2);
			item.put("star", star);
			item.put("comments", "讲得清楚");
			JSONObject comment = new JSONObject();
			comment.put("tutorId", 7L);
			comment.put("userId", 8L);
			comment.put("item", item);
			server.store().table("tutorComments").add(comment);
		}
		FindTutorMyInfoActivity info = Robolectric.buildActivity(FindTutorMyInfoActivity.class).setup().get();
		ListView list = ((PullToRefreshListView) info.findViewById(R.id.pull_refresh_list)).getRefreshableView();
		// Waits until the list wraps the comment adapter and both comments have loaded.
		TestBackend.waitFor(() -> list.getAdapter() instanceof HeaderViewListAdapter
				&& ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter() instanceof FindTutorCommentAdapter
				&& ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() == 2);
		ListAdapter comments = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		// The five-star row scrolls away and its view shows the two-star comment.
		View row = comments.getView(0, null, list);
		assertNotNull(((ImageView) row.findViewById(R.id.iv_star_5)).getDrawable());
		// Passing the row as convertView returns the same view, rebound to the two-star comment.
		// Stars 3 and 5 must now be empty, not left over from the five-star binding.
		assertEquals(row, comments.getView(1, row, list));
		assertNull(((ImageView) row.findViewById(R.id.iv_star_3)).getDrawable());
		assertNull(((ImageView) row.findViewById(R.id.iv_star_5)).getDrawable());
	}

	@Test
	public void lessonTimesTappedOnTheGridAreSaved() throws Exception {
		JSONObject profile = new JSONObject();
		profile.put("userId", 7L);
		server.store().table("tutorUsers").add(profile);
		FindTutorMyInfoActivity info = Robolectric.buildActivity(FindTutorMyInfoActivity.class).setup().get();
		ListView list = ((PullToRefreshListView) info.findViewById(R.id.pull_refresh_list)).getRefreshableView();
		// Waits for the adapter and for the cached profile file before editing the lesson times.
		TestBackend.waitFor(() -> list.getAdapter() != null && FileUtil.fileIsExists(info, R.string.tutor_myinfo_file));

		header(list, R.id.edit_tutor_time_ll).performClick();
		// The grid builds its cells, an eighth of its width square, when drawn; a tap on Monday morning (column 1, row 1).
		CustomGridView week = (CustomGridView) header(list, R.id.custom_gridview);
		// A layout of 800 by 400 gives square cells of 100 (800 / 8), so the touch at 150,150
		// lands in column 1, row 1.
		week.layout(0, 0, 800, 400);
		week.draw(new Canvas(Bitmap.createBitmap(800, 400, Bitmap.Config.ARGB_8888)));
		// A down and an up at the same point, 50 ms apart, form a tap; idling the main looper for
		// 500 ms lets any delayed handling run.
		week.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 150, 150, 0));
		week.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 150, 150, 0));
		ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
		header(list, R.id.edit_tutor_time_finish_ll).performClick();
		// The saved worktime is the JSON list holding Monday with its morning slot.
		TestBackend.waitFor(() -> "[{\"周一\":[\"上午\"]}]".equals(profile.getString("worktime")));
	}

	@Test
	public void chatWithoutTokenFetchesTheTutorTokenFirst() throws Exception {
		// The user has the tutor flag but an empty token, and the backend knows an account with
		// the same mobile and password, so the chat tap must fetch a token first.
		UserPreference user = UserPreference.getInstance();
		user.setUserId("13800000007");
		user.setUserPassword("secret");
		user.saveHasTutor("1");
		user.saveAccessToken("");
		JSONObject account = new JSONObject();
		account.put("id", 7L);
		account.put("mobile", "13800000007");
		account.put("password", user.getUserPassword());
		server.store().table("users").add(account);

		Intent open = new Intent();
		open.putExtra("data", storePost(100L, "初中数学家教", 1, "60").toJSONString());
		FindTutorDetailActivity detail = Robolectric.buildActivity(FindTutorDetailActivity.class, open).setup().get();
		detail.findViewById(R.id.online_chat).performClick();
		// Polls until a token is saved. It must match the one in "tutorTokens", and the login name
		// becomes "7".
		TestBackend.waitFor(() -> !user.getAccessToken().isEmpty());
		assertEquals(server.store().table("tutorTokens").get(0).getString("token"), user.getAccessToken());
		assertEquals("7", user.getLoginName());
		// A service must have been started from the detail screen after the chat tap.
		assertNotNull(Shadows.shadowOf(detail).getNextStartedService());
	}

	@Test
	public void applyWorksOnceTheProfileIsCompleted() throws Exception {
		JSONObject profile = new JSONObject();
		profile.put("userId", 7L);
		profile.put("price", "50");
		// The cached profile has only a user id and a price. The first apply tap therefore shows a
		// dialog and sends nothing.
		FileUtil.saveAsFile(RuntimeEnvironment.getApplication(), R.string.tutor_myinfo_file, Base64Coder.encodeString(profile.toJSONString()));
		JSONObject post = storePost(100L, "初中数学家教", 1, "60");
		// The post's tutorInfo gets userId 8, the same publisher as its record.
		post.getJSONObject("tutorInfo").put("userId", 8L);
		Intent open = new Intent();
		open.putExtra("data", post.toJSONString());
		ActivityController<FindTutorDetailActivity> controller = Robolectric.buildActivity(FindTutorDetailActivity.class, open).setup();
		controller.get().findViewById(R.id.btn_apply_findtutor).performClick();
		assertNotNull(ShadowDialog.getLatestDialog());
		ShadowDialog.getLatestDialog().dismiss();

		// Completed on the profile screen, which keeps it in the same file; then back on the post.
		profile.put("subjectIds", "数学|1");
		profile.put("worktime", "[{\"周一\":[\"上午\"]}]");
		// Rewrites the cached file with subjects and a worktime. Pause and resume make the detail
		// screen re-read it, so the second tap sends the application.
		FileUtil.saveAsFile(RuntimeEnvironment.getApplication(), R.string.tutor_myinfo_file, Base64Coder.encodeString(profile.toJSONString()));
		controller.pause().resume();
		controller.get().findViewById(R.id.btn_apply_findtutor).performClick();
		TestBackend.waitFor(() -> "家教申请已发送".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void matchesFollowTheProfilesSubjectsAndPrice() throws Exception {
		JSONObject profile = new JSONObject();
		// The profile asks for subjects 1 and 3 at 50 or more. Post 100 (subject 1, 60) matches.
		// Post 101 has subject 2. Post 102 has subject 3 but pays 40.
		profile.put("subjectIds", "数学|1,英语|3");
		profile.put("price", "50");
		FileUtil.saveAsFile(RuntimeEnvironment.getApplication(), R.string.tutor_myinfo_file, Base64Coder.encodeString(profile.toJSONString()));
		storePost(100L, "初中数学家教", 1, "60");
		storePost(101L, "初中语文家教", 2, "60");
		storePost(102L, "初中英语家教", 3, "40");

		FindTutorActivity home = Robolectric.buildActivity(FindTutorActivity.class).setup().get();
		ListView list = ((PullToRefreshListView) home.findViewById(R.id.pull_refresh_list)).getRefreshableView();
		TestBackend.waitFor(() -> firstMatch(list) >= 0);
		// Only the post of one of the profile's subjects at the profile's price or more.
		int matches = 0;
		// Counts TutorDTO rows from the first match to the end of the list; exactly one must be
		// there.
		for (int i = firstMatch(list); i < list.getAdapter().getCount(); i++) {
			matches += list.getAdapter().getItem(i) instanceof TutorDTO ? 1 : 0;
		}
		assertEquals(1, matches);
		assertEquals("初中数学家教", ((TutorDTO) list.getAdapter().getItem(firstMatch(list))).getTutorInfo().getTitle());
	}

	@Test
	public void newUserChoosesSubjectsOnTheEditorAndApplies() throws Exception {
		// A new install: the start's walk registers a new user.
		tearDown();
		LaunchApp app = new LaunchApp();
		app.start();
		app.run(LaunchApp.NEW_USER + ","
				// 我的家教, its two hints tapped away, 个人展示; on 家教编辑 the subject row opens the chooser: 初中英语, 50 an hour.
				+ "campus_app_gridview#1,person_info_rl,jiajiao_record_rl,person_info_rl,edit_findtutor_ll,subject_layout,subject_grid#2,sure_btn,"
				+ "edit_price=50,actionbar_action_view,edit_tutor_time_ll,custom_gridview@60:60,edit_tutor_time_finish_ll,@back");
		// Finds the profile the walk saved, by the new user's current id.
		JSONObject profile = app.server.store().find("tutorUsers", "userId", UserPreference.getInstance().getCurrentUserId());
		assertEquals("英语|3", profile.getString("subjectIds"));
		assertEquals("50", profile.getString("price"));
		// The matching post (初中英语, 60 an hour) opens and takes the application.
		app.run("pull_refresh_list#2,btn_apply_findtutor");
		assertEquals("家教申请已发送", ShadowToast.getTextOfLatestToast());
		// The first trade must carry the applied post's id, 9972.
		assertEquals(9972L, app.server.store().table("tutorTrades").get(0).getLongValue("postId"));
	}

	@Test
	public void verificationChecksTheSchoolAccount() throws Exception {
		JSONObject account = new JSONObject();
		account.put("account", "20260001");
		account.put("password", "123456");
		server.store().table("schoolAccounts").add(account);
		FindTutorMyInfoActivity info = Robolectric.buildActivity(FindTutorMyInfoActivity.class).setup().get();
		ListView list = ((PullToRefreshListView) info.findViewById(R.id.pull_refresh_list)).getRefreshableView();
		TestBackend.waitFor(() -> list.getAdapter() != null && FileUtil.fileIsExists(info, R.string.tutor_myinfo_file));
		// Opening the profile screen created the profile, and before any verification its status
		// is 0.
		JSONObject profile = server.store().find("tutorUsers", "userId", 7);
		assertEquals(0, profile.getIntValue("status"));

		// A wrong password gives a failure toast and leaves status 0; the right one gives the
		// waiting toast and sets status 1.
		verify(list, "123457");
		TestBackend.waitFor(() -> "提交教务认证信息失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, profile.getIntValue("status"));
		verify(list, "123456");
		TestBackend.waitFor(() -> "请耐心等候教务认证结果".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, profile.getIntValue("status"));
	}

	/** Enters the school account with this password in the verify dialog. */
	private static void verify(ListView list, String password) {
		// Opens the verify dialog from the text_verify header, then fills the account and the
		// given password and confirms. It uses the latest dialog, so each call acts on the dialog
		// it has just opened.
		header(list, R.id.text_verify).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.verify_edit_account)).setText("20260001");
		((EditText) dialog.findViewById(R.id.verify_edit_password)).setText(password);
		dialog.findViewById(R.id.sure_button).performClick();
	}
}
