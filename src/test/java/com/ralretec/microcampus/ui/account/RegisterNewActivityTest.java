/*
 * Walks the three registration screens A, B and C, and the profile screens D and
 * RecommendActivity, against the local backend. Each step is built with the intent the previous
 * screen started, so extras such as phoneNumber are carried through as the app would pass them.
 * The SMS code is read back from the backend's smsCodes table, and results are checked in the
 * users and follows tables and in UserPreference. The negative tests check the toast text and
 * confirm that no request left a record behind.
 */
package com.ralretec.microcampus.ui.account;

import static com.ralretec.microcampus.ui.account.AccountTestSupport.latestToast;
import static com.ralretec.microcampus.ui.account.AccountTestSupport.nextStarted;
import static com.ralretec.microcampus.ui.account.AccountTestSupport.storeUser;
import static com.ralretec.microcampus.ui.account.AccountTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import backend.BackendServer;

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

/** Registration: phone and terms (A), the SMS code the stand-in sent (B), the password (C). */
@RunWith(RobolectricTestRunner.class)
public class RegisterNewActivityTest {

	/**
	 * Reassigned and cleared in setUp before every test.
	 */
	private BackendServer server;

	@Before
	public void setUp() throws Exception {
		server = TestBackend.start();
		server.store().clear();
	}

	/**
	 * Every registration screen advances with its action bar button.
	 */
	private static void next(Activity activity) {
		activity.findViewById(R.id.actionbar_action_view).performClick();
	}

	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	@Test
	public void registersWithCodeAndPasswordThenChoosesSchool() throws Exception {
		String phone = "13800000020";
		// The terms checkbox is left untouched here; termsNotAcceptedRequestsNoCode unchecks it to
		// get the refusal.
		RegisterNewActivityA a = Robolectric.buildActivity(RegisterNewActivityA.class).setup().get();
		type(a, R.id.register_number_edittext, phone);
		next(a);
		Intent toB = nextStarted(a);
		assertEquals(RegisterNewActivityB.class.getName(), toB.getComponent().getClassName());
		// B needs this extra to know which number the code was sent to.
		assertEquals(phone, toB.getStringExtra("phoneNumber"));

		// Reads the code the backend generated for this number, in place of the SMS the user would
		// receive.
		String code = server.store().find("smsCodes", "mobile", phone).getString("code");
		// Built from A's intent so B receives the phone number exactly as A passed it.
		RegisterNewActivityB b = Robolectric.buildActivity(RegisterNewActivityB.class, toB).setup().get();
		type(b, R.id.secritycode_edittext, code);
		next(b);
		Intent toC = nextStarted(b);
		assertEquals(RegisterNewActivityC.class.getName(), toC.getComponent().getClassName());

		RegisterNewActivityC c = Robolectric.buildActivity(RegisterNewActivityC.class, toC).setup().get();
		type(c, R.id.password_edittext, "secret20");
		next(c);
		Intent after = nextStarted(c);
		assertEquals(RegisterChooseCampusActivity.class.getName(), after.getComponent().getClassName());
		JSONObject user = server.store().find("users", "mobile", phone);
		// The backend keeps the password as sent, so a plain comparison works.
		assertEquals("secret20", user.getString("password"));
		// The user id saved locally equals the phone, which shows the screen logged in by itself
		// after registering.
		assertEquals(phone, UserPreference.getInstance().getUserId());
	}

	/** The password is sent trimmed, so the automatic login after it must use the trimmed one too. */
	@Test
	public void passwordWithSpacesAroundStillLogsInAfterRegistering() throws Exception {
		String phone = "13800000027";
		RegisterNewActivityA a = Robolectric.buildActivity(RegisterNewActivityA.class).setup().get();
		type(a, R.id.register_number_edittext, phone);
		next(a);
		Intent toB = nextStarted(a);
		RegisterNewActivityB b = Robolectric.buildActivity(RegisterNewActivityB.class, toB).setup().get();
		type(b, R.id.secritycode_edittext, server.store().find("smsCodes", "mobile", phone).getString("code"));
		next(b);
		Intent toC = nextStarted(b);

		RegisterNewActivityC c = Robolectric.buildActivity(RegisterNewActivityC.class, toC).setup().get();
		// One space on each side, which the screen is expected to trim before both registering and
		// logging in.
		type(c, R.id.password_edittext, " secret27 ");
		next(c);
		assertEquals(RegisterChooseCampusActivity.class.getName(), nextStarted(c).getComponent().getClassName());
		assertEquals("secret27", server.store().find("users", "mobile", phone).getString("password"));
		assertEquals("secret27", UserPreference.getInstance().getUserPassword());
	}

	@Test
	public void registeredNumberShowsPrompt() throws Exception {
		// Storing the number first makes A treat it as already registered.
		storeUser(server, "13800000021", "secret21", null);
		RegisterNewActivityA a = Robolectric.buildActivity(RegisterNewActivityA.class).setup().get();
		type(a, R.id.register_number_edittext, "13800000021");
		next(a);
		Intent prompt = nextStarted(a);
		assertEquals(LoginPromptActivity.class.getName(), prompt.getComponent().getClassName());
		// The prompt screen shows the message passed in this extra.
		assertEquals("该号码已注册,请重新输入手机号", prompt.getStringExtra("prompt"));
	}

	@Test
	public void termsNotAcceptedRequestsNoCode() throws Exception {
		RegisterNewActivityA a = Robolectric.buildActivity(RegisterNewActivityA.class).setup().get();
		type(a, R.id.register_number_edittext, "13800000022");
		((CheckBox) a.findViewById(R.id.term_checked)).setChecked(false);
		next(a);
		assertEquals("你尚未同意遵守服务条款,不能进行注册", latestToast());
		// No smsCodes record means the code request was never sent.
		assertNull(server.store().find("smsCodes", "mobile", "13800000022"));
	}

	@Test
	public void wrongCodeShowsMessageAndStays() throws Exception {
		String phone = "13800000023";
		RegisterNewActivityA a = Robolectric.buildActivity(RegisterNewActivityA.class).setup().get();
		type(a, R.id.register_number_edittext, phone);
		next(a);
		Intent toB = nextStarted(a);
		String code = server.store().find("smsCodes", "mobile", phone).getString("code");
		RegisterNewActivityB b = Robolectric.buildActivity(RegisterNewActivityB.class, toB).setup().get();
		// Picks a code that surely differs: if the real code is 111111 it sends 222222, otherwise
		// 111111.
		type(b, R.id.secritycode_edittext, code.equals("111111") ? "222222" : "111111");
		next(b);
		// The code check is asynchronous, so this waits for the error toast instead of reading it
		// at once.
		waitFor(() -> "验证码错误,请重新获取".equals(latestToast()));
		assertNull(Shadows.shadowOf(b).getNextStartedActivity());
	}

	@Test
	public void passwordWithoutCheckedCodeIsRefused() throws Exception {
		// Built by hand, skipping A and B, so the backend never verified a code for this number.
		Intent toC = new Intent().putExtra("phoneNumber", "13800000024");
		RegisterNewActivityC c = Robolectric.buildActivity(RegisterNewActivityC.class, toC).setup().get();
		type(c, R.id.password_edittext, "secret24");
		next(c);
		waitFor(() -> "请先验证手机号".equals(latestToast()));
		// No user record shows that the password step was refused on the backend.
		assertNull(server.store().find("users", "mobile", "13800000024"));
	}

	/** The profile leg (D, then RecommendActivity), started with the extras that B hands on to C. */
	@Test
	public void profileThenFollowOneClassmate() throws Exception {
		AccountTestSupport.storeCampus(server, "c1", "No.1 School", null);
		storeUser(server, "13800000025", "secret25", null);
		// A second user already at campus c1, named so that the recommendation list can be checked
		// by name.
		storeUser(server, "13800000026", "secret26", "c1").put("name", "Wang");
		Intent toD = new Intent().putExtra("phoneNumber", "13800000025").putExtra("netType", "1").putExtra("password", "secret25");
		RegisterNewActivityD d = Robolectric.buildActivity(RegisterNewActivityD.class, toD).setup().get();
		type(d, R.id.name_edittext, "Zhang");
		d.findViewById(R.id.boy_icon_ll).performClick();
		// Opens the school picker; receiveResult then hands back the name and code the picker
		// would return.
		d.findViewById(R.id.campus_edittext).performClick();
		Intent toCampus = nextStarted(d);
		Shadows.shadowOf(d).receiveResult(toCampus, Activity.RESULT_OK,
				new Intent().putExtra("schoolname", "No.1 School").putExtra("schoolcode", "c1"));
		next(d);
		Intent toRecommend = nextStarted(d);
		assertEquals(RecommendActivity.class.getName(), toRecommend.getComponent().getClassName());
		assertEquals("c1", server.store().find("users", "mobile", "13800000025").getString("campusCode"));

		RecommendActivity r = Robolectric.buildActivity(RecommendActivity.class, toRecommend).setup().get();
		// The list sits inside a pull-to-refresh view, so rows are read from its inner ListView.
		android.widget.ListView list = ((com.handmark.pulltorefresh.library.PullToRefreshListView) r.findViewById(R.id.listview_awrad)).getRefreshableView();
		// Asks for the row at getHeaderViewsCount, which is the first data row after any header
		// views.
		android.view.View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
		assertEquals("Wang", ((android.widget.TextView) row.findViewById(R.id.name_tv)).getText().toString());
		// Ticks this classmate for following before the action bar button submits.
		row.findViewById(R.id.checked_zone).performClick();
		next(r);
		// The follow request is asynchronous, so this waits for its record.
		waitFor(() -> server.store().find("follows", "follower", "13800000025") != null);
		assertEquals("Wang", server.store().find("follows", "follower", "13800000025").getString("name"));
	}
}
