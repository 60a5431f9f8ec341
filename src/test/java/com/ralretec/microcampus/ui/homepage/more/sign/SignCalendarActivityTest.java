/*
 * Tests the sign-in calendar. Each test stores a user on the backend, signs that user in through
 * AccountTestSupport and resets the locally kept signed data, then opens SignCalendarActivity with
 * its from extra set to "setting". The tests press the sign or make-up button and read the outcome
 * from toasts, dialogs, the calendar grid, the server's signs table and the stored user row. One
 * test then starts the splash activity to check that a fresh login reports today as signed. Checks
 * that depend on a server answer wait with TestBackend.waitFor.
 */
package com.ralretec.microcampus.ui.homepage.more.sign;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import backend.BackendServer;

import com.alibaba.fastjson.JSONObject;
import com.ralretec.microcampus.R;
import com.ralretec.microcampus.TestBackend;
import com.ralretec.microcampus.storage.UserPreference;
import com.ralretec.microcampus.ui.account.AccountTestSupport;
import com.ralretec.microcampus.ui.welcome.SaplshActivity;
import com.ralretec.microcampus.view.MyPromptDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

/** Daily sign-in from the me tab: today is stored and marked, a second sign-in is refused. */
@RunWith(RobolectricTestRunner.class)
public class SignCalendarActivityTest {

	private BackendServer server;
	private JSONObject user;

	@Before
	public void setUp() throws Exception {
		server = TestBackend.start();
		server.store().clear();
		user = AccountTestSupport.storeUser(server, "13800000001", "secret", null);
		AccountTestSupport.signIn("13800000001", "secret");
		UserPreference.getInstance().setSignedData("");
	}

	private SignCalendarActivity open() {
		Intent intent = new Intent().putExtra(SignCalendarActivity.from, "setting");
		return Robolectric.buildActivity(SignCalendarActivity.class, intent).setup().get();
	}

	/** The status the calendar shows for today. */
	private static int todayStatus(SignCalendarActivity page) {
		GridView grid = page.findViewById(R.id.gv_calendar);
		// Scans the grid's adapter for the first CalendarDay whose day number equals today's day
		// of month and returns its status.
		int today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			CalendarDay day = (CalendarDay) grid.getAdapter().getItem(i);
			if (day.getDay() == today) {
				return day.getStatus();
			}
		}
		// -1 is returned when no cell carries today's number, and that value fails any status
		// assertion.
		return -1;
	}

	@Test
	public void signingInStoresTodayAndMarksTheCalendar() throws Exception {
		SignCalendarActivity page = open();
		page.findViewById(R.id.btn_goto_sign).performClick();
		// Waits until the toast shows the sign text, because the assertions below need the
		// server's answer to have been applied.
		TestBackend.waitFor(() -> "签到成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, server.store().table("signs").size());
		// Today's cell must have status 1 after a successful sign.
		assertEquals(1, todayStatus(page));
		assertEquals("本月累计签到次数：1", ((TextView) page.findViewById(R.id.tv_total_sign)).getText().toString());
		// user is the row object held in the server's store, so its points field shows the
		// server-side change: 5 after one sign-in.
		assertEquals(5, user.getIntValue("points"));
		// A restart: the splash logs in again, and the login answer says today is signed (kept under the
		// user's id, which the first login stored).
		UserPreference.getInstance().setCurrentUserId(user.getLongValue("id"));
		Robolectric.buildActivity(SaplshActivity.class).setup();
		// Passes only once UserPreference reports today as signed, which must come from the login
		// the splash starts.
		TestBackend.waitFor(() -> UserPreference.getInstance().getIsSignedToday());
	}

	@Test
	public void secondSignInTheSameDayIsRefused() throws Exception {
		SignCalendarActivity page = open();
		page.findViewById(R.id.btn_goto_sign).performClick();
		TestBackend.waitFor(() -> "签到成功".equals(ShadowToast.getTextOfLatestToast()));
		// A second press on the same day must be answered by the refusal toast.
		page.findViewById(R.id.btn_goto_sign).performClick();
		TestBackend.waitFor(() -> "今天已经签到过了".equals(ShadowToast.getTextOfLatestToast()));
		// One row and 5 points, the same as after the first press, show the refused press changed
		// nothing on the server.
		assertEquals(1, server.store().table("signs").size());
		assertEquals(5, user.getIntValue("points"));
	}

	@Test
	public void signInActivityMessageOpensShowSignMessage() throws Exception {
		JSONObject activity = new JSONObject();
		activity.put("activityMessage", "Sign 7 days for a mug");
		activity.put("url", BackendServer.URL + "/page/signActivity");
		// With a row in signActivities, the sign press must start ShowSignMessageActivity, whose
		// message text is checked against this row's activityMessage.
		server.store().table("signActivities").add(activity);
		SignCalendarActivity page = open();
		page.findViewById(R.id.btn_goto_sign).performClick();
		// The intent the page started is reused to build the message screen, so that screen shows
		// exactly the extras the page passed.
		Intent next = AccountTestSupport.nextStarted(page);
		assertEquals(ShowSignMessageActivity.class.getName(), next.getComponent().getClassName());
		ShowSignMessageActivity message = Robolectric.buildActivity(ShowSignMessageActivity.class, next).setup().get();
		assertEquals("Sign 7 days for a mug",
				((TextView) message.findViewById(R.id.sign_activity_message_text)).getText().toString());
		assertEquals("签到成功，获得5积分",
				((TextView) message.findViewById(R.id.sign_point_message_text)).getText().toString());
	}

	@Test
	public void makeUpIsRefusedWithoutEnoughInvitedFriends() throws Exception {
		SignCalendarActivity page = open();
		page.findViewById(R.id.btn_compensate).performClick();
		// The progress dialog shows first: wait for the refusal that follows the answer, so that no answer is
		// left to arrive in the next test (its progress dialog's window is gone with this test's looper).
		TestBackend.waitFor(() -> ShadowDialog.getLatestDialog() instanceof MyPromptDialog && ShadowDialog.getLatestDialog().isShowing());
		// The refusal is read from the text inside the prompt dialog that the wait above found
		// showing.
		assertEquals("本月每邀请15名好友即可补签1次，您邀请的好友还不够，请继续努力吧~",
				((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tip_content1_text)).getText().toString());
		// The field is read directly and must stay false once the make-up request is refused.
		assertEquals(false, page.isCanSign);
	}
}
