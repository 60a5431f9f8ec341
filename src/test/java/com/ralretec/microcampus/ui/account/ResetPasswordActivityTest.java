/*
 * Runs the reset flow (phone on A, SMS code on B, new password on C) against the local backend,
 * then proves the change through LoginActivity. The user is stored with the old password. The code
 * is read from the backend's smsCodes table, and each screen is built from the intent its
 * predecessor started. The login helper fills in and submits the login form and returns the
 * activity so that its toast and next intent can be checked. A seven-digit number is also shown to
 * be refused before any code request.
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
import android.widget.EditText;

import backend.BackendServer;

import com.ralretec.microcampus.R;
import com.ralretec.microcampus.TestBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** Password reset: phone (A), SMS code (B), new password (C); then only the new one logs in. */
@RunWith(RobolectricTestRunner.class)
public class ResetPasswordActivityTest {

	private BackendServer server;

	@Before
	public void setUp() throws Exception {
		server = TestBackend.start();
		server.store().clear();
	}

	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	private static void next(Activity activity) {
		activity.findViewById(R.id.actionbar_action_view).performClick();
	}

	/**
	 * Returns the login activity instead of waiting, because the caller decides whether to expect
	 * a failure toast or a started activity.
	 */
	private LoginActivity login(String phone, String password) {
		LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(activity, R.id.user_account, phone);
		type(activity, R.id.user_password, password);
		activity.findViewById(R.id.btn_login).performClick();
		return activity;
	}

	@Test
	public void resetsPasswordSoOnlyTheNewOneLogsIn() throws Exception {
		String phone = "13800000030";
		// The null campus means a successful login later lands on school choice.
		storeUser(server, phone, "oldpass30", null);
		ResetPasswordAActivity a = Robolectric.buildActivity(ResetPasswordAActivity.class).setup().get();
		type(a, R.id.edit_reset_pwd_phoneNum, phone);
		next(a);
		Intent toB = nextStarted(a);
		assertEquals(ResetPasswordBActivity.class.getName(), toB.getComponent().getClassName());

		ResetPasswordBActivity b = Robolectric.buildActivity(ResetPasswordBActivity.class, toB).setup().get();
		// Uses the code the backend generated for this number.
		type(b, R.id.edit_security_code, server.store().find("smsCodes", "mobile", phone).getString("code"));
		next(b);
		Intent toC = nextStarted(b);
		assertEquals(ResetPasswordCActivity.class.getName(), toC.getComponent().getClassName());
		// C receives isRegister as the string "true", not as a boolean extra.
		assertEquals("true", toC.getStringExtra("isRegister"));

		ResetPasswordCActivity c = Robolectric.buildActivity(ResetPasswordCActivity.class, toC).setup().get();
		type(c, R.id.edit_pwd, "newpass30");
		next(c);
		assertEquals(LoginActivity.class.getName(), nextStarted(c).getComponent().getClassName());
		assertEquals("重置密码成功", latestToast());

		LoginActivity old = login(phone, "oldpass30");
		// Login is asynchronous, so this waits for the failure toast before checking that nothing
		// was started.
		waitFor(() -> "用户名或密码错误".equals(latestToast()));
		assertNull(Shadows.shadowOf(old).getNextStartedActivity());
		// With no campus bound, a successful login is expected to open school choice.
		assertEquals(RegisterChooseCampusActivity.class.getName(),
				nextStarted(login(phone, "newpass30")).getComponent().getClassName());
	}

	@Test
	public void shortNumberIsRefusedWithoutRequest() {
		ResetPasswordAActivity a = Robolectric.buildActivity(ResetPasswordAActivity.class).setup().get();
		// Seven digits, short of a full mobile number.
		type(a, R.id.edit_reset_pwd_phoneNum, "1380000");
		next(a);
		assertEquals("请输入正确的手机号", latestToast());
		// No smsCodes record shows that the screen refused the number before sending any request.
		assertNull(server.store().find("smsCodes", "mobile", "1380000"));
	}
}
