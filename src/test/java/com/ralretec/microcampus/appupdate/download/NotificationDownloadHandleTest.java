/*
 * Drives an app update from the update check to the finished download and checks the result end to
 * end. The test stores a version row with a 40000-byte package in the backend's appVersions table.
 * AppUpdateSession then posts its notice, and doUpdate starts the download. The test polls
 * notification id 0 while pumping the main looper and collects each distinct rate text. It stops
 * once a notification with a title replaces the progress view, then checks the toast, the written
 * file and the downloading flag.
 */
package com.ralretec.microcampus.appupdate.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import backend.BackendServer;

import com.alibaba.fastjson.JSONObject;
import com.ralretec.microcampus.R;
import com.ralretec.microcampus.TestBackend;
import com.ralretec.microcampus.appupdate.AppUpdateSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** The alarm's update check finds a newer version; the notification download writes the stand-in's package and shows its progress. */
@RunWith(RobolectricTestRunner.class)
public class NotificationDownloadHandleTest {

	/** A view of the applied notification layout by id (findViewById on the applied RemoteViews finds nothing here). */
	private static View find(View view, int id) {
		// Depth-first search that returns the first view, in pre-order, whose id matches, or null
		// when none does. The root is tested before its children.
		if (view.getId() == id) {
			return view;
		}
		// The instanceof test in the loop condition ends the loop at once for leaf views, so only
		// ViewGroups are descended.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = find(((ViewGroup) view).getChildAt(i), id);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	@Test
	public void downloadWritesThePackageAndShowsProgressThenDone() throws Exception {
		BackendServer server = TestBackend.start();
		server.store().clear();
		// Each byte holds its index modulo 256, so a truncated, shifted or reordered write fails
		// the final array comparison.
		byte[] apk = new byte[40000];
		for (int i = 0; i < apk.length; i++) {
			apk[i] = (byte) i;
		}
		JSONObject version = new JSONObject();
		version.put("version", "2.1");
		version.put("detail", "faster campus tab");
		version.put("url", BackendServer.URL + "/download/campus-2.1.apk");
		version.put("file", "campus-2.1.apk");
		version.put("apk", apk);
		server.store().table("appVersions").add(version);
		// The package is written to external storage, so that storage must report mounted before
		// the download starts.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		shadowOf(host.getPackageManager()).setCanRequestPackageInstalls(true);
		NotificationManager manager = (NotificationManager) host.getSystemService(Context.NOTIFICATION_SERVICE);

		// as CheckUpdateReceiver does on its alarm: scene 2 posts the "new version" notification
		AppUpdateSession session = new AppUpdateSession(host);
		session.setScene("2");
		session.doRequestUpdateApp();
		// Waits for the notice with this id, which is posted only after the check request answers
		// on its worker thread.
		TestBackend.waitFor(() -> shadowOf(manager).getNotification(1110001110) != null);

		session.doUpdate();
		String appName = host.getString(R.string.app_name);
		List<String> rates = new ArrayList<String>();
		long end = System.currentTimeMillis() + 10000;
		Notification shown;
		// the progress view until the download ends; then the plain notification with the app's name
		while ((shown = shadowOf(manager).getNotification(0)).extras.getCharSequence(Notification.EXTRA_TITLE) == null) {
			assertTrue("download not finished in 10 s", System.currentTimeMillis() < end);
			// Applies the RemoteViews into a fresh parent to read the rate text as it is currently
			// set.
			TextView rate = (TextView) find(shown.contentView.apply(host, new FrameLayout(host)), R.id.rate);
			if (!rates.contains(rate.getText().toString())) {
				rates.add(rate.getText().toString());
			}
			// Running one task at a time, rather than idling the whole looper, lets intermediate
			// progress updates be seen. When nothing is queued, a 10 ms sleep gives the download
			// worker time.
			if (!ShadowLooper.shadowMainLooper().isIdle()) {
				ShadowLooper.shadowMainLooper().runOneTask();
			} else {
				Thread.sleep(10);
			}
		}
		// At least two distinct rates must have been seen, and the last one must match one or two
		// digits without a leading zero, i.e. 1% to 99%. For example, "47%" passes, while "0%" and
		// "100%" do not.
		assertTrue(rates.toString(), rates.size() >= 2 && rates.get(rates.size() - 1).matches("[1-9][0-9]?%"));
		assertEquals(appName, shadowOf(shown).getContentTitle().toString());
		assertEquals(host.getString(R.string.app_update_bg_download_complete_text), shadowOf(shown).getContentText().toString());
		// The completion toast is queued on the main looper, so the looper is idled before the
		// toast is read.
		ShadowLooper.idleMainLooper();
		assertEquals(appName + host.getString(R.string.app_update_bg_download_complete), ShadowToast.getTextOfLatestToast());
		assertArrayEquals(apk, Files.readAllBytes(new File(Environment.getExternalStorageDirectory(), "campus-2.1.apk").toPath()));
		// Once the download has ended, the handle must no longer report a download in progress.
		assertFalse(NotificationDownloadHandle.isDownloading(host));
	}
}
