/*
 * Backend stand-in (see BackendServer): the handlers of the profile. The profile of the stored
 * accounts (command 1501: action 1 reads it, of the asking user or of "otherUserId"; 2, 3, 5..10 and
 * 12 change one field and answer Base64 "1"; 14 lists the faculties of the user's school, table
 * "faculties" {campusCode, name}); the avatar (UserDataSession's multipart POST of "permit" and "file" to
 * /smileuia/upload on the avatar port: the picture is kept as a web file (CoreHandlers), its address becomes
 * the user's "logo", which the profile and login answers carry, and the answer's body is that address); following (command 6601: 11 follows, 12 unfollows
 * "to", table "userFollows" {followerId, followedId}; 18 lists whom a user follows (type "follow") or his fans
 * (else), 19 his photo wall, table "photos" {id, userId, url, ...}, 20 deletes the user's own photo "id"
 * (result "0")); the school-account verification (command 17:
 * action 2 checks the account against table "schoolAccounts" {campusName, account, password}, 3
 * cancels it); the personal page's posts (6601 action 42: the posts of "toUserId" in FindHandlers'
 * table "findPosts", older than "createAt", a page at a time); a resource tile's own account (any other
 * command: see resourceQuery). The level (72 action 6) is the
 * points mall's (SettingsHandlers); the profile's totalPoints, signDays and level come from the same
 * balance and sign-in rows. Lists start empty: a test stores what it needs.
 */
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ralretec.microcampus.http.ProtocolElement;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

final class MeHandlers {

	static final String FACULTIES = "faculties";
	static final String FOLLOWS = "userFollows";
	static final String PHOTOS = "photos";
	static final String SCHOOL_ACCOUNTS = "schoolAccounts";
	static final String RESOURCE_ACCOUNTS = "resourceAccounts";

	/** Action of 1501 -> the profile field it changes. */
	private static final String[][] FIELDS = { { "2", "name" }, { "3", "gender" }, { "5", "emotionStatus" },
			{ "6", "constellation" }, { "7", "signature" }, { "8", "classes" }, { "9", "faclty" },
			{ "10", "entranceYear" }, { "12", "educationBg" } };

	static void register(BackendServer server) {
		server.command(1501, "1", (request, store) -> {
			JSONObject me = AccountHandlers.loggedIn(request, store);
			JSONObject user = me;
			String other = AccountHandlers.extra(request, "otherUserId");
			if (other != null && !other.isEmpty()) {
				user = store.find(AccountHandlers.USERS, "id", AccountHandlers.parseInt(other));
				if (user == null) {
					JSONObject answer = AccountHandlers.result("");
					answer.put("message", "该用户不存在");
					return answer;
				}
			}
			return AccountHandlers.result(AccountHandlers.base64(userData(store, user, me).toJSONString()));
		});
		for (final String[] field : FIELDS) {
			server.command(1501, field[0], (request, store) -> {
				JSONObject user = AccountHandlers.loggedIn(request, store);
				// The sent key is the app's own name of the field (faculty for faclty).
				String key = "9".equals(field[0]) ? "faculty" : field[1];
				String value = AccountHandlers.extra(request, key);
				if (value == null || value.trim().isEmpty()) {
					JSONObject answer = AccountHandlers.result(AccountHandlers.base64("0"));
					answer.put("message", "值不能为空");
					return answer;
				}
				user.put("2".equals(field[0]) ? "name" : "3".equals(field[0]) ? "sex" : field[1], value);
				return AccountHandlers.result(AccountHandlers.base64("1"));
			});
		}
		server.command(1501, "13", (request, store) -> {
			AccountHandlers.loggedIn(request, store).put("isStudentVerify", "true");
			return AccountHandlers.result(AccountHandlers.base64("1"));
		});
		server.command(1501, "14", (request, store) -> {
			JSONObject user = AccountHandlers.loggedIn(request, store);
			JSONArray names = new JSONArray();
			for (JSONObject faculty : store.table(FACULTIES)) {
				if (faculty.getString("campusCode") == null || faculty.getString("campusCode").equals(user.getString("campusCode"))) {
					names.add(faculty.getString("name"));
				}
			}
			return AccountHandlers.result(AccountHandlers.base64(names.toJSONString()));
		});

		server.route("/smileuia/upload", (method, path, query, body, store) -> {
			if (!"/smileuia/upload".equals(path)) {
				throw new BackendServer.Fault(404, "no route " + path);
			}
			byte[] permit = MainTabHandlers.part(body, "permit");
			byte[] picture = MainTabHandlers.part(body, "file");
			JSONObject user = permit == null ? null : store.find(AccountHandlers.USERS, "mobile", new String(permit, StandardCharsets.UTF_8));
			if (user == null || picture == null || picture.length == 0) {
				return "";
			}
			user.put("logo", CoreHandlers.keep(store, picture));
			return user.getString("logo");
		});

		server.command(6601, "11", (request, store) -> follow(request, store, true));
		server.command(6601, "12", (request, store) -> follow(request, store, false));
		server.command(6601, "18", (request, store) -> {
			JSONObject me = AccountHandlers.loggedIn(request, store);
			long userId = AccountHandlers.parseInt(AccountHandlers.extra(request, "otherUserId"));
			boolean following = "follow".equals(AccountHandlers.extra(request, "type"));
			JSONArray users = new JSONArray();
			for (JSONObject row : store.table(FOLLOWS)) {
				long from = row.getLongValue("followerId");
				long to = row.getLongValue("followedId");
				if (following ? from == userId : to == userId) {
					JSONObject other = store.find(AccountHandlers.USERS, "id", (int) (following ? to : from));
					if (other != null) {
						JSONObject user = findUser(other);
						user.put("follow", isFollowing(store, me.getLongValue("id"), other.getLongValue("id")));
						users.add(user);
					}
				}
			}
			return AccountHandlers.result(users.toJSONString());
		});
		server.command(6601, "19", (request, store) -> {
			long userId = AccountHandlers.parseInt(AccountHandlers.extra(request, "otherUserId"));
			JSONArray photos = new JSONArray();
			for (JSONObject photo : store.table(PHOTOS)) {
				if (photo.getLongValue("userId") == userId) {
					photos.add(photo);
				}
			}
			JSONObject wall = new JSONObject();
			wall.put("photos", photos);
			wall.put("total", photos.size());
			return AccountHandlers.result(wall.toJSONString());
		});
		server.command(6601, "20", (request, store) -> {
			long userId = AccountHandlers.loggedIn(request, store).getLongValue("id");
			long id = AccountHandlers.parseInt(AccountHandlers.extra(request, "id"));
			synchronized (store) {
				boolean deleted = store.table(PHOTOS).removeIf(photo -> photo.getLongValue("id") == id && photo.getLongValue("userId") == userId);
				return AccountHandlers.result(deleted ? "0" : "1");
			}
		});

		if (server.command(6601, "42") == null) {
			server.command(6601, "42", MeHandlers::posts);
		}

		server.otherCommands(MeHandlers::resourceQuery);

		// School account (统一认证): 1 asks for the input hints, 2 checks the account, 3 cancels.
		server.command(17, "1", (request, store) -> {
			JSONObject hints = new JSONObject();
			hints.put("message1", "学号");
			hints.put("message2", "密码");
			return AccountHandlers.result(AccountHandlers.base64(hints.toJSONString()));
		});
		server.command(17, "2", (request, store) -> {
			JSONObject user = AccountHandlers.loggedIn(request, store);
			String account = AccountHandlers.extra(request, "verifiedNumber");
			if (isSchoolAccount(store, account, AccountHandlers.extra(request, "password"))) {
				user.put("isStudentVerify", "true");
				user.put("verifiedNumber", account);
				return AccountHandlers.result(AccountHandlers.base64("0"));
			}
			throw new BackendServer.Fault(ProtocolElement.ERROR_ILLEGAL_ARGUMENT, "账号或密码错误");
		});
		server.command(17, "3", (request, store) -> {
			JSONObject user = AccountHandlers.loggedIn(request, store);
			user.put("isStudentVerify", "false");
			user.remove("verifiedNumber");
			return AccountHandlers.result(AccountHandlers.base64("0"));
		});
	}

	/**
	 * A resource tile's own account (VerifyCommonActivity: the command is the tile's resourceId, action 1, or 0
	 * with a security code): checked against table "resourceAccounts" {resourceId, account, password, user_role};
	 * a right one answers verifyResult "0" with the page to open ("redirectUrl", posted "data" and "user_role"),
	 * a wrong one "1" with the form the verify dialog shows. A number no row names stays an unknown command.
	 */
	private static JSONObject resourceQuery(JSONObject request, BackendServer.Store store) throws BackendServer.Fault {
		String resourceId = request.getString("command");
		String account = AccountHandlers.extra(request, "loginAccount");
		boolean known = false;
		for (JSONObject row : store.table(RESOURCE_ACCOUNTS)) {
			if (resourceId.equals(row.getString("resourceId"))) {
				known = true;
				if (row.getString("account").equals(account)
						&& row.getString("password").equals(AccountHandlers.extra(request, "loginPassword"))) {
					JSONObject answer = AccountHandlers.result("");
					JSONObject extra = answer.getJSONObject("extra");
					extra.put("verifyResult", "0");
					extra.put("user_role", row.containsKey("user_role") ? row.getString("user_role") : "2");
					extra.put("data", AccountHandlers.base64(resourceId + ":" + account));
					extra.put("redirectUrl", BackendServer.URL + CoreHandlers.PAGE_PREFIX + "resource" + resourceId);
					return answer;
				}
			}
		}
		if (!known) {
			throw new BackendServer.Fault(ProtocolElement.ERROR_REQUEST, "unknown command " + resourceId
					+ (AccountHandlers.extra(request, "action") == null ? "" : ":" + AccountHandlers.extra(request, "action")));
		}
		return refused("1", "1", "0");
	}

	/**
	 * A refused account: verifyResult "1" with the form that the verify dialog shows, whose
	 * hasNeedAccount, hasNeedPassword and hasSecurityCode are given.
	 */
	static JSONObject refused(String needAccount, String needPassword, String securityCode) {
		JSONObject form = new JSONObject();
		form.put("accountHint", "账号");
		form.put("passwordHint", "密码");
		form.put("dialogTip", "账号或密码错误，请重新验证");
		form.put("hasNeedAccount", needAccount);
		form.put("hasNeedPassword", needPassword);
		form.put("hasSecurityCode", securityCode);
		JSONObject answer = AccountHandlers.result("");
		answer.getJSONObject("extra").put("verifyResult", "1");
		answer.getJSONObject("extra").put("verifyData", AccountHandlers.base64(form.toJSONString()));
		answer.put("message", "账号或密码错误");
		return answer;
	}

	/** Whether the school account and its password are those of a stored row (table "schoolAccounts"). */
	static boolean isSchoolAccount(BackendServer.Store store, String account, String password) {
		for (JSONObject row : store.table(SCHOOL_ACCOUNTS)) {
			if (row.getString("account").equals(account) && row.getString("password").equals(password)) {
				return true;
			}
		}
		return false;
	}

	/** The newest posts of a user (6601/42): a page of those created before "createAt" (0: the first). */
	private static JSONObject posts(JSONObject request, BackendServer.Store store) throws BackendServer.Fault {
		JSONObject viewer = FindHandlers.user(request, store);
		long userId = AccountHandlers.parseInt(AccountHandlers.extra(request, "toUserId"));
		long before = FindHandlers.extraLong(request, "createAt");
		JSONArray posts = new JSONArray();
		synchronized (store) {
			for (JSONObject post : store.table(FindHandlers.POSTS)) {
				JSONObject author = post.getJSONObject("user");
				if (author != null && author.getLongValue("userId") == userId
						&& (before == 0 || post.getLongValue("createAt") < before) && posts.size() < FindHandlers.PAGE) {
					posts.add(FindHandlers.view(post, viewer));
				}
			}
		}
		JSONObject answer = AccountHandlers.result(SecretVoteHandlers.plain(posts));
		if (posts.isEmpty()) {
			answer.put("message", "暂无动态");
		}
		return answer;
	}

	private static JSONObject follow(JSONObject request, BackendServer.Store store, boolean follow) throws BackendServer.Fault {
		JSONObject me = AccountHandlers.loggedIn(request, store);
		long to = AccountHandlers.parseInt(AccountHandlers.extra(request, "to"));
		if (store.find(AccountHandlers.USERS, "id", (int) to) == null || to == me.getLongValue("id")) {
			JSONObject answer = AccountHandlers.result("1");
			answer.put("message", "该用户不存在");
			return answer;
		}
		List<JSONObject> rows = store.table(FOLLOWS);
		synchronized (store) {
			for (JSONObject row : new ArrayList<JSONObject>(rows)) {
				if (row.getLongValue("followerId") == me.getLongValue("id") && row.getLongValue("followedId") == to) {
					rows.remove(row);
				}
			}
			if (follow) {
				JSONObject row = new JSONObject();
				row.put("followerId", me.getLongValue("id"));
				row.put("followedId", to);
				rows.add(row);
			}
		}
		return AccountHandlers.result("0");
	}

	static boolean isFollowing(BackendServer.Store store, long from, long to) {
		for (JSONObject row : store.table(FOLLOWS)) {
			if (row.getLongValue("followerId") == from && row.getLongValue("followedId") == to) {
				return true;
			}
		}
		return false;
	}

	private static int count(BackendServer.Store store, String field, long id) {
		int n = 0;
		for (JSONObject row : store.table(FOLLOWS)) {
			if (row.getLongValue(field) == id) {
				n++;
			}
		}
		return n;
	}

	static JSONObject findUser(JSONObject account) {
		JSONObject user = new JSONObject();
		user.put("userId", account.getLongValue("id"));
		user.put("name", account.getString("name") == null ? account.getString("mobile") : account.getString("name"));
		user.put("campusName", account.getString("campusName"));
		user.put("sex", account.getString("sex"));
		user.put("avatarUrl", account.getString("logo"));
		return user;
	}

	/** The profile as the app's UserData reads it; isFollow is whether the asking user follows it. */
	static JSONObject userData(BackendServer.Store store, JSONObject user, JSONObject me) {
		long id = user.getLongValue("id");
		JSONObject data = new JSONObject();
		data.put("name", user.getString("name"));
		data.put("gender", user.getString("sex"));
		data.put("campusName", user.getString("campusName"));
		data.put("logo", user.getString("logo"));
		for (String[] field : FIELDS) {
			if (!"2".equals(field[0]) && !"3".equals(field[0])) {
				data.put(field[1], user.getString(field[1]));
			}
		}
		data.put("followNum", String.valueOf(count(store, "followerId", id)));
		data.put("fansNum", String.valueOf(count(store, "followedId", id)));
		data.put("totalPoints", String.valueOf(user.getIntValue("points")));
		int signs = SettingsHandlers.signCount(store, user);
		data.put("signDays", String.valueOf(signs));
		data.put("level", String.valueOf(signs / SettingsHandlers.SIGNS_PER_LEVEL + 1));
		data.put("isVip", AccountHandlers.parseInt(user.getString("isVip")));
		data.put("isStudentVerify", user.containsKey("isStudentVerify") ? user.getString("isStudentVerify") : "false");
		data.put("follow", isFollowing(store, me.getLongValue("id"), id));
		return data;
	}

	private MeHandlers() {
	}
}
