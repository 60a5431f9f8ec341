/*
 * Tests binding a school account to the course table resource through VerifyBindActivity. setUp
 * stores a campus, a user on that campus and one school account on the backend, signs the user in
 * and saves a local Resource; tearDown deletes all saved Resources so the next test starts without
 * it. submit walks the screen's flow: tap the first resource row, confirm the first dialog, wait
 * for the account form, fill it in and press sure. The tests then check the toast, the account
 * kept on the Resource and the server's user row.
 */
package com.ralretec.microcampus.ui.homepage.verifyandbind;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import backend.BackendServer;

import com.alibaba.fastjson.JSONObject;
import com.ralretec.microcampus.R;
import com.ralretec.microcampus.TestBackend;
import com.ralretec.microcampus.appcenter.Resource;
import com.ralretec.microcampus.common.Base64Coder;
import com.ralretec.microcampus.storage.UserPreference;
import com.ralretec.microcampus.ui.account.AccountTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Verify and bind: the school account is checked by the stand-in and kept on the resource. */
@RunWith(RobolectricTestRunner.class)
public class VerifyBindActivityTest {

	private BackendServer server;
	private JSONObject user;

	@Before
	public void setUp() throws Exception {
		server = TestBackend.start();
		server.store().clear();
		AccountTestSupport.storeCampus(server, "1001", "North College", null);
		user = AccountTestSupport.storeUser(server, "13800000051", "secret", "1001");
		JSONObject account = new JSONObject();
		account.put("campusName", "North College");
		account.put("account", "2015001");
		account.put("password", "pw1");
		server.store().table("schoolAccounts").add(account);
		AccountTestSupport.signIn("13800000051", "secret");
		// The current user id is the stored user's id, the same row whose isStudentVerify field is
		// checked later.
		UserPreference.getInstance().setCurrentUserId(user.getLongValue("id"));
		// The course table resource as the login stores it, verified through the school account.
		new Resource("1", "课程表", "1", "", "", "1").save(RuntimeEnvironment.getApplication());
	}

	@After
	public void tearDown() {
		Resource.deleteAll(RuntimeEnvironment.getApplication());
	}

	/** Opens the screen, taps the course table row, confirms, and submits the account dialog. */
	private VerifyBindActivity submit(String account, String password) throws Exception {
		VerifyBindActivity page = Robolectric.buildActivity(VerifyBindActivity.class).setup().get();
		LinearLayout rows = page.findViewById(R.id.uiaresource_ll);
		// The first row must be the course table resource, because the tap that follows uses index
		// 0.
		assertEquals("课程表认证", ((TextView) rows.getChildAt(0).findViewById(R.id.resource_title)).getText().toString());
		rows.getChildAt(0).performClick();
		// The first dialog is a confirmation, and its ok button leads on to the account form.
		ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn).performClick();
		// The form is a new dialog, and waiting until the latest dialog holds the account field
		// keeps the test from filling in the confirmation dialog.
		TestBackend.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.verify_edit_account) != null);
		Dialog form = ShadowDialog.getLatestDialog();
		assertEquals("学号", ((EditText) form.findViewById(R.id.verify_edit_account)).getHint().toString());
		((EditText) form.findViewById(R.id.verify_edit_account)).setText(account);
		((EditText) form.findViewById(R.id.verify_edit_password)).setText(password);
		form.findViewById(R.id.sure_button).performClick();
		// submit returns as soon as sure is pressed, so callers wait for the answer themselves.
		return page;
	}

	@Test
	public void schoolAccountIsVerifiedAndKept() throws Exception {
		VerifyBindActivity page = submit("2015001", "pw1");
		String done = page.getString(R.string.verify_complete_tip);
		// The expected text is read from the app's string resources, so the toast is compared with
		// exactly that string.
		TestBackend.waitFor(() -> done.equals(ShadowToast.getTextOfLatestToast()));
		Resource resource = Resource.findByResourceId(page, "1");
		// The account is kept Base64-encoded on the Resource, so it is decoded before the
		// comparison.
		assertEquals("2015001", Base64Coder.decodeString(resource.getAccount()));
		// The user row's flag is waited for on its own rather than assumed set when the toast
		// shows.
		TestBackend.waitFor(() -> "true".equals(user.getString("isStudentVerify")));
	}

	@Test
	public void wrongPasswordShowsTheMessageAndKeepsNothing() throws Exception {
		VerifyBindActivity page = submit("2015001", "wrong");
		TestBackend.waitFor(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		// The account saved in setUp was empty, and it must still be empty after the refusal.
		assertTrue(Resource.findByResourceId(page, "1").getAccount().isEmpty());
		// The user row never gains isStudentVerify, so getString returns null.
		assertEquals(null, user.getString("isStudentVerify"));
	}
}
