/*
 * Tests changing the password from the settings screen against the test backend, reading the
 * stored user's password field afterwards. submit opens settings, follows the started intent to
 * the modify screen, fills in the old password and the new one twice, and presses the button. One
 * test waits for the screen to finish, the other for the server's refusal toast.
 */
package com.ralretec.microcampus.ui.homepage.me.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import backend.BackendServer;

import com.alibaba.fastjson.JSONObject;
import com.ralretec.microcampus.R;
import com.ralretec.microcampus.TestBackend;
import com.ralretec.microcampus.ui.account.AccountTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

/** Changing the password from the settings screen: the stand-in checks the old one. */
@RunWith(RobolectricTestRunner.class)
public class ModifyPasswordActivityTest {

	private BackendServer server;
	private JSONObject user;

	@Before
	public void setUp() throws Exception {
		server = TestBackend.start();
		server.store().clear();
		user = AccountTestSupport.storeUser(server, "13800000001", "secret", null);
		AccountTestSupport.signIn("13800000001", "secret");
	}

	/**
	 * The same new password goes into both new-password fields, so these tests never trigger a
	 * mismatch and only the old-password check decides the outcome.
	 */
	private ModifyPasswordActivity submit(String oldPassword, String newPassword) {
		SystemSettingActivity settings = Robolectric.buildActivity(SystemSettingActivity.class).setup().get();
		settings.findViewById(R.id.modify_password).performClick();
		ModifyPasswordActivity page = Robolectric.buildActivity(ModifyPasswordActivity.class,
				Shadows.shadowOf(settings).getNextStartedActivity()).setup().get();
		((EditText) page.findViewById(R.id.setting_modify_old_password)).setText(oldPassword);
		((EditText) page.findViewById(R.id.setting_modify_new_password)).setText(newPassword);
		((EditText) page.findViewById(R.id.setting_modify_new_password_again)).setText(newPassword);
		page.findViewById(R.id.setting_modify_password_button).performClick();
		return page;
	}

	@Test
	public void newPasswordIsStoredAfterTheOldOneIsChecked() throws Exception {
		ModifyPasswordActivity page = submit("secret", "better1");
		// The screen finishing is the sign the backend accepted the change; the stored password is
		// read only after that.
		TestBackend.waitFor(page::isFinishing);
		assertEquals("better1", user.getString("password"));
	}

	@Test
	public void wrongOldPasswordIsRefusedWithTheServerMessage() throws Exception {
		ModifyPasswordActivity page = submit("guess", "better1");
		TestBackend.waitFor(() -> "旧密码错误".equals(ShadowToast.getTextOfLatestToast()));
		// After a refusal the stored password is unchanged and the screen stays open for another
		// try.
		assertEquals("secret", user.getString("password"));
		assertTrue(!page.isFinishing());
	}
}
