/*
 * Backend stand-in (see BackendServer): the handlers of campus secrets and votes.
 * Both are posts of the find tab (FindHandlers' table "findPosts", messageType "secret" or
 * "vote"), so their comments and praises are the find tab's (command 6601, actions 4 to 8). Here:
 * publishing both through the share upload (port 8879, /smileuia/uploadFile4Share.do, a multipart
 * form; a secret's background image is kept as a web file, CoreHandlers), and command 6601
 * with its "action": 41 pages the secrets, 40 deletes one's own post, 33 pages the votes, 34
 * casts a vote (refused after the deadline or a second time), 2 and 3 list the events of the
 * message centre (others' comments and praises on the user's secrets or votes); command 6602
 * stores a report; command 6702 lists the app centre's votes (action 1) and praises one (2).
 * Another messageType goes to the handler registered before, if any.
 */
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.ralretec.microcampus.http.ProtocolElement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

final class SecretVoteHandlers {

	static final String SECRET = "secret";
	static final String VOTE = "vote";
	static final String UPLOAD = "/smileuia/uploadFile4Share.do";
	static final String REPORTS = "reports";
	static final int PAGE = 10;
	/** The app centre's votes: articleId, articleTitle, articleDescription, articleContent (the vote's page), joinNum. */
	static final String APP_VOTES = "appVotes";
	/** Praises of those: itemId, userId. */
	static final String APP_VOTE_PRAISES = "appVotePraises";

	static void register(BackendServer server) {
		final BackendServer.Route upload = server.route(UPLOAD);
		server.route(UPLOAD, (method, path, query, body, store) -> {
			Map<String, List<String>> parts = MainTabHandlers.multipart(body);
			String type = MainTabHandlers.first(parts, "messageType");
			if (SECRET.equals(type)) {
				return publishSecret(parts, body, store);
			}
			if (VOTE.equals(type)) {
				return publishVote(parts, store);
			}
			if (upload == null) {
				throw new BackendServer.Fault(404, "no route " + path);
			}
			return upload.handle(method, path, query, body, store);
		});

		// The secrets, newest first: "new" answers the newest page and how many are newer than the
		// app's first one; "more" the page older than the app's last one. Plain JSON (SecretJson).
		server.command(6601, "41", (request, store) -> {
			JSONObject viewer = FindHandlers.user(request, store);
			long createAt = FindHandlers.extraLong(request, "createAt");
			boolean more = "more".equals(AccountHandlers.extra(request, "requestType"));
			List<JSONObject> page = new ArrayList<JSONObject>();
			int newer = 0;
			for (JSONObject post : posts(store, SECRET)) {
				if (more && post.getLongValue("createAt") >= createAt) {
					continue;
				}
				if (!more && createAt > 0 && post.getLongValue("createAt") > createAt) {
					newer++;
				}
				if (page.size() < PAGE) {
					page.add(secret(post, viewer));
				}
			}
			if (page.isEmpty()) {
				return AccountHandlers.result("");
			}
			JSONObject json = new JSONObject();
			json.put("secrets", page);
			json.put("updateCount", newer);
			return AccountHandlers.result(plain(json));
		});

		// Deleting a post: only its author may; done answers "1".
		final BackendServer.Command delete = server.command(6601, "40");
		server.command(6601, "40", (request, store) -> {
			JSONObject post = store.find(FindHandlers.POSTS, "id", AccountHandlers.extra(request, "shareId"));
			if (delete != null && (post == null || !isOurs(post))) {
				return delete.handle(request, store);
			}
			if (post == null) {
				throw new BackendServer.Fault(ProtocolElement.ERROR_ILLEGAL_ARGUMENT, "该内容已删除");
			}
			if (post.getJSONObject("user").getLongValue("userId") != FindHandlers.user(request, store).getLongValue("userId")) {
				JSONObject answer = AccountHandlers.result("0");
				answer.put("message", "只能删除自己发布的内容");
				return answer;
			}
			synchronized (store) {
				store.table(FindHandlers.POSTS).remove(post);
			}
			return AccountHandlers.result("1");
		});

		// The votes, newest first, as VoteJson: "new" the newest page, "more" the older page.
		server.command(6601, "33", (request, store) -> {
			JSONObject viewer = FindHandlers.user(request, store);
			long createAt = FindHandlers.extraLong(request, "createAt");
			boolean more = "more".equals(AccountHandlers.extra(request, "requestType"));
			List<JSONObject> page = new ArrayList<JSONObject>();
			int newer = 0;
			for (JSONObject post : posts(store, VOTE)) {
				if (more && post.getLongValue("createAt") >= createAt) {
					continue;
				}
				if (!more && createAt > 0 && post.getLongValue("createAt") > createAt) {
					newer++;
				}
				if (page.size() < PAGE) {
					page.add(vote(post, viewer));
				}
			}
			if (page.isEmpty()) {
				return AccountHandlers.result("");
			}
			JSONObject json = new JSONObject();
			json.put("votes", page);
			json.put("updateCount", newer);
			return AccountHandlers.result(plain(json));
		});

		// Casting a vote: "1" counted, "2" already voted; after the deadline, or with a choice
		// that the vote doesn't take, it is refused with a message.
		server.command(6601, "34", (request, store) -> {
			JSONObject post = FindHandlers.post(request, store);
			long voter = FindHandlers.user(request, store).getLongValue("userId");
			JSONArray chosen = JSON.parseArray(AccountHandlers.extra(request, "optionIds"));
			synchronized (store) {
				if (post.getJSONArray("voters").contains(voter)) {
					return AccountHandlers.result("2");
				}
				String refused = null;
				if (post.getLongValue("deadLine") <= System.currentTimeMillis()) {
					refused = "投票已结束";
				} else if (chosen == null || chosen.isEmpty()) {
					refused = "投票选项不能为空";
				} else if (chosen.size() > 1 && "true".equals(post.getString("isVoteOptionSingle"))) {
					refused = "该投票为单选";
				}
				List<JSONObject> options = new ArrayList<JSONObject>();
				for (int i = 0; refused == null && i < chosen.size(); i++) {
					JSONObject option = option(post, chosen.getString(i));
					if (option == null || options.contains(option)) {
						refused = "投票选项不存在";
					}
					options.add(option);
				}
				if (refused != null) {
					JSONObject answer = AccountHandlers.result("0");
					answer.put("message", refused);
					return answer;
				}
				for (JSONObject option : options) {
					option.put("voteCount", option.getIntValue("voteCount") + 1);
				}
				post.getJSONArray("voters").add(voter);
			}
			return AccountHandlers.result("1");
		});

		// The message centre: others' comments (type 0) and praises (type 1) on the user's secrets
		// or votes, newest first; 3 pages on from the app's last event id. Base64 JSON.
		for (final String action : new String[] { "2", "3" }) {
			final BackendServer.Command before = server.command(6601, action);
			server.command(6601, action, (request, store) -> {
				String type = AccountHandlers.extra(request, "messageType");
				if (!SECRET.equals(type) && !VOTE.equals(type)) {
					if (before == null) {
						return AccountHandlers.result("");
					}
					return before.handle(request, store);
				}
				JSONObject me = FindHandlers.user(request, store);
				long after = "3".equals(action) ? FindHandlers.extraLong(request, "eventId") : 0;
				List<JSONObject> events = new ArrayList<JSONObject>();
				synchronized (store) {
					for (JSONObject post : posts(store, type)) {
						if (post.getJSONObject("user").getLongValue("userId") != me.getLongValue("userId")) {
							continue;
						}
						JSONObject info = SECRET.equals(type) ? secretInfo(post, me) : FindHandlers.view(post, me);
						events(events, post.getJSONArray("comments"), 0, info, me);
						events(events, post.getJSONArray("praises"), 1, info, me);
					}
				}
				Collections.sort(events, new Comparator<JSONObject>() {
					@Override
					public int compare(JSONObject a, JSONObject b) {
						return Long.compare(b.getLongValue("eventId"), a.getLongValue("eventId"));
					}
				});
				JSONArray page = new JSONArray();
				for (JSONObject event : events) {
					if ((after == 0 || event.getLongValue("eventId") < after) && page.size() < PAGE) {
						page.add(event);
					}
				}
				return AccountHandlers.result(page.isEmpty() ? "" : AccountHandlers.base64(plain(page)));
			});
		}

		// The app centre's votes (command 6702), newest first: "maxId" asks for those newer than it
		// (refresh), "itemId" for those older (more); each with its praise count and the viewer's
		// praise. Base64 JSON (InfoItem).
		server.command(6702, "1", (request, store) -> {
			long maxId = FindHandlers.extraLong(request, "maxId");
			long itemId = FindHandlers.extraLong(request, "itemId");
			JSONArray page = new JSONArray();
			synchronized (store) {
				List<JSONObject> rows = new ArrayList<JSONObject>(store.table(APP_VOTES));
				rows.sort(Comparator.comparingLong((JSONObject row) -> row.getLongValue("articleId")).reversed());
				for (JSONObject vote : rows) {
					long id = vote.getLongValue("articleId");
					if ((maxId > 0 && id <= maxId) || (itemId > 0 && id >= itemId) || page.size() == PAGE) {
						continue;
					}
					JSONObject copy = new JSONObject(vote);
					copy.put("praiseCount", appVotePraises(store, id, null).size());
					copy.put("praide", !appVotePraises(store, id, request.getString("userId")).isEmpty());
					page.add(copy);
				}
			}
			JSONObject answer = AppCenterHandlers.base64Result(page.isEmpty() ? "" : page.toJSONString());
			answer.put("message", page.isEmpty() ? "没有更多投票" : "");
			return answer;
		});
		// A praise of an app-centre vote ("itemId"): the same request again takes it back.
		server.command(6702, "2", (request, store) -> {
			long id = FindHandlers.extraLong(request, "itemId");
			synchronized (store) {
				if (store.find(APP_VOTES, "articleId", id) == null) {
					JSONObject answer = AccountHandlers.result("1");
					answer.put("message", "该投票不存在");
					return answer;
				}
				List<JSONObject> mine = appVotePraises(store, id, request.getString("userId"));
				if (mine.isEmpty()) {
					JSONObject praise = new JSONObject();
					praise.put("itemId", id);
					praise.put("userId", request.getString("userId"));
					store.table(APP_VOTE_PRAISES).add(praise);
				} else {
					store.table(APP_VOTE_PRAISES).removeAll(mine);
				}
			}
			return AccountHandlers.result("0");
		});

		// A report of a post (toId) by a user (fromId).
		if (server.command(6602, null) == null) {
			server.command(6602, null, (request, store) -> {
				String toId = AccountHandlers.extra(request, "toId");
				if (toId == null || toId.isEmpty()) {
					throw new BackendServer.Fault(ProtocolElement.ERROR_ILLEGAL_ARGUMENT, "举报内容为空");
				}
				JSONObject report = new JSONObject();
				report.put("toId", toId);
				report.put("fromId", AccountHandlers.extra(request, "fromId"));
				report.put("time", System.currentTimeMillis());
				store.table(REPORTS).add(report);
				return AccountHandlers.result("0");
			});
		}
	}

	/** A secret: its text and the background the app uploaded, kept as a web file. */
	private static Object publishSecret(Map<String, List<String>> parts, byte[] body, BackendServer.Store store) {
		String content = MainTabHandlers.first(parts, "content");
		if (content == null || content.trim().isEmpty()) {
			return failed("秘密内容不能为空");
		}
		JSONObject post = FindHandlers.newPost(store, SECRET, content.trim(), author(parts, store));
		byte[] image = MainTabHandlers.part(body, "imgfile");
		if (image != null && image.length > 0) {
			JSONObject url = new JSONObject();
			url.put("url", CoreHandlers.keep(store, image));
			post.getJSONArray("findUrls").add(url);
		}
		return succeeded();
	}

	/** A vote: title, deadline, single or multiple choice and its options (two or more, none empty). */
	private static Object publishVote(Map<String, List<String>> parts, BackendServer.Store store) {
		String content = MainTabHandlers.first(parts, "content");
		String deadline = MainTabHandlers.first(parts, "voteDeadline");
		JSONArray texts = JSON.parseArray(MainTabHandlers.first(parts, "voteOptions"));
		if (content == null || content.trim().isEmpty()) {
			return failed("投票活动标题不能为空");
		}
		if (deadline == null || !deadline.matches("\\d+") || Long.parseLong(deadline) <= System.currentTimeMillis()) {
			return failed("投票截止时间须晚于当前时间");
		}
		if (texts == null || texts.size() < 2) {
			return failed("投票选项不能少于两项");
		}
		JSONArray options = new JSONArray();
		for (int i = 0; i < texts.size(); i++) {
			String text = texts.getString(i);
			if (text == null || text.trim().isEmpty()) {
				return failed("投票选项内容不能为空");
			}
			JSONObject option = new JSONObject();
			option.put("id", store.nextId());
			option.put("content", text.trim());
			option.put("voteCount", 0);
			options.add(option);
		}
		JSONObject post = FindHandlers.newPost(store, VOTE, content.trim(), author(parts, store));
		post.put("deadLine", Long.parseLong(deadline));
		post.put("isVoteOptionSingle", String.valueOf(Boolean.parseBoolean(MainTabHandlers.first(parts, "isVoteOptionSingle"))));
		post.put("options", options);
		post.put("voters", new JSONArray());
		return succeeded();
	}

	/** A secret as SecretInfoDTO reads it, seen by the viewer. */
	static JSONObject secret(JSONObject post, JSONObject viewer) {
		JSONObject secret = new JSONObject();
		secret.put("id", post.getLongValue("id"));
		secret.put("content", post.getString("content"));
		secret.put("campus", post.getJSONObject("user").getString("campusName"));
		secret.put("commentCount", post.getJSONArray("comments").size());
		secret.put("praiseCount", post.getJSONArray("praises").size());
		JSONArray urls = post.getJSONArray("findUrls");
		secret.put("imageUrl", urls.isEmpty() ? "" : urls.getJSONObject(0).getString("url"));
		secret.put("is_praise", praised(post, viewer) ? 1 : 0);
		secret.put("userId", post.getJSONObject("user").getLongValue("userId"));
		secret.put("createAt", post.getLongValue("createAt"));
		return secret;
	}

	/** A secret as the message centre's FindItem reads it. */
	private static JSONObject secretInfo(JSONObject post, JSONObject viewer) {
		JSONObject info = FindHandlers.view(post, viewer);
		info.remove("imageUrl");
		return info;
	}

	/** A vote as VoteInfo reads it, seen by the viewer. */
	static JSONObject vote(JSONObject post, JSONObject viewer) {
		JSONObject vote = new JSONObject();
		for (String key : new String[] { "id", "content", "createAt", "deadLine", "isVoteOptionSingle", "user" }) {
			vote.put(key, post.get(key));
		}
		vote.put("commentCount", post.getJSONArray("comments").size());
		vote.put("praiseCount", post.getJSONArray("praises").size());
		vote.put("praised", praised(post, viewer));
		vote.put("isVoted", post.getJSONArray("voters").contains(viewer.getLongValue("userId")) ? 1 : 0);
		if (!post.getJSONArray("labels").isEmpty()) {
			vote.put("label", post.getJSONArray("labels").get(0));
		}
		int total = 0;
		for (Object option : post.getJSONArray("options")) {
			total += ((JSONObject) option).getIntValue("voteCount");
		}
		vote.put("votes", post.getJSONArray("options"));
		vote.put("voteTotalCount", total);
		return vote;
	}

	private static boolean isOurs(JSONObject post) {
		return SECRET.equals(post.getString("messageType")) || VOTE.equals(post.getString("messageType"));
	}

	private static boolean praised(JSONObject post, JSONObject viewer) {
		for (Object praise : post.getJSONArray("praises")) {
			if (((JSONObject) praise).getJSONObject("findUser").getLongValue("userId") == viewer.getLongValue("userId")) {
				return true;
			}
		}
		return false;
	}

	private static JSONObject option(JSONObject post, String id) {
		for (Object option : post.getJSONArray("options")) {
			if (String.valueOf(((JSONObject) option).getLongValue("id")).equals(id)) {
				return (JSONObject) option;
			}
		}
		return null;
	}

	/** The posts of that kind, newest first. */
	private static List<JSONObject> posts(BackendServer.Store store, String type) {
		List<JSONObject> found = new ArrayList<JSONObject>();
		synchronized (store) {
			for (JSONObject post : store.table(FindHandlers.POSTS)) {
				if (type.equals(post.getString("messageType"))) {
					found.add(post);
				}
			}
		}
		Collections.sort(found, new Comparator<JSONObject>() {
			@Override
			public int compare(JSONObject a, JSONObject b) {
				int byTime = Long.compare(b.getLongValue("createAt"), a.getLongValue("createAt"));
				return byTime != 0 ? byTime : Long.compare(b.getLongValue("id"), a.getLongValue("id"));
			}
		});
		return found;
	}

	/** Adds a FindMessage for each comment or praise on the post by someone else. */
	private static void events(List<JSONObject> events, JSONArray rows, int type, JSONObject info, JSONObject me) {
		for (Object row : rows) {
			JSONObject from = ((JSONObject) row).getJSONObject("findUser");
			if (from.getLongValue("userId") == me.getLongValue("userId")) {
				continue;
			}
			JSONObject event = new JSONObject();
			event.put("eventId", ((JSONObject) row).getLongValue("id"));
			event.put("type", type);
			event.put("createTime", ((JSONObject) row).getLongValue("time"));
			event.put("content", ((JSONObject) row).getString("content"));
			event.put("user", from);
			event.put("findInfo", info);
			events.add(event);
		}
	}

	/** The publishing user, by the form's currentUserId, else by its login name. */
	private static JSONObject author(Map<String, List<String>> parts, BackendServer.Store store) {
		JSONObject account = store.find(AccountHandlers.USERS, "id", MainTabHandlers.first(parts, "currentUserId"));
		if (account == null) {
			account = store.find(AccountHandlers.USERS, "mobile", MainTabHandlers.first(parts, "mobileNo"));
		}
		return FindHandlers.findUser(account, MainTabHandlers.first(parts, "mobileNo"));
	}

	/** JSON text without fastjson's "$ref" for a row that appears twice (the app reads plain JSON). */
	static String plain(Object json) {
		return JSON.toJSONString(json, SerializerFeature.DisableCircularReferenceDetect);
	}

	/** The praises of an app-centre vote, or only those of one user (userId not null). */
	private static List<JSONObject> appVotePraises(BackendServer.Store store, long itemId, String userId) {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject row : store.table(APP_VOTE_PRAISES)) {
			if (row.getLongValue("itemId") == itemId && (userId == null || userId.equals(row.getString("userId")))) {
				rows.add(row);
			}
		}
		return rows;
	}

	/** The answer SendMessageSession reads (BaseResult). */
	private static JSONObject succeeded() {
		JSONObject answer = new JSONObject();
		answer.put("is_succ", true);
		answer.put("succ", true);
		answer.put("message", "发布成功");
		return answer;
	}

	private static JSONObject failed(String message) {
		JSONObject answer = new JSONObject();
		answer.put("is_succ", false);
		answer.put("succ", false);
		answer.put("message", message);
		return answer;
	}

	private SecretVoteHandlers() {
	}
}
