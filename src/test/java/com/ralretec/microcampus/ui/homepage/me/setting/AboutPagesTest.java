/*
 * Tests the about screen and the pages it opens. Pages are rows in the backend's "pages" table,
 * keyed by name. The service terms appear as text in a TextView, while the FAQ is loaded into a
 * WebView from a backend URL that the test fetches again over HTTP to check its content. The last
 * test presses the menu key ten times to reach the server-setting screen, switches to the alpha
 * server at a typed address, and checks the saved preferences and the alarm that relaunches the
 * splash screen.
 */
package com.ralretec.microcampus.ui.homepage.me.setting;

import static org.junit.Assert.assertEquals;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import backend.BackendServer;

import com.alibaba.fastjson.JSONObject;
import com.ralretec.microcampus.MicroCampusApp;
import com.ralretec.microcampus.R;
import com.ralretec.microcampus.TestBackend;
import com.ralretec.microcampus.storage.AppPreference;
import com.ralretec.microcampus.ui.account.AccountTestSupport;
import com.ralretec.microcampus.ui.welcome.SaplshActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

/** The about screen: service terms and FAQ pages from the stand-in, and the hidden server setting. */
@RunWith(RobolectricTestRunner.class)
public class AboutPagesTest {

	private BackendServer server;

	@Before
	public void setUp() throws Exception {
		server = TestBackend.start();
		server.store().clear();
		AccountTestSupport.storeUser(server, "13800000001", "secret", null);
		AccountTestSupport.signIn("13800000001", "secret");
	}

	/**
	 * Adds a page row with a name and content; after setUp's clear, rows added here are the only
	 * pages the screens can find.
	 */
	private void storePage(String name, String content) {
		JSONObject page = new JSONObject();
		page.put("name", name);
		page.put("content", content);
		server.store().table("pages").add(page);
	}

	@Test
	public void serviceTermsShowTheStoredText() throws Exception {
		storePage("serviceTerms", "Use the campus app kindly.");
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
		about.findViewById(R.id.about_layout_service_term).performClick();
		// The intent the about screen started is taken and used to build the next screen, as the
		// system would.
		Intent next = AccountTestSupport.nextStarted(about);
		assertEquals(ServiceTermActivity.class.getName(), next.getComponent().getClassName());
		ServiceTermActivity terms = Robolectric.buildActivity(ServiceTermActivity.class, next).setup().get();
		assertEquals("Use the campus app kindly.", ((TextView) terms.findViewById(R.id.service_terms)).getText().toString());
	}

	@Test
	public void faqLoadsThePageTheStandInNames() throws Exception {
		storePage("faq", "How do I sign in?");
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
		about.findViewById(R.id.about_layout_question).performClick();
		Intent next = Shadows.shadowOf(about).getNextStartedActivity();
		assertEquals(FAQActivity.class.getName(), next.getComponent().getClassName());
		FAQActivity faq = Robolectric.buildActivity(FAQActivity.class, next).setup().get();
		WebView web = faq.findViewById(R.id.faq_webview);
		// The URL is loaded asynchronously, so the test waits before reading it.
		TestBackend.waitFor(() -> Shadows.shadowOf(web).getLastLoadedUrl() != null);
		String url = Shadows.shadowOf(web).getLastLoadedUrl();
		// The FAQ text is not held in the app: the WebView is pointed at the backend's page path,
		// which is BackendServer.URL plus "/page/faq" for the name faq.
		assertEquals(BackendServer.URL + "/page/faq", url);
		// The shadow WebView only records the URL it was given, so the page is fetched directly
		// here to check that the backend serves the stored content at that address.
		java.net.HttpURLConnection page = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
		String body = new String(page.getInputStream().readAllBytes(), "UTF-8");
		assertEquals(true, body.contains("How do I sign in?"));
	}

	@Test
	public void tenMenuPressesOpenServerConfigWhichStoresAlphaAndRestarts() throws Exception {
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
		// The hidden server configuration opens after ten menu-key presses.
		for (int i = 0; i < 10; i++) {
			about.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		}
		Intent next = Shadows.shadowOf(about).getNextStartedActivity();
		assertEquals(ServerConfigActivity.class.getName(), next.getComponent().getClassName());
		// The version is set to release first, so the switch to alpha is a visible change in the
		// preference.
		AppPreference.getInstance().setServerVersion(MicroCampusApp.RELEASE);
		try {
			ServerConfigActivity config = Robolectric.buildActivity(ServerConfigActivity.class, next).setup().get();
			config.findViewById(R.id.change_to_alpha).performClick();
			AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
			// The four octets go into the dialog's four fields in order; the expected URL is those
			// octets with port 8888 appended.
			String[] parts = { "127", "0", "0", "1" };
			int[] ids = { R.id.ip_1, R.id.ip_2, R.id.ip_3, R.id.ip_4 };
			for (int i = 0; i < 4; i++) {
				((EditText) dialog.findViewById(ids[i])).setText(parts[i]);
			}
			dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			// Idling the main looper runs the work posted by the positive button before the
			// preferences are read.
			org.robolectric.shadows.ShadowLooper.idleMainLooper();
			assertEquals(MicroCampusApp.ALPHA, AppPreference.getInstance().getServerVersion());
			assertEquals("http://127.0.0.1:8888", AppPreference.getInstance().getLocalServerUrl());
			AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
			// The restart is checked through the scheduled alarm: the saved intent in its
			// PendingIntent must name the splash activity.
			ShadowAlarmManager.ScheduledAlarm restart = Shadows.shadowOf(alarms).getNextScheduledAlarm();
			Intent relaunch = Shadows.shadowOf(restart.operation).getSavedIntent();
			assertEquals(SaplshActivity.class.getName(), relaunch.getComponent().getClassName());
		} finally {
			// TestBackend.start runs again in finally, even when an assertion fails, so later
			// tests start from its setup rather than from the alpha setting left here.
			TestBackend.start();
		}
	}
}
