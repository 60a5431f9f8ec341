package com.ralretec.microcampus.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import backend.BackendServer;

import com.alibaba.fastjson.JSONObject;
import com.ralretec.microcampus.BootBroadcastReceiver;
import com.ralretec.microcampus.LaunchApp;
import com.ralretec.microcampus.TestBackend;
import com.ralretec.microcampus.ui.feiyoung.FeiYoungActivity;
import com.ralretec.microcampus.util.AlarmHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

/** Boot starts the polling (and arms its alarm); new FeiYoung items on the server show as a notification. */
@RunWith(RobolectricTestRunner.class)
public class PollingServiceTest {

	@After
	public void tearDown() throws Exception {
		TestBackend.disconnectChat();
	}

	@Test
	public void bootPollsFeiYoungListAndNotifiesNewItems() throws Exception {
		BackendServer server = TestBackend.start();
		server.store().clear();
		for (String title : new String[] { "Free data", "Movie night" }) {
			JSONObject item = new JSONObject();
			item.put("id", server.store().nextId());
			item.put("title", title);
			server.store().table("feiYoung").add(item);
		}
		Application app = RuntimeEnvironment.getApplication();

		new BootBroadcastReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
		Intent started = Shadows.shadowOf(app).getNextStartedService();
		assertEquals(PollingService.class.getName(), started.getComponent().getClassName());
		AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		assertTrue(Shadows.shadowOf(alarms).getScheduledAlarms().stream().anyMatch(alarm -> alarm.operation != null
				&& AlarmHelper.ACTION_POLLING.equals(Shadows.shadowOf(alarm.operation).getSavedIntent().getAction())));

		ServiceController<PollingService> service = Robolectric.buildService(PollingService.class, started).create().startCommand(0, 1);
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		TestBackend.waitFor(() -> Shadows.shadowOf(notifications).getNotification(1234567891) != null);
		assertEquals("有2个新的飞Young礼包，快来看看吧", String.valueOf(Shadows.shadowOf(notifications).getNotification(1234567891).tickerText));
		service.destroy();
	}

	@Test
	@Config(qualifiers = "zh-rCN-w360dp-h640dp")
	public void bootNotifiesNewGiftsWhichOpenFeiYoung() throws Exception {
		LaunchApp app = new LaunchApp();
		app.start();
		app.run(LaunchApp.LI + ",@boot");
		NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		Notification gifts = Shadows.shadowOf(notifications).getNotification(1234567891);
		assertEquals("校园云-飞Young礼包", String.valueOf(gifts.extras.getCharSequence(Notification.EXTRA_TITLE)));
		assertEquals("有2个新的飞Young礼包，快来看看吧", String.valueOf(gifts.extras.getCharSequence(Notification.EXTRA_TEXT)));
		app.run("@notification#0");
		assertTrue(app.current() instanceof FeiYoungActivity);
	}
}
