/*
 * Robolectric tests of the campus-card screens against the test backend: the card summary, its
 * record list, reporting the card lost and changing its password. setUp stores a logged-in user
 * and one card whose mobile matches the user's. The card JSONObject is kept in a field, and the
 * store holds that same object, so the tests read the backend's writes through it. Screens that
 * return a result are built from the Intent their caller started, and the result is fed back with
 * receiveResult.
 */
package com.ralretec.microcampus.ui.campuscard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import backend.BackendServer;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ralretec.microcampus.R;
import com.ralretec.microcampus.TestBackend;
import com.ralretec.microcampus.storage.UserPreference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class CampusCardNewActivityTest {

	private BackendServer server;
	/**
	 * The card row as added to the store; state and password are read from it after the screens
	 * act.
	 */
	private JSONObject card;

	@Before
	public void setUp() throws Exception {
		server = TestBackend.start();
		server.store().clear();
		JSONObject user = new JSONObject();
		// The user row's id is taken from the store's own counter.
		user.put("id", server.store().nextId());
		user.put("mobile", "13800000701");
		user.put("password", "pw0701");
		server.store().table("users").add(user);
		// These preferences make the screens act as the user stored above, whose mobile is also
		// the card's.
		UserPreference.getInstance().setUserId("13800000701");
		UserPreference.getInstance().setUserPassword("pw0701");
		UserPreference.getInstance().setLoginSuccess(true);
		// One record is two days old and one is three months old, so a one-month range keeps
		// exactly one of them. The times use the same minute-precision format as the stored rows.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		Calendar recent = Calendar.getInstance();
		recent.add(Calendar.DAY_OF_MONTH, -2);
		Calendar old = Calendar.getInstance();
		old.add(Calendar.MONTH, -3);
		JSONArray records = new JSONArray();
		records.add(record(format.format(recent.getTime()), "一食堂", 12.5f));
		records.add(record(format.format(old.getTime()), "超市", 30f));
		card = new JSONObject();
		card.put("mobile", "13800000701");
		card.put("cardId", "2024000701");
		card.put("state", "正常");
		card.put("balance", 88.25);
		card.put("password", "123456");
		card.put("cardRecord", records);
		server.store().table("campusCards").add(card);
	}

	/**
	 * Builds one consumption row with the time, place and amount fields the record list reads.
	 */
	private static JSONObject record(String time, String place, float sum) {
		JSONObject record = new JSONObject();
		record.put("time", time);
		record.put("place", place);
		record.put("sum", sum);
		return record;
	}

	/**
	 * Opens the card summary and returns only once the state label has text, which marks the card
	 * data as loaded.
	 */
	private CampusCardNewActivity open() throws Exception {
		Intent intent = new Intent().putExtra("campuscard_type", 9);
		CampusCardNewActivity activity = Robolectric.buildActivity(CampusCardNewActivity.class, intent).setup().get();
		TextView state = activity.findViewById(R.id.campuscard_state);
		TestBackend.waitFor(() -> state.getText().length() > 0);
		return activity;
	}

	@Test
	public void showsNumberStateBalanceAndTheRecordsOfTheRange() throws Exception {
		CampusCardNewActivity activity = open();
		assertEquals("2024000701", ((TextView) activity.findViewById(R.id.maincardId)).getText().toString());
		assertEquals("正常", ((TextView) activity.findViewById(R.id.campuscard_state)).getText().toString());
		assertEquals("88.25", ((TextView) activity.findViewById(R.id.campuscard_amount)).getText().toString());

		activity.findViewById(R.id.checkdetail_btn).performClick();
		// The detail button only starts the record screen, so that screen is built here from the
		// captured Intent.
		Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
		assertEquals(CampusCardRecordNewActivity.class.getName(), next.getComponent().getClassName());
		CampusCardRecordNewActivity records = Robolectric.buildActivity(CampusCardRecordNewActivity.class, next).setup().get();
		// the default range is the last month: the record of three months ago is left out
		assertEquals(1, ((ListView) records.findViewById(R.id.campus_card_detail_list)).getAdapter().getCount());
		// The count label starts with the number of records listed, 1 here.
		assertTrue(((TextView) records.findViewById(R.id.campus_card_detail_count)).getText().toString().startsWith("1"));
	}

	@Test
	public void reportingTheLossChangesTheStateShown() throws Exception {
		CampusCardNewActivity activity = open();
		// the menu's report-loss entry, as the menu key shows it
		activity.onPrepareOptionsMenu(new RoboMenu(activity));
		activity.menuWindow.getContentView().findViewById(R.id.liner_left).performClick();
		Intent intent = Shadows.shadowOf(activity).getNextStartedActivity();
		CampusCardReportTheLossActivity loss = Robolectric.buildActivity(CampusCardReportTheLossActivity.class, intent).setup().get();
		((EditText) loss.findViewById(R.id.edittext_campus_card_report_the_loss_password)).setText("654321");
		loss.findViewById(R.id.button_campus_card_report_the_loss).performClick();
		TestBackend.waitFor(() -> "校园卡密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("正常", card.getString("state"));

		((EditText) loss.findViewById(R.id.edittext_campus_card_report_the_loss_password)).setText("123456");
		loss.findViewById(R.id.button_campus_card_report_the_loss).performClick();
		// With the right password the screen finishes by itself and reports RESULT_OK to its
		// caller.
		TestBackend.waitFor(loss::isFinishing);
		assertEquals(Activity.RESULT_OK, Shadows.shadowOf(loss).getResultCode());

		TextView state = activity.findViewById(R.id.campuscard_state);
		// Passing the OK result back to the summary makes it load the card again, so the label
		// turns to 已挂失.
		Shadows.shadowOf(activity).receiveResult(intent, Activity.RESULT_OK, null);
		TestBackend.waitFor(() -> "已挂失".equals(state.getText().toString()));
		// the lost card's menu no longer offers the two actions the stand-in now forbids
		activity.onPrepareOptionsMenu(new RoboMenu(activity));
		// Both popup entries are hidden once the card is lost.
		assertEquals(android.view.View.GONE, activity.menuWindow.getContentView().findViewById(R.id.liner_left).getVisibility());
		assertEquals(android.view.View.GONE, activity.menuWindow.getContentView().findViewById(R.id.liner_right).getVisibility());
	}

	@Test
	public void changingThePasswordChecksTheOldOne() throws Exception {
		// The screen is opened with a modifyMessage extra, as its callers pass one.
		CampusCardModifyPasswordActivity modify = Robolectric.buildActivity(CampusCardModifyPasswordActivity.class,
				new Intent().putExtra("modifyMessage", "tip")).setup().get();
		EditText old = modify.findViewById(R.id.edittext_campus_card_old_password);
		((EditText) modify.findViewById(R.id.edittext_campus_card_new_password)).setText("111111");
		((EditText) modify.findViewById(R.id.edittext_campus_card_renew_password)).setText("111111");
		Button button = modify.findViewById(R.id.button_campus_card_modify_password);
		// A wrong old password is refused with a toast, and the stored password stays 123456.
		old.setText("000000");
		button.performClick();
		TestBackend.waitFor(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("123456", card.getString("password"));

		// With the right old password the change is written to the card row and the screen
		// finishes with a success toast.
		old.setText("123456");
		button.performClick();
		TestBackend.waitFor(modify::isFinishing);
		assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
		assertEquals("111111", card.getString("password"));
	}
}
