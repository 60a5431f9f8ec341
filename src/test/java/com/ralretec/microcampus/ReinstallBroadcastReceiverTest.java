/*
 * Feeds ReinstallBroadcastReceiver a package-added broadcast naming this app's own package, then
 * checks its three effects through Robolectric shadows: an alarm is scheduled, the app version
 * string is saved in the default shared preferences under app_check_alarm_version, and the splash
 * screen is the next activity started.
 */
package com.ralretec.microcampus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;

import com.ralretec.microcampus.ui.welcome.SaplshActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** Installing the app over itself re-arms the update alarm, keeps the version and opens the splash. */
@RunWith(RobolectricTestRunner.class)
public class ReinstallBroadcastReceiverTest {

	@Before
	public void setUp() throws Exception {
		// Puts the app's singletons and server settings on this test's Application before the
		// receiver reads them.
		TestBackend.start();
	}

	@Test
	public void ownReinstallArmsUpdateAlarmAndOpensSplash() {
		Context context = RuntimeEnvironment.getApplication();
		// The package: data URI carries the app's own name, as the broadcast for a reinstall of
		// this app itself does.
		Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + context.getPackageName()));
		new ReinstallBroadcastReceiver().onReceive(context, added);

		AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		assertNotNull(Shadows.shadowOf(alarms).getNextScheduledAlarm());
		assertEquals(context.getString(R.string.app_version), PreferenceManager.getDefaultSharedPreferences(context)
				.getString("app_check_alarm_version", null));
		// Reads from the Application's shadow, since the receiver starts the splash from the
		// context it was handed.
		Intent splash = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(SaplshActivity.class.getName(), splash.getComponent().getClassName());
	}
}
