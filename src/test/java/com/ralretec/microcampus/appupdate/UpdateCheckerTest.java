/*
 * Runs the update check against version records placed in the backend's appVersions table. The
 * tests cover MainTabActivity showing the dialog for a newer version, a forced-update prompt
 * skipped for a destroyed main tab, the manual check's up-to-date toast, and the daily check's
 * notification opening settings. They also check that an unfinished download does not yet have the
 * package's final name. setUp clears the store so each test sees only its own versions, and
 * tearDown ends the chat login that starting the main tab makes.
 */
package com.ralretec.microcampus.appupdate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import backend.BackendServer;

import com.alibaba.fastjson.JSONObject;
import com.ralretec.microcampus.AppUpdateManager;
import com.ralretec.microcampus.LaunchApp;
import com.ralretec.microcampus.R;
import com.ralretec.microcampus.TestBackend;
import com.ralretec.microcampus.appupdate.download.DialogDownloadHandle;
import com.ralretec.microcampus.database.AppPreferences;
import com.ralretec.microcampus.ui.homepage.MainTabActivity;
import com.ralretec.microcampus.ui.homepage.me.setting.SystemSettingActivity;

import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The update check: the stand-in knows the current version; a newer one brings up the update dialog. */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckerTest {

	private BackendServer server;

	@Before
	public void setUp() throws Exception {
		server = TestBackend.start();
		// Clears the store so no version from an earlier test is seen as newer.
		server.store().clear();
	}

	@After
	public void tearDown() throws Exception {
		TestBackend.disconnectChat();
	}

	/**
	 * Searches the view tree depth first for a TextView showing exactly this text, telling the
	 * intended dialog apart from any other latest dialog.
	 */
	private static boolean shows(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return true;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				if (shows(((ViewGroup) view).getChildAt(i), text)) {
					return true;
				}
			}
		}
		// Reached by a view that is neither a matching TextView nor a group holding one.
		return false;
	}

	@Test
	public void mainTabShowsUpdateDialogForNewerVersion() throws Exception {
		JSONObject version = new JSONObject();
		version.put("version", "2.1");
		version.put("detail", "faster campus tab");
		version.put("url", BackendServer.URL + "/download/campus-2.1.apk");
		version.put("file", "campus-2.1.apk");
		// Version 2.1, whose detail text is what identifies the update dialog below.
		server.store().table("appVersions").add(version);
		// Building the main tab sets off the check, which answers on a worker thread, hence the
		// wait.
		Robolectric.buildActivity(MainTabActivity.class).setup();
		TestBackend.waitFor(() -> {
			Dialog dialog = ShadowDialog.getLatestDialog();
			return dialog != null && dialog.isShowing() && shows(dialog.getWindow().getDecorView(), "faster campus tab");
		});
		// The check also stores the newest version it saw under the key version.
		assertEquals("2.1", AppPreferences.getInstance().getExternalInformation("version"));
	}

	@Test
	public void forcedUpdateWhileTheMainTabIsDestroyedIsPromptedOnTheNextMainTab() throws Exception {
		// Set up and then destroyed, so the prompt below is aimed at a finished activity.
		MainTabActivity gone = Robolectric.buildActivity(MainTabActivity.class).setup().destroy().get();
		AppUpdateManager.getInstance().doForcedUpdatingDialog(gone, "update to go on");
		Dialog none = ShadowDialog.getLatestDialog();
		// No showing dialog with this message may appear for the destroyed tab.
		assertFalse(none != null && none.isShowing() && shows(none.getWindow().getDecorView(), "update to go on"));

		MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
		AppUpdateManager.getInstance().doForcedUpdatingDialog(main, "update to go on");
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog != null && dialog.isShowing() && shows(dialog.getWindow().getDecorView(), "update to go on"));
		// Closes the prompt through its cancel button so it does not stay open.
		dialog.findViewById(R.id.cancel_btn).performClick();
	}

	@Test
	public void manualCheckWithoutNewerVersionSaysSo() throws Exception {
		JSONObject version = new JSONObject();
		version.put("version", "1.0");
		// Version 1.0 must not count as newer, so the check only reports up to date.
		server.store().table("appVersions").add(version);
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		new UpdateChecker(host).checkUpdate();
		TestBackend.waitFor(() -> "当前已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
		// After the toast, no dialog may still be showing.
		assertTrue(!ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	@Config(qualifiers = "zh-rCN-w360dp-h640dp")
	public void dailyCheckNotifiesNewerVersionWhichOpensSettings() throws Exception {
		LaunchApp app = new LaunchApp();
		app.start();
		// Version 9.9, with a download URL relative to the server.
		app.server.store().table("appVersions").add(JSONObject.parseObject("{\"version\":\"9.9\",\"detail\":\"修复已知问题\",\"url\":\"/download/campus-9.9.apk\"}"));
		app.run(LaunchApp.LI + ",@boot,@later");
		NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		// Title and text are joined with "" in front, so a missing part becomes the text null
		// instead of failing.
		assertTrue(Shadows.shadowOf(notifications).getAllNotifications().stream().anyMatch(notification -> "校园云有新版本更新点击查看详情".equals(
				"" + notification.extras.getCharSequence(Notification.EXTRA_TITLE) + notification.extras.getCharSequence(Notification.EXTRA_TEXT))));
		// Taps the first notification; the settings screen must then be the current one.
		app.run("@notification#1");
		assertTrue(app.current() instanceof SystemSettingActivity);
	}

	@Test
	public void packageUnderwayIsNotYetUnderTheNameThatANextStartInstalls() throws Exception {
		// Port 0 takes a free port; the test answers by hand so the download can be held partway.
		try (ServerSocket slow = new ServerSocket(0)) {
			ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
			Activity host = Robolectric.buildActivity(Activity.class).setup().get();
			new DialogDownloadHandle(host, "http://127.0.0.1:" + slow.getLocalPort() + "/campus-2.2.apk", "2.2").start();
			try (Socket client = slow.accept()) {
				// The headers promise 100 bytes but only 2 are sent and the socket stays open, so
				// the download stays underway.
				client.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 100\r\n\r\nPK".getBytes());
				File folder = new File(Environment.getExternalStorageDirectory(), "MicroCampus/Update");
				// Waits until the update folder holds exactly one file of 2 bytes, the partial
				// download.
				TestBackend.waitFor(() -> folder.listFiles() != null && folder.listFiles().length == 1 && folder.listFiles()[0].length() == 2);
				// The partial file must not carry the final name MicroCampus_2.2.apk, the name a
				// next start installs.
				assertFalse(new File(folder, "MicroCampus_2.2.apk").exists());
			}
		}
	}
}
