/*
 * Tests the settings screen's cache clearing, update check and logout against the test backend. It
 * also provides two static helpers that other tests reuse: confirm presses the OK button of the
 * showing dialog, and shows searches a view tree for text. Each test builds the screen after setUp
 * signs in a stored user, clicks a row, then confirms or waits on the dialog or toast.
 */
package com.ralretec.microcampus.ui.homepage.me.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import backend.BackendServer;

import com.alibaba.fastjson.JSONObject;
import com.ralretec.microcampus.R;
import com.ralretec.microcampus.TestBackend;
import com.ralretec.microcampus.storage.UserPreference;
import com.ralretec.microcampus.ui.account.AccountTestSupport;
import com.ralretec.microcampus.ui.account.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** The settings screen: clearing the cache, checking for updates and logging out. */
@RunWith(RobolectricTestRunner.class)
public class SystemSettingActivityTest {

	private BackendServer server;

	@Before
	public void setUp() throws Exception {
		server = TestBackend.start();
		server.store().clear();
		AccountTestSupport.storeUser(server, "13800000001", "secret", null);
		AccountTestSupport.signIn("13800000001", "secret");
	}

	/** Clicks the confirm button of the dialog that is showing. */
	public static void confirm() throws Exception {
		// The dialog may appear only after asynchronous work, so the helper waits until one exists
		// and is showing before clicking ok_btn.
		TestBackend.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn).performClick();
	}

	/**
	 * Depth-first search: returns true if this view is a TextView whose text contains the string,
	 * otherwise recurses into a ViewGroup's children and stops at the first match. Because it
	 * matches substrings, "new points mall" is found inside a longer detail text.
	 */
	public static boolean shows(View view, String text) {
		if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
			return true;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				if (shows(((ViewGroup) view).getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}

	@Test
	public void clearCacheEmptiesTheUserFileFolder() throws Exception {
		SystemSettingActivity page = Robolectric.buildActivity(SystemSettingActivity.class).setup().get();
		// The folder path comes from a string resource; the test creates the folder and a file so
		// that clearing has something to remove.
		File folder = new File(page.getString(R.string.user_file_dir));
		folder.mkdirs();
		File cached = new File(folder, "cached.jpg");
		try {
			// createNewFile returns false when the file already exists, so the exists check covers
			// a file left over from an earlier run.
			assertTrue(cached.createNewFile() || cached.exists());
			page.findViewById(R.id.clear_cache).performClick();
			confirm();
			String ok = page.getString(R.string.clear_data_ok);
			TestBackend.waitFor(() -> ok.equals(ShadowToast.getTextOfLatestToast()));
			assertFalse(cached.exists());
		} finally {
			// The file and folder are deleted in finally so a failed test does not leave them
			// behind.
			cached.delete();
			folder.delete();
		}
	}

	@Test
	public void updateCheckShowsTheNewerVersion() throws Exception {
		JSONObject version = new JSONObject();
		version.put("version", "9.9");
		version.put("detail", "new points mall");
		version.put("url", BackendServer.URL + "/download/campus-9.9.apk");
		version.put("file", "campus-9.9.apk");
		// A version row with detail text is stored in appVersions; the update dialog must show
		// that detail.
		server.store().table("appVersions").add(version);
		SystemSettingActivity page = Robolectric.buildActivity(SystemSettingActivity.class).setup().get();
		page.findViewById(R.id.update_version).performClick();
		TestBackend.waitFor(() -> {
			Dialog dialog = ShadowDialog.getLatestDialog();
			return dialog != null && dialog.isShowing() && shows(dialog.getWindow().getDecorView(), "new points mall");
		});
	}

	@Test
	public void logoutClearsTheSessionAndShowsLogin() throws Exception {
		SystemSettingActivity page = Robolectric.buildActivity(SystemSettingActivity.class).setup().get();
		page.findViewById(R.id.logout).performClick();
		confirm();
		Intent next = AccountTestSupport.nextStarted(page);
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		// Logout must leave the login flag false and the user id as an empty string, not only open
		// the login screen.
		assertFalse(UserPreference.getInstance().getLoginSuccess());
		assertEquals("", UserPreference.getInstance().getUserId());
	}
}
