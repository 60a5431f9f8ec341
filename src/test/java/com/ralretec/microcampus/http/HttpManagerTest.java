/*
 * Walks an account through three steps of one request command, reading the SMS code that the
 * backend stored. It then logs in first with a wrong password and then with the right one. post()
 * copies name/value pairs into the request's extra map, serializes the request and sends it with
 * HttpManager.post. It then parses the JSON reply.
 */
package com.ralretec.microcampus.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import backend.BackendServer;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ralretec.microcampus.TestBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * The wire format: a request posted through HttpManager reaches the backend stand-in, and its
 * answer, computed from the stand-in's stored accounts, comes back decoded.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpManagerTest {

	private BackendServer server;

	@Before
	public void setUp() throws Exception {
		server = TestBackend.start();
		// Clearing the store means each test starts with no accounts and no SMS codes.
		server.store().clear();
	}

	private JSONObject post(RequestData data, String... extras) throws Exception {
		// Extras are read as name, value pairs; an odd count would index past the end on the last
		// name.
		for (int i = 0; i < extras.length; i += 2) {
			data.getExtra().put(extras[i], extras[i + 1]);
		}
		return JSON.parseObject(HttpManager.post(BackendServer.URL, data.toJsonString()));
	}

	private String register(String... extras) throws Exception {
		RequestData data = new RequestData();
		data.setCommand(5301);
		// The outcome of each step is the "result" string inside the reply's extra object.
		return post(data, extras).getJSONObject("extra").getString("result");
	}

	@Test
	public void registersThenLogsInAgainstStoredAccount() throws Exception {
		String phone = "13800000001";
		assertEquals("0", register("action", "1", "phoneNumber", phone));
		String code = server.store().find("smsCodes", "mobile", phone).getString("code");
		// Appending a digit makes the code wrong, so this step answers "1", while the exact code
		// on the next line answers "0".
		assertEquals("1", register("action", "2", "phoneNumber", phone, "securityCode", code + "9"));
		assertEquals("0", register("action", "2", "phoneNumber", phone, "securityCode", code));
		register("action", "3", "phoneNumber", phone, "password", "secret1");

		RequestData login = new RequestData();
		login.setCommand(1201);
		login.setUserId(phone);
		login.setUserPassword("wrong");
		JSONObject refused = post(login);
		// A refused login answers with command 0 and an error code instead of a nonzero command.
		assertEquals(0, refused.getIntValue("command"));
		assertEquals(ProtocolElement.ERROR_LOGIN, refused.getIntValue("errorCode"));

		login.setUserPassword("secret1");
		JSONObject answer = post(login);
		assertNotEquals(0, answer.getIntValue("command"));
		// loginUserInfo is Base64-encoded UTF-8 JSON. Decoding it yields the account details,
		// whose mobile must equal the phone that registered.
		String info = new String(Base64.getDecoder().decode(answer.getJSONObject("extra").getString("loginUserInfo")),
				StandardCharsets.UTF_8);
		assertEquals(phone, JSON.parseObject(info).getJSONObject("customDetail").getString("mobile"));
	}
}
