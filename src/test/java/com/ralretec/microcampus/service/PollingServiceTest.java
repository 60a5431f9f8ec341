/*
 * Starts the app through LaunchApp, logs in and runs a boot step, then reads the notification
 * posted under the id below from the NotificationManager shadow. The test checks its title and
 * text, taps it with a LaunchApp step and expects FeiYoungActivity in front.
 */
package com.ralretec.microcampus.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.ralretec.microcampus.LaunchApp;
import com.ralretec.microcampus.TestBackend;
import com.ralretec.microcampus.ui.feiyoung.FeiYoungActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

/** Boot starts the polling; new FeiYoung items on the server show as a notification, which opens them. */
@RunWith(RobolectricTestRunner.class)
public class PollingServiceTest {

	@After
	public void tearDown() throws Exception {
		// Disconnects the test backend's chat after the test, whether it passed or failed.
		TestBackend.disconnectChat();
	}

	@Test
	@Config(qualifiers = "zh-rCN-w360dp-h640dp")
	public void bootNotifiesNewGiftsWhichOpenFeiYoung() throws Exception {
		LaunchApp app = new LaunchApp();
		app.start();
		app.run(LaunchApp.LI + ",@boot");
		NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		Notification gifts = Shadows.shadowOf(notifications).getNotification(1234567891);
		// String.valueOf turns a missing extra into the text "null", so a mismatch fails as an
		// assertion.
		assertEquals("校园云-飞Young礼包", String.valueOf(gifts.extras.getCharSequence(Notification.EXTRA_TITLE)));
		assertEquals("有2个新的飞Young礼包，快来看看吧", String.valueOf(gifts.extras.getCharSequence(Notification.EXTRA_TEXT)));
		// Taps the posted notification through LaunchApp's notification step.
		app.run("@notification#0");
		assertTrue(app.current() instanceof FeiYoungActivity);
	}
}
