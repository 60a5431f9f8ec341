/*
 * Robolectric tests drive the score screen against a local test backend, whose store each test
 * fills before the activity is built. setUp starts the backend, empties its store and sets the
 * user id that storeScore rows are keyed by. A row stored under another id must therefore stay out
 * of the list. Tests either build the activity directly with a "score_type" extra (10 or 44) or
 * replay a scripted walk through LaunchApp. Because results arrive asynchronously, every check
 * either polls with TestBackend.waitFor or follows a wait.
 */
package com.ralretec.microcampus.ui.score;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import backend.BackendServer;

import com.alibaba.fastjson.JSONObject;
import com.ralretec.microcampus.LaunchApp;
import com.ralretec.microcampus.R;
import com.ralretec.microcampus.TestBackend;
import com.ralretec.microcampus.appcenter.Resource;
import com.ralretec.microcampus.common.Base64Coder;
import com.ralretec.microcampus.storage.UserPreference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Scores: the query shows the latest term, the arrows move between terms, a row opens the detail. */
@RunWith(RobolectricTestRunner.class)
public class ScoreQueryActivityTest {

	private BackendServer server;

	@Before
	public void setUp() throws Exception {
		server = TestBackend.start();
		server.store().clear();
		// This id must equal the userId of the stored rows; the row stored under a different id
		// then has to be filtered out.
		UserPreference.getInstance().setUserId("13900000062");
	}

	/**
	 * Adds one row to the backend's "scores" table. Course type and credit (3) are fixed, so only
	 * user, year, term, course and score1 vary between rows.
	 */
	private void storeScore(String userId, String year, String term, String course, float score) {
		JSONObject row = new JSONObject();
		row.put("userId", userId);
		row.put("year", year);
		row.put("term", term);
		row.put("courseName", course);
		row.put("courseType", "必修");
		row.put("credit", 3);
		row.put("score1", score);
		server.store().table("scores").add(row);
	}

	@Test
	public void queryShowsTheUsersScoresByTerm() throws Exception {
		storeScore("13900000062", "2013-2014", "1", "高等数学", 91);
		storeScore("13900000062", "2013-2014", "2", "线性代数", 85);
		storeScore("13900000062", "2013-2014", "2", "大学物理", 78);
		// This row belongs to another user, so term 2 must still show two rows, not three.
		storeScore("13900000099", "2013-2014", "2", "别人的课", 60);
		ScoreQueryActivity activity = Robolectric.buildActivity(ScoreQueryActivity.class,
				new Intent().putExtra("score_type", 10)).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.score_list);
		// The list gets its adapter and becomes visible only after the asynchronous query, so the
		// checks below wait for both.
		TestBackend.waitFor(() -> list.getAdapter() != null && list.getVisibility() == View.VISIBLE);

		// With terms 1 and 2 of one year stored, the screen opens on the later term, which holds
		// this user's two courses.
		assertEquals("第2学期", ((TextView) activity.findViewById(R.id.textview_score_list_top_term)).getText().toString());
		assertEquals(2, list.getAdapter().getCount());
		// One tap on the previous arrow moves to term 1, whose only course is 高等数学.
		activity.findViewById(R.id.pre_arrow_btn).performClick();
		assertEquals("第1学期", ((TextView) activity.findViewById(R.id.textview_score_list_top_term)).getText().toString());
		assertEquals(1, list.getAdapter().getCount());

		// Tapping row 0 must start the detail screen with that row's Score as the "score"
		// serializable extra.
		list.performItemClick(null, 0, 0);
		Intent detail = Shadows.shadowOf(activity).getNextStartedActivity();
		assertEquals(ScoreResultDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("高等数学", ((Score) detail.getSerializableExtra("score")).getCourseName());
		// Building the detail screen from the captured intent checks that it starts with that
		// extra.
		Robolectric.buildActivity(ScoreResultDetailActivity.class, detail).setup();
	}

	/** Scores through the verified account (44): a wrong stored password asks for the account again. */
	@Test
	public void verifiedAccountIsCheckedBeforeTheScores() throws Exception {
		storeScore("13900000062", "2013-2014", "1", "高等数学", 91);
		// The school account's password is pw1, while the saved resource carries "old", so the
		// first check has to fail.
		server.store().table("schoolAccounts").add(JSONObject.parseObject("{\"account\":\"20130001\",\"password\":\"pw1\"}"));
		// Resource 44 keeps the account and password Base64-encoded and is saved to the
		// application, so it outlives the activity; the finally block removes it.
		new Resource("44", "我的成绩", "2", Base64Coder.encodeString("20130001"), Base64Coder.encodeString("old"), "1")
				.save(RuntimeEnvironment.getApplication());
		try {
			ScoreQueryActivity activity = Robolectric.buildActivity(ScoreQueryActivity.class,
					new Intent().putExtra("score_type", 44)).setup().get();
			// Waits for the account dialog that the failed check raises.
			TestBackend.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.verify_edit_account) != null);
			// The tip stays visible while the dialog is open and no scores are shown.
			assertEquals(View.VISIBLE, activity.findViewById(R.id.score_result_tip).getVisibility());
			Dialog form = ShadowDialog.getLatestDialog();
			((EditText) form.findViewById(R.id.verify_edit_account)).setText("20130001");
			((EditText) form.findViewById(R.id.verify_edit_password)).setText("pw1");
			form.findViewById(R.id.sure_button).performClick();
			ListView list = (ListView) activity.findViewById(R.id.score_list);
			// After the correct pw1 is entered, the single stored score appears.
			TestBackend.waitFor(() -> list.getVisibility() == View.VISIBLE && list.getAdapter().getCount() == 1);
		} finally {
			// Deleting all resources keeps the saved account out of later tests.
			Resource.deleteAll(RuntimeEnvironment.getApplication());
		}
	}

	/** From the start: 我的成绩 after the school account's check; the arrows beside the term move between terms. */
	@Test
	@Config(qualifiers = "zh-rCN-w360dp-h640dp")
	public void arrowsMoveBetweenTermsFromTheStart() throws Exception {
		// LaunchApp runs its own server, so this test stores into app.server rather than the one
		// from setUp.
		LaunchApp app = new LaunchApp();
		app.start();
		JSONObject older = JSONObject.parseObject("{\"userId\":\"13800001234\",\"year\":\"2024-2025\",\"term\":\"2\","
				+ "\"courseName\":\"大学物理\",\"courseType\":\"必修\",\"credit\":3,\"score1\":78}");
		app.server.store().table("scores").add(older);
		// The script registers a new user, opens tile 3 and item 2, confirms, and answers the
		// verify dialog with an account and password. It then presses the previous arrow once,
		// which must land on the term 2 row stored above.
		app.run(LaunchApp.NEW_USER + ",campus_app_gridview#3,#2,ok_btn,verify_edit_account=20260001,"
				+ "verify_edit_password=123456,sure_button,pre_arrow_btn");
		assertEquals("第2学期", ((TextView) app.view("textview_score_list_top_term")).getText().toString());
		assertEquals("大学物理", ((TextView) app.view("score_coursename")).getText().toString());
		app.run("next_arrow_btn");
		// The next arrow returns to the opening term of 2025-2026, whose list holds two rows.
		assertEquals("2025-2026", ((TextView) app.view("textview_score_list_top_year")).getText().toString());
		assertEquals(2, ((ListView) app.view("score_list")).getCount());
	}

	@Test
	public void noScoresShowsTheTip() throws Exception {
		ScoreQueryActivity activity = Robolectric.buildActivity(ScoreQueryActivity.class,
				new Intent().putExtra("score_type", 10)).setup().get();
		// With an empty store, the tip shows and the list is removed from layout (GONE).
		TestBackend.waitFor(() -> activity.findViewById(R.id.score_result_tip).getVisibility() == View.VISIBLE
				&& activity.findViewById(R.id.score_list).getVisibility() == View.GONE);
	}
}
