/*
 * Backend stand-in (see BackendServer): accounts. Registration and password reset by SMS code
 * (command 5301 with its "action" steps), and login (commands 12 and 1201), on the stored
 * accounts. The SMS code that the stand-in "sends" is kept with the phone number; a test reads it
 * from the store as a user reads the message.
 */
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ralretec.microcampus.http.ProtocolElement;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Random;

final class AccountHandlers {

	static final String USERS = "users";
	static final String CODES = "smsCodes";
	private static final Random RANDOM = new Random();

	static void register(BackendServer server) {
		BackendServer.Command sendCode = (request, store) -> {
			String phone = extra(request, "phoneNumber");
			boolean registered = store.find(USERS, "mobile", phone) != null;
			boolean reset = "9".equals(extra(request, "action"));
			if (registered && !reset) {
				return result("1");
			}
			if (!registered && reset) {
				throw new BackendServer.Fault(ProtocolElement.ERROR_USER_INEXIT, "该号码未注册");
			}
			JSONObject code = store.find(CODES, "mobile", phone);
			if (code == null) {
				code = new JSONObject();
				code.put("mobile", phone);
				store.table(CODES).add(code);
			}
			code.put("code", String.format("%06d", RANDOM.nextInt(1000000)));
			return result("0");
		};
		BackendServer.Command checkCode = (request, store) -> {
			String phone = extra(request, "phoneNumber");
			JSONObject code = store.find(CODES, "mobile", phone);
			boolean ok = code != null && code.getString("code").equals(extra(request, "securityCode"));
			JSONObject answer = result(ok ? "0" : "1");
			answer.put("message", ok ? "" : "验证码错误,请重新获取");
			answer.getJSONObject("extra").put("isRegister", String.valueOf(store.find(USERS, "mobile", phone) != null));
			return answer;
		};
		BackendServer.Command setPassword = (request, store) -> {
			String phone = extra(request, "phoneNumber");
			String password = extra(request, "password");
			if (phone == null || phone.isEmpty() || password == null || password.isEmpty()) {
				throw new BackendServer.Fault(ProtocolElement.ERROR_ILLEGAL_ARGUMENT, "手机号或密码为空");
			}
			JSONObject user = store.find(USERS, "mobile", phone);
			if (user == null) {
				user = new JSONObject();
				user.put("id", store.nextId());
				user.put("mobile", phone);
				user.put("campusCode", "");
				user.put("campusName", "");
				user.put("userType", "1");
				store.table(USERS).add(user);
			}
			user.put("password", password);
			store.table(CODES).remove(store.find(CODES, "mobile", phone));
			return result("0");
		};
		server.command(5301, "1", sendCode);
		server.command(5301, "9", sendCode);
		server.command(5301, "2", checkCode);
		server.command(5301, "11", checkCode);
		server.command(5301, "3", setPassword);
		server.command(5301, "10", setPassword);
		BackendServer.Command login = (request, store) -> {
			JSONObject user = store.find(USERS, "mobile", request.getString("userId"));
			if (user == null) {
				throw new BackendServer.Fault(ProtocolElement.ERROR_USER_INEXIT, "用户不存在");
			}
			if (!user.getString("password").equals(request.getString("userPassword"))) {
				throw new BackendServer.Fault(ProtocolElement.ERROR_LOGIN, "用户名或密码错误");
			}
			JSONObject answer = result("0");
			answer.getJSONObject("extra").put("loginUserInfo", base64(loginUserInfo(user).toJSONString()));
			answer.getJSONObject("extra").put("portalUrl", base64(JSON.toJSONString("")));
			return answer;
		};
		server.command(12, null, login);
		server.command(1201, null, login);
	}

	/** The login answer's user: id, campus, profile and app resources, as LoginHelper reads them. */
	static JSONObject loginUserInfo(JSONObject user) {
		JSONObject campus = new JSONObject();
		campus.put("code", user.getString("campusCode"));
		campus.put("name", user.getString("campusName"));
		JSONObject detail = new JSONObject();
		detail.put("mobile", user.getString("mobile"));
		detail.put("name", user.getString("name"));
		JSONObject info = new JSONObject();
		info.put("currentUserId", user.getLongValue("id"));
		info.put("userType", user.getString("userType"));
		info.put("netType", "1");
		info.put("signed", "0");
		info.put("campus", campus);
		info.put("customDetail", detail);
		info.put("resources", new JSONObject());
		return info;
	}

	static String extra(JSONObject request, String key) {
		JSONObject extra = request.getJSONObject("extra");
		return extra == null ? null : extra.getString(key);
	}

	static JSONObject result(String result) {
		JSONObject extra = new JSONObject();
		extra.put("result", result);
		JSONObject answer = new JSONObject();
		answer.put("extra", extra);
		return answer;
	}

	static String base64(String text) {
		return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
	}

	private AccountHandlers() {
	}
}
