/*
 * Backend stand-in (see BackendServer): accounts. Registration and password reset by SMS code
 * (command 5301 with its "action" steps), the profile step and the people-you-may-know list, login
 * (commands 12 and 1201), choosing and binding a school (6301) and a city (6901), on the stored
 * accounts. The SMS code that the stand-in "sends" is kept with the phone number; a test reads it
 * from the store as a user reads the message. Schools ("campuses") and cities start empty: a test
 * stores what it needs; a school row may hold its app tiles ("resources"), which the login answer
 * hands on (for a user bound to a city, the city's tiles), and its portal page ("portal"), which
 * the login and the school's binding answer. The push receipt (restful/message/notifyCallback) is
 * stored too.
 */
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ralretec.microcampus.http.ProtocolElement;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Random;

final class AccountHandlers {

	static final String USERS = "users";
	static final String CODES = "smsCodes";
	static final String CAMPUSES = "campuses";
	static final String CITIES = "cities";
	static final String FOLLOWS = "follows";
	static final String PUSH_RECEIPTS = "pushReceipts";
	static final String FEIYOUNG = "feiYoung";
	/** Schools per page of a search, recommendations per page. */
	static final int PAGE_SIZE = 10;
	/** The school changes that a new user has. */
	static final int CAMPUS_CHANGES = 3;
	private static final Random RANDOM = new Random();

	static void register(BackendServer server) {
		ChatServer.register(server);
		// The FeiYoung list that PollingService polls and FeiYoungActivity shows: the stored items
		// ("feiYoung": id, title, contentUrl) newer than "newId", Base64 of {item: [...]}.
		server.command(ProtocolElement.CMD_FEIYOUNG_NEW, "1", (request, store) -> {
			JSONArray items = new JSONArray();
			for (JSONObject row : store.table(FEIYOUNG)) {
				if (row.getIntValue("id") > parseInt(extra(request, "newId"))) {
					items.add(row);
				}
			}
			JSONObject list = new JSONObject();
			list.put("item", items);
			return result(base64(list.toJSONString()));
		});
		// Action 1 (register) refuses a number that is registered; action 9 (reset) sends the code
		// to any number, since step B of the reset offers to register an unknown one.
		BackendServer.Command sendCode = (request, store) -> {
			String phone = extra(request, "phoneNumber");
			boolean registered = store.find(USERS, "mobile", phone) != null;
			boolean reset = "9".equals(extra(request, "action"));
			if (phone == null || phone.isEmpty()) {
				return result("2");
			}
			if (registered && !reset) {
				return result("1");
			}
			JSONObject code = store.find(CODES, "mobile", phone);
			if (code == null) {
				code = new JSONObject();
				code.put("mobile", phone);
				store.table(CODES).add(code);
			}
			code.put("code", String.format("%06d", RANDOM.nextInt(1000000)));
			code.put("verified", false);
			return result("0");
		};
		BackendServer.Command checkCode = (request, store) -> {
			String phone = extra(request, "phoneNumber");
			JSONObject code = store.find(CODES, "mobile", phone);
			boolean ok = code != null && code.getString("code").equals(extra(request, "securityCode"));
			if (ok) {
				code.put("verified", true);
			}
			JSONObject answer = result(ok ? "0" : "1");
			answer.put("message", ok ? "" : "验证码错误,请重新获取");
			answer.getJSONObject("extra").put("isRegister", String.valueOf(store.find(USERS, "mobile", phone) != null));
			return answer;
		};
		// A password is set only for a number whose SMS code was checked; the code is then spent.
		BackendServer.Command setPassword = (request, store) -> {
			String phone = extra(request, "phoneNumber");
			String password = extra(request, "password");
			if (phone == null || phone.isEmpty() || password == null || password.isEmpty()) {
				throw new BackendServer.Fault(ProtocolElement.ERROR_ILLEGAL_ARGUMENT, "手机号或密码为空");
			}
			JSONObject code = store.find(CODES, "mobile", phone);
			if (code == null || !code.getBooleanValue("verified")) {
				JSONObject answer = result("1");
				answer.put("message", "请先验证手机号");
				return answer;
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
			store.table(CODES).remove(code);
			return result("0");
		};
		server.command(5301, "1", sendCode);
		server.command(5301, "9", sendCode);
		server.command(5301, "2", checkCode);
		server.command(5301, "11", checkCode);
		server.command(5301, "3", setPassword);
		server.command(5301, "10", setPassword);
		// Step D: name, sex and school of the new account; the answer holds the first page of
		// people of that school.
		server.command(5301, "4", (request, store) -> {
			JSONObject user = store.find(USERS, "mobile", extra(request, "phoneNumber"));
			if (user == null) {
				JSONObject answer = result("1");
				answer.put("message", "该号码未注册");
				return answer;
			}
			user.put("name", extra(request, "name"));
			user.put("sex", extra(request, "sex"));
			user.put("campusCode", extra(request, "campusCode"));
			user.put("campusName", extra(request, "campusName"));
			return recommendPage(store, user.getString("mobile"), user.getString("campusCode"), 0);
		});
		server.command(5301, "5", (request, store) -> recommendPage(store, request.getString("userId"),
				extra(request, "campusCode"), parseInt(extra(request, "pageNum"))));
		// Follows the chosen people ("recommends": the Recommend rows the user ticked).
		server.command(5301, "6", (request, store) -> {
			JSONObject user = store.find(USERS, "mobile", extra(request, "permit"));
			if (user == null) {
				JSONObject answer = result("1");
				answer.put("message", "该号码未注册");
				return answer;
			}
			JSONArray chosen = JSON.parseArray(extra(request, "recommends"));
			for (int i = 0; chosen != null && i < chosen.size(); i++) {
				JSONObject follow = new JSONObject();
				follow.put("follower", user.getString("mobile"));
				follow.put("name", chosen.getJSONObject(i).getString("name"));
				store.table(FOLLOWS).add(follow);
			}
			return result("0");
		});

		BackendServer.Command login = (request, store) -> {
			JSONObject user = store.find(USERS, "mobile", request.getString("userId"));
			if (user == null) {
				throw new BackendServer.Fault(ProtocolElement.ERROR_LOGIN, "用户不存在");
			}
			if (!user.getString("password").equals(request.getString("userPassword"))) {
				throw new BackendServer.Fault(ProtocolElement.ERROR_LOGIN, "用户名或密码错误");
			}
			JSONObject answer = result("0");
			answer.getJSONObject("extra").put("loginUserInfo", base64(loginUserInfo(store, user).toJSONString()));
			answer.getJSONObject("extra").put("portalUrl", base64(JSON.toJSONString(portalUrl(store.find(CAMPUSES, "code", user.getString("campusCode"))))));
			return answer;
		};
		server.command(12, null, login);
		server.command(1201, null, login);

		// Schools: 1 searches by name, page by page; 2 checks that a school takes this phone
		// ("0" yes); 3 binds the logged-in user to it and answers the user as after a login,
		// which costs a user who had a school one change; 4 answers the changes left.
		server.command(6301, "1", (request, store) -> {
			String keyword = extra(request, "keyword");
			List<JSONObject> found = new ArrayList<JSONObject>();
			for (JSONObject campus : store.table(CAMPUSES)) {
				if (keyword == null || campus.getString("name").contains(keyword)) {
					found.add(campus);
				}
			}
			int page = parseInt(extra(request, "pageNumber"));
			JSONArray data = new JSONArray();
			for (int i = page * PAGE_SIZE; i < found.size() && i < (page + 1) * PAGE_SIZE; i++) {
				JSONObject campus = new JSONObject();
				campus.put("code", found.get(i).getString("code"));
				campus.put("name", found.get(i).getString("name"));
				campus.put("isServiceInfo", found.get(i).getIntValue("isServiceInfo"));
				data.add(campus);
			}
			JSONObject campuses = new JSONObject();
			campuses.put("totalPage", (found.size() + PAGE_SIZE - 1) / PAGE_SIZE);
			campuses.put("data", data);
			JSONObject answer = result(base64(campuses.toJSONString()));
			return answer;
		});
		server.command(6301, "2", (request, store) -> {
			JSONObject campus = store.find(CAMPUSES, "code", extra(request, "campusCode"));
			if (campus == null) {
				JSONObject answer = result(base64("2"));
				answer.put("message", "该学校不存在");
				return answer;
			}
			return result(base64("0"));
		});
		server.command(6301, "3", (request, store) -> {
			JSONObject user = loggedIn(request, store);
			JSONObject campus = store.find(CAMPUSES, "code", extra(request, "campusCode"));
			if (campus == null) {
				JSONObject answer = result(base64("0"));
				answer.put("message", "该学校不存在");
				return answer;
			}
			if (user.getString("campusCode") != null && !user.getString("campusCode").isEmpty()) {
				user.put("campusChanges", campusChanges(user) - 1);
			}
			user.put("campusCode", campus.getString("code"));
			user.put("campusName", campus.getString("name"));
			user.put("userType", campus.containsKey("userType") ? campus.getString("userType") : "1");
			user.remove("cityId");
			JSONObject answer = result(base64(loginUserInfo(store, user).toJSONString()));
			answer.getJSONObject("extra").put("portalUrl", portalUrl(campus));
			return answer;
		});
		server.command(6301, "4", (request, store) -> result(base64(String.valueOf(campusChanges(loggedIn(request, store))))));

		// Cities: 2 gives the list when the app's copy (its MD5 "digest") differs; 1 binds the
		// logged-in user to a city and answers the city's app tiles (table "cityResources": cityId
		// and the tile's fields, as a school row holds its "resources").
		server.command(6901, "2", (request, store) -> {
			JSONArray cities = new JSONArray();
			for (JSONObject city : store.table(CITIES)) {
				cities.add(city);
			}
			String json = cities.toJSONString();
			boolean update = !md5(json).equals(extra(request, "digest"));
			JSONObject answer = result(update ? base64(json) : "");
			answer.put("hasUpdate", update);
			return answer;
		});
		server.command(6901, "1", (request, store) -> {
			JSONObject user = loggedIn(request, store);
			JSONObject city = store.find(CITIES, "cityId", extra(request, "cityId"));
			if (city == null) {
				JSONObject answer = result("1");
				answer.put("message", "该城市不存在");
				return answer;
			}
			user.put("cityId", city.getLongValue("cityId"));
			JSONObject answer = result("0");
			answer.getJSONObject("extra").put("virtualCampusCode", "V" + city.getString("cityId"));
			answer.getJSONObject("extra").put("ucResourceList", cityResources(store, city.getString("cityId")).toJSONString());
			return answer;
		});

		// A push was received: the app reports its message id (JPushUtils.saveNotificationId).
		server.route("/restful/message/notifyCallback.shtml", (method, path, query, body, store) -> {
			JSONObject receipt = new JSONObject();
			receipt.putAll(query);
			store.table(PUSH_RECEIPTS).add(receipt);
			JSONObject answer = new JSONObject();
			answer.put("result", "0");
			return answer;
		});
	}

	/** The school changes left to a user ("campusChanges"); a user without a count has the default. */
	static int campusChanges(JSONObject user) {
		return user.containsKey("campusChanges") ? user.getIntValue("campusChanges") : CAMPUS_CHANGES;
	}

	/** The user of the request's userId and password; another request answers "login again" (-1). */
	static JSONObject loggedIn(JSONObject request, BackendServer.Store store) throws BackendServer.Fault {
		JSONObject user = store.find(USERS, "mobile", request.getString("userId"));
		if (user == null || !user.getString("password").equals(request.getString("userPassword"))) {
			throw new BackendServer.Fault(ProtocolElement.ERROR_USER_INEXIT, "账号身份已过期,请重新登录.");
		}
		return user;
	}

	/** One page of the people of that school, the asking user left out, as Recommends JSON. */
	static JSONObject recommendPage(BackendServer.Store store, String mobile, String campusCode, int page) {
		List<JSONObject> people = new ArrayList<JSONObject>();
		for (JSONObject other : store.table(USERS)) {
			if (campusCode != null && campusCode.equals(other.getString("campusCode")) && !other.getString("mobile").equals(mobile)) {
				people.add(other);
			}
		}
		JSONArray list = new JSONArray();
		for (int i = page * PAGE_SIZE; i < people.size() && i < (page + 1) * PAGE_SIZE; i++) {
			JSONObject recommend = new JSONObject();
			recommend.put("name", people.get(i).getString("name"));
			recommend.put("gender", people.get(i).getString("sex"));
			recommend.put("campusName", people.get(i).getString("campusName"));
			list.add(recommend);
		}
		JSONObject recommends = new JSONObject();
		recommends.put("total", people.size());
		recommends.put("list", list);
		JSONObject answer = result("0");
		answer.getJSONObject("extra").put("recommend", recommends.toJSONString());
		answer.getJSONObject("extra").put("pageNum", String.valueOf(page + 1));
		return answer;
	}

	/** The login answer's user: id, campus, profile and app resources, as LoginHelper reads them. */
	static JSONObject loginUserInfo(BackendServer.Store store, JSONObject user) {
		JSONObject campus = new JSONObject();
		campus.put("code", user.getString("campusCode"));
		campus.put("name", user.getString("campusName"));
		JSONObject school = store.find(CAMPUSES, "code", user.getString("campusCode"));
		if (school != null) {
			campus.put("city", school.getString("city"));
			campus.put("cityId", school.getLongValue("cityId"));
			campus.put("provinceId", school.getLongValue("provinceId"));
		}
		JSONObject detail = new JSONObject();
		detail.put("mobile", user.getString("mobile"));
		detail.put("permit", user.getString("mobile"));
		detail.put("name", user.getString("name"));
		detail.put("sex", user.getString("sex"));
		// The rest of the stored profile (MeHandlers' fields), which LoginHelper saves over the app's copy.
		detail.put("logo", user.getString("logo"));
		detail.put("faculty", user.getString("faclty"));
		detail.put("classesName", user.getString("classes"));
		detail.put("entranceYear", user.getString("entranceYear"));
		detail.put("educationBg", user.getString("educationBg"));
		JSONObject info = new JSONObject();
		info.put("currentUserId", user.getLongValue("id"));
		info.put("userType", user.getString("userType"));
		info.put("netType", "1");
		info.put("signed", SettingsHandlers.signed(store, user, SettingsHandlers.today()) ? "1" : "0");
		info.put("campus", campus);
		info.put("customDetail", detail);
		// The school's app tiles, by group ("1" to "4"), as the school row holds them; a user bound
		// to a city has the city's tiles and virtual campus instead, as 6901:1 answered them.
		info.put("resources", school != null && school.containsKey("resources") ? school.getJSONObject("resources") : new JSONObject());
		if (user.containsKey("cityId")) {
			JSONObject city = store.find(CITIES, "cityId", user.getString("cityId"));
			info.put("cityId", user.getString("cityId"));
			info.put("cityName", city == null ? null : city.getString("cityName"));
			JSONObject resources = new JSONObject();
			resources.put("1", cityResources(store, user.getString("cityId")));
			info.put("resources", resources);
			info.put("virtualCampusCode", "V" + user.getString("cityId"));
		}
		return info;
	}

	/** The school's portal page ("portal": a path is on the stand-in), "" when it has none. */
	static String portalUrl(JSONObject campus) {
		String portal = campus == null ? null : campus.getString("portal");
		return portal == null ? "" : portal.startsWith("/") ? BackendServer.URL + portal : portal;
	}

	/** The city's app tiles (table "cityResources": cityId and the tile's fields). */
	static JSONArray cityResources(BackendServer.Store store, String cityId) {
		JSONArray resources = new JSONArray();
		for (JSONObject resource : store.table("cityResources")) {
			if (cityId.equals(resource.getString("cityId"))) {
				resources.add(resource);
			}
		}
		return resources;
	}

	static String extra(JSONObject request, String key) {
		JSONObject extra = request.getJSONObject("extra");
		return extra == null ? null : extra.getString(key);
	}

	/** An answer with the "result" extra and an empty message (the app calls isEmpty() on it). */
	static JSONObject result(String result) {
		JSONObject extra = new JSONObject();
		extra.put("result", result);
		JSONObject answer = new JSONObject();
		answer.put("extra", extra);
		answer.put("message", "");
		return answer;
	}

	static String base64(String text) {
		return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
	}

	static int parseInt(String text) {
		try {
			return text == null ? 0 : Integer.parseInt(text.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	static String md5(String text) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
				hex.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
			}
			return hex.toString();
		} catch (Exception e) {
			return "";
		}
	}

	private AccountHandlers() {
	}
}
