/*
 * Exercises the XMPP chat path under Robolectric. The first test stores two users in the local
 * backend and fetches the chat token through LoginActivity.getUserToken. It then starts
 * XmppManagersService from the intent that call queues and waits until XmppManager's connection is
 * authenticated. It posts a chat message to the backend's push URL, runs XmppPushAndGetService
 * with the resulting MESSAGE_PUSH intent and checks the stored RecentMessage; a second socket
 * opened for the same account must then stop the service. The second test replays a scripted
 * LaunchApp session for the conflict dialog. tearDown disconnects the XmppManager from getInstance
 * and waits for its connection to clear, so each test starts unconnected.
 */
package com.ralretec.microcampus.xmpp;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import backend.BackendServer;

import com.alibaba.fastjson.JSONObject;
import com.ralretec.microcampus.LaunchApp;
import com.ralretec.microcampus.TestBackend;
import com.ralretec.microcampus.service.XmppPushAndGetService;
import com.ralretec.microcampus.storage.UserPreference;
import com.ralretec.microcampus.ui.account.AccountTestSupport;
import com.ralretec.microcampus.ui.account.LoginActivity;
import com.ralretec.microcampus.ui.tutor.model.RecentMessage;
import com.ralretec.microcampus.ui.tutor.model.RecentMessageDAO;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.net.Socket;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** The chat token, the XMPP service logging in to the chat stand-in, a chat message pushed to the user, a login conflict. */
@RunWith(RobolectricTestRunner.class)
public class ServiceManagerTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@After
	public void tearDown() throws Exception {
		XmppManager.getInstance(app).disconnect();
		TestBackend.waitFor(() -> XmppManager.getInstance(app).getConnection() == null);
	}

	@Test
	public void pushedChatMessageIsStoredAsRecentMessage() throws Exception {
		BackendServer server = TestBackend.start();
		server.store().clear();
		// These are set first, and the backend row for this user is created below with the same
		// stored password, so the app side and the backend agree.
		UserPreference.getInstance().setUserId("13800000032");
		UserPreference.getInstance().setUserPassword("secret2");
		JSONObject tutor = AccountTestSupport.storeUser(server, "13800000031", "secret1", null);
		// This name is later expected as the recent message's title.
		tutor.put("name", "Teacher Li");
		JSONObject me = AccountTestSupport.storeUser(server, "13800000032", UserPreference.getInstance().getUserPassword(), null);

		// As after a login with the tutor flag: the chat token, then the XMPP service.
		LoginActivity.getUserToken(app);
		// Robolectric records started services without running them, so the start queued by
		// getUserToken is picked out here and run by hand on the next line.
		Intent start = nextService(XmppManagersService.class.getName());
		Robolectric.buildService(XmppManagersService.class, start).create().startCommand(0, 1);
		TestBackend.waitFor(() -> XmppManager.getInstance(app).getConnection() != null
				&& XmppManager.getInstance(app).getConnection().isAuthenticated());

		// Sender and receiver ids come from the stored rows; the body is the text the recent
		// message must end up holding.
		post(server, "{\"data\":{\"sendUserId\":\"" + tutor.getString("id") + "\",\"sendUserType\":\"9\",\"receiverId\":\""
				+ me.getString("id") + "\",\"receiverType\":\"9\",\"body\":\"class at three\",\"format\":\"0\",\"length\":\"0\"}}");
		// The pushed message reaches the app as an intent with this action, carrying the state
		// extra checked next.
		Intent push = nextService("com.ralretec.microcampus.xmpp.action.MESSAGE_PUSH");
		assertEquals("0", push.getStringExtra("state"));
		Robolectric.buildService(XmppPushAndGetService.class, push).create().startCommand(0, 1);

		RecentMessage[] recent = new RecentMessage[1];
		// The one-element array carries the found row out of the lambda, which may only capture
		// effectively final locals.
		TestBackend.waitFor(() -> (recent[0] = RecentMessageDAO.getInstance(app).find(2, tutor.getLongValue("id"))) != null);
		assertEquals("class at three", recent[0].getText());
		assertEquals("Teacher Li", recent[0].getTitle());
		assertEquals("0", UserPreference.getInstance().getLastMessageCount());

		// The same account logging in elsewhere ends this stream with a conflict: ConflictErrorReceiver stops the service.
		try (Socket other = LaunchApp.otherPhone(me.getString("id"), UserPreference.getInstance().getAccessToken())) {
			Intent[] stopped = new Intent[1];
			// Stops are only recorded by Robolectric as well, so the test polls the shadow until
			// one appears.
			TestBackend.waitFor(() -> (stopped[0] = Shadows.shadowOf(app).getNextStoppedService()) != null);
			assertEquals(XmppManagersService.class.getName(), stopped[0].getComponent().getClassName());
		}
	}

	@Test
	@Config(qualifiers = "zh-rCN-w360dp-h640dp")
	public void loginOnAnotherPhoneWarnsAndLogsOut() throws Exception {
		// This local variable hides the Application field inside this method.
		LaunchApp app = new LaunchApp();
		app.start();
		app.run(LaunchApp.LI + ",wait,@elsewhere");
		assertEquals("您的账号已在另一部手机登录，本机将不会接收任何消息，请确认账号安全。", ((TextView) app.view("tip_content1_text")).getText().toString());
		// Confirming the warning dialog is expected to land on LoginActivity.
		app.run("btn_sure");
		assertEquals(LoginActivity.class, app.current().getClass());
	}

	/** The next service the app starts with that class or action, skipping others. */
	private Intent nextService(String classOrAction) throws InterruptedException {
		// A one-element holder, so the polling lambda can hand back the matching intent.
		Intent[] found = new Intent[1];
		TestBackend.waitFor(() -> {
			Intent next;
			// Intents that do not match are taken off the queue and lost to later calls. When none
			// matches, the lambda returns false and waitFor calls it again, which picks up
			// services started in the meantime.
			while ((next = Shadows.shadowOf(app).getNextStartedService()) != null) {
				// Action-only intents such as MESSAGE_PUSH may have no component, so the action is
				// checked first and getComponent is null-checked before its class name is read.
				if (classOrAction.equals(next.getAction())
						|| next.getComponent() != null && classOrAction.equals(next.getComponent().getClassName())) {
					found[0] = next;
					return true;
				}
			}
			return false;
		});
		return found[0];
	}

	/** The tutor's app sending a chat message through the chat host. */
	private static void post(BackendServer server, String json) throws Exception {
		// The message is sent as JSON to the backend's pushMessageForCampusUrl path under
		// BackendServer.URL.
		HttpURLConnection http = (HttpURLConnection) new URL(BackendServer.URL
				+ "/service/v1/findPrivateTutor/pushMessageForCampusUrl").openConnection();
		// HttpURLConnection gives no output stream unless output is enabled first, so this must
		// come before getOutputStream.
		http.setDoOutput(true);
		http.setRequestProperty("Content-Type", "application/json");
		try (OutputStream out = http.getOutputStream()) {
			out.write(json.getBytes(StandardCharsets.UTF_8));
		}
		// Reading the status makes the connection finish the exchange; any answer other than 200
		// fails the test.
		assertEquals(200, http.getResponseCode());
	}
}
