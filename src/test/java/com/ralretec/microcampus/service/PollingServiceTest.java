package com.ralretec.microcampus.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import backend.BackendServer;

import com.alibaba.fastjson.JSONObject;
import com.ralretec.microcampus.BootBroadcastReceiver;
import com.ralretec.microcampus.TestBackend;
import com.ralretec.microcampus.util.AlarmHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ServiceController;

/** Boot starts the polling (and arms its alarm); new FeiYoung items on the server show as a notification. */
@RunWith(RobolectricTestRunner.class)
public class PollingServiceTest {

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

}
