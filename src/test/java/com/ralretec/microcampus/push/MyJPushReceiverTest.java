/*
 * Calls MyJPushReceiver.onReceive with hand-built intents and, through LaunchApp, taps pushes
 * after a full app start. extra() serializes a message object and places that string under
 * "result", which is the nested form the receiver gets in EXTRA_EXTRA. open() delivers an
 * opened-notification intent and returns the class name of the activity the receiver started. The
 * LaunchApp tests run scripted steps and read the action bar title of each screen reached.
 */
package com.ralretec.microcampus.push;

import static com.ralretec.microcampus.ui.account.AccountTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import backend.BackendServer;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSONObject;
import com.ralretec.microcampus.LaunchApp;
import com.ralretec.microcampus.TestBackend;
import com.ralretec.microcampus.storage.AppPreference;
import com.ralretec.microcampus.storage.UserPreference;
import com.ralretec.microcampus.ui.account.LoginActivity;
import com.ralretec.microcampus.ui.common.WebViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

/** Push: a received notification is kept and reported; opening one opens the screen its type names. */
@RunWith(RobolectricTestRunner.class)
public class MyJPushReceiverTest {

	private BackendServer server;
	private Application app;

	@Before
	public void setUp() throws Exception {
		server = TestBackend.start();
		server.store().clear();
		app = RuntimeEnvironment.getApplication();
	}

	/**
	 * The message is turned into a string and then stored as a value, so the receiver must parse
	 * twice. With fastjson's default settings, a null command is left out of that string.
	 */
	private static String extra(String command, String content) {
		JSONObject message = new JSONObject();
		message.put("messageId", 7);
		message.put("command", command);
		message.put("content", content);
		message.put("title", "通知");
		JSONObject json = new JSONObject();
		json.put("result", message.toJSONString());
		return json.toJSONString();
	}

	private String open(String command, String content) {
		Intent intent = new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).putExtra(JPushInterface.EXTRA_EXTRA, extra(command, content)).putExtra(JPushInterface.EXTRA_MSG_ID, "m7");
		new MyJPushReceiver().onReceive(app, intent);
		// getNextStartedActivity removes the intent it returns, so each open() call sees only its
		// own launch.
		return Shadows.shadowOf(app).getNextStartedActivity().getComponent().getClassName();
	}

	/** A push with no command opens its page; an unknown command opens the tabs. */
	@Test
	public void openedNotificationWithoutAKnownCommand() {
		// Both routing checks below run with the user marked as logged in.
		UserPreference.getInstance().setLoginSuccess(true);
		assertEquals(WebViewActivity.class.getName(), open(null, "http://127.0.0.1/notice"));
		assertEquals("com.ralretec.microcampus.ui.homepage.MainTabActivity", open("9999", ""));
	}

	@After
	public void tearDown() throws InterruptedException {
		// Disconnects the test backend's chat after every test, whether it passed or failed.
		TestBackend.disconnectChat();
	}

	/** The device's part of a tapped push with this command (LaunchApp's @push step), after a comma. */
	private static String push(String command) {
		// The escaped quotes make "result" hold a JSON string, in the same nested form extra()
		// builds. For example, push("39") yields ,@push={"result":"{\"command\":\"39\"}"}.
		return ",@push={\"result\":\"{\\\"command\\\":\\\"" + command + "\\\"}\"}";
	}

	private static String title(LaunchApp launch) {
		return ((TextView) launch.view("actionbar_title")).getText().toString();
	}

	@Test
	@Config(qualifiers = "zh-rCN-w360dp-h640dp")
	public void tappedPushOpensItsScreenFromTheStart() throws Exception {
		LaunchApp launch = new LaunchApp();
		launch.start();
		// LaunchApp.LI comes first, so the first push is tapped while signed in. Each later run
		// presses back before tapping the next command.
		launch.run(LaunchApp.LI + push("3001"));
		assertEquals("飞Young活动", title(launch));
		launch.run("@back" + push("6601"));
		assertEquals("与我相关", title(launch));
		launch.run("@back" + push("39"));
		assertEquals("我的消息", title(launch));
		launch.run("@back" + push("6602"));
		assertEquals("消息", title(launch));
	}

	@Test
	@Config(qualifiers = "zh-rCN-w360dp-h640dp")
	public void tappedPushLoggedOutLeavesTheLoginScreen() throws Exception {
		LaunchApp launch = new LaunchApp();
		launch.start();
		// These steps pass the pages and the welcome button without logging in, and the push
		// tapped then still leaves LoginActivity in front.
		launch.run("@page,@page,@page,@page,welcome_button" + push("39"));
		assertEquals(LoginActivity.class, launch.current().getClass());
		assertEquals("登录", title(launch));
	}

	@Test
	public void receivedNoticeKeepsItsIdAndIsReported() throws Exception {
		// The notification id 5 is expected to be kept under a key built from the command,
		// "39_notification_id".
		Intent intent = new Intent(JPushInterface.ACTION_NOTIFICATION_RECEIVED).putExtra(JPushInterface.EXTRA_EXTRA, extra("39", "")).putExtra(JPushInterface.EXTRA_NOTIFICATION_ID, 5);
		new MyJPushReceiver().onReceive(app, intent);
		assertEquals(5, AppPreference.getInstance().getExternalStatus("39_notification_id"));
		// The receipt is reported from a worker thread, so the test waits for the backend's first
		// row. That row's messageId is the 7 from extra(), read as a string.
		waitFor(() -> !server.store().table("pushReceipts").isEmpty());
		assertEquals("7", server.store().table("pushReceipts").get(0).getString("messageId"));
	}
}
