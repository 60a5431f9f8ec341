/*
 * Backend stand-in (see BackendServer): the handlers of the find tab. The find tab's posts
 * (circle posts and activities, table "findPosts") with their comments and praises, and the
 * labels (table "findLabels"). Command 6601 with its "action": 4 lists a post's comments, 5 adds
 * a comment or a reply, 6 praises or takes the praise back, 7 lists the praises, 8 deletes a
 * comment (list answers Base64 as the app decodes them; the others answer "0" on success); 37
 * searches the labels by keyword, after the label id the app pages from; 16 lists the hot labels
 * (those most posts carry). Actions 2 and 3 list what concerns the user ("userId"): the comments
 * and praises others left on the user's posts, newest first; 2 those newer than "eventId" (0: the
 * first page), 3 those older (Base64 JSON list of FindMessage, which also carries the
 * post's own id, images and labels as the message centre's FindItem reads them). Action 30 flags
 * the kinds (circle posts, secrets, activities, votes) whose newest post is not the one whose id
 * the find tab sends ("circleId", "secretId", "activityId", "voteId": the first it last listed).
 */
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ralretec.microcampus.http.ProtocolElement;

import java.util.ArrayList;
import java.util.List;

final class FindHandlers {

	static final String POSTS = "findPosts";
	static final String LABELS = "findLabels";
	static final int PAGE = 10;

	static void register(BackendServer server) {
		server.command(6601, "4", (request, store) -> {
			JSONObject post = post(request, store);
			List<JSONObject> comments = page(post.getJSONArray("comments"), extraLong(request, "oldId"));
			JSONObject json = counts(post);
			json.put("commentList", comments);
			return AccountHandlers.result(AccountHandlers.base64(json.toJSONString()));
		});
		server.command(6601, "7", (request, store) -> {
			JSONObject post = post(request, store);
			List<JSONObject> praises = page(post.getJSONArray("praises"), extraLong(request, "oldId"));
			JSONObject json = counts(post);
			json.put("praiseList", praises);
			return AccountHandlers.result(AccountHandlers.base64(json.toJSONString()));
		});
		server.command(6601, "5", (request, store) -> {
			JSONObject post = post(request, store);
			String content = AccountHandlers.extra(request, "content");
			if (content == null || content.trim().isEmpty()) {
				throw new BackendServer.Fault(ProtocolElement.ERROR_ILLEGAL_ARGUMENT, "评论内容为空");
			}
			JSONObject comment = new JSONObject();
			comment.put("id", store.nextId());
			comment.put("content", content);
			comment.put("findUser", user(request, store));
			comment.put("time", System.currentTimeMillis());
			String replyTo = AccountHandlers.extra(request, "commentId");
			if (replyTo != null && !replyTo.isEmpty() && !"0".equals(replyTo)) {
				comment.put("replyTo", Long.parseLong(replyTo));
			}
			synchronized (store) {
				post.getJSONArray("comments").add(0, comment);
			}
			return AccountHandlers.result("0");
		});
		server.command(6601, "8", (request, store) -> {
			JSONObject post = post(request, store);
			String id = AccountHandlers.extra(request, "commentId");
			synchronized (store) {
				JSONArray comments = post.getJSONArray("comments");
				for (int i = 0; i < comments.size(); i++) {
					if (String.valueOf(comments.getJSONObject(i).getLongValue("id")).equals(id)) {
						comments.remove(i);
						return AccountHandlers.result("0");
					}
				}
			}
			throw new BackendServer.Fault(ProtocolElement.ERROR_ILLEGAL_ARGUMENT, "评论不存在");
		});
		server.command(6601, "6", (request, store) -> {
			JSONObject post = post(request, store);
			JSONObject user = user(request, store);
			synchronized (store) {
				JSONArray praises = post.getJSONArray("praises");
				JSONObject mine = null;
				for (int i = 0; i < praises.size(); i++) {
					if (praises.getJSONObject(i).getJSONObject("findUser").getLongValue("userId") == user.getLongValue("userId")) {
						mine = praises.getJSONObject(i);
					}
				}
				// "status" is the state the app shows now: "1" takes the praise back.
				if ("1".equals(AccountHandlers.extra(request, "status"))) {
					praises.remove(mine);
				} else if (mine == null) {
					JSONObject praise = new JSONObject();
					praise.put("id", store.nextId());
					praise.put("findUser", user);
					praise.put("time", System.currentTimeMillis());
					praises.add(0, praise);
				}
			}
			return AccountHandlers.result("0");
		});
		server.command(6601, "30", (request, store) -> {
			String[][] kinds = { { "emotion", "circleId", "circleHasNew" }, { "secret", "secretId", "secretHasNew" },
					{ "activity", "activityId", "activityHasNew" }, { "vote", "voteId", "voteHasNew" } };
			JSONObject flags = new JSONObject();
			synchronized (store) {
				for (String[] kind : kinds) {
					JSONObject newest = null;
					for (JSONObject post : store.table(POSTS)) {
						if (kind[0].equals(post.getString("messageType")) && (newest == null
								|| post.getLongValue("createAt") > newest.getLongValue("createAt")
								|| post.getLongValue("createAt") == newest.getLongValue("createAt") && post.getLongValue("id") > newest.getLongValue("id"))) {
							newest = post;
						}
					}
					flags.put(kind[2], newest != null && newest.getLongValue("id") != extraLong(request, kind[1]) ? 1 : 0);
				}
			}
			return AccountHandlers.result(flags.toJSONString());
		});
		server.command(6601, "2", (request, store) -> events(request, store, false));
		server.command(6601, "3", (request, store) -> events(request, store, true));
		server.command(6601, "16", (request, store) -> {
			List<JSONObject> labels = new ArrayList<JSONObject>();
			synchronized (store) {
				for (JSONObject label : store.table(LABELS)) {
					int uses = 0;
					for (JSONObject post : store.table(POSTS)) {
						for (Object l : post.getJSONArray("labels")) {
							uses += label.getString("name").equals(((JSONObject) l).getString("name")) ? 1 : 0;
						}
					}
					if (uses > 0) {
						JSONObject hot = new JSONObject(label);
						hot.put("uses", uses);
						labels.add(hot);
					}
				}
			}
			labels.sort((a, b) -> b.getIntValue("uses") - a.getIntValue("uses"));
			return AccountHandlers.result(labels.isEmpty() ? "" : JSONArray.toJSONString(labels.subList(0, Math.min(PAGE, labels.size()))));
		});
		server.command(6601, "37", (request, store) -> {
			String keyword = AccountHandlers.extra(request, "keyword");
			long after = extraLong(request, "labelId");
			List<JSONObject> found = new ArrayList<JSONObject>();
			boolean started = after == 0;
			synchronized (store) {
				for (JSONObject label : store.table(LABELS)) {
					if (!started) {
						started = label.getLongValue("labelId") == after;
						continue;
					}
					if (keyword == null || keyword.isEmpty() || label.getString("name").contains(keyword)) {
						found.add(label);
					}
					if (found.size() == PAGE) {
						break;
					}
				}
			}
			return AccountHandlers.result(found.isEmpty() ? "" : JSONArray.toJSONString(found));
		});
	}

	/** The comments and praises others left on the requesting user's posts: one page. */
	private static JSONObject events(JSONObject request, BackendServer.Store store, boolean older) {
		String me = AccountHandlers.extra(request, "userId");
		if (me == null || me.isEmpty() || "0".equals(me)) {
			me = String.valueOf(user(request, store).getLongValue("userId"));
		}
		String type = AccountHandlers.extra(request, "messageType");
		long from = extraLong(request, "eventId");
		List<JSONObject> events = new ArrayList<JSONObject>();
		synchronized (store) {
			for (JSONObject post : store.table(POSTS)) {
				JSONObject author = post.getJSONObject("user");
				if (author == null || !me.equals(String.valueOf(author.getLongValue("userId")))) {
					continue;
				}
				String kind = post.getString("messageType");
				// No type: every post; "" is the app's name for circle posts ("emotion").
				if (type != null && !(type.isEmpty() ? "emotion" : type).equals(kind)) {
					continue;
				}
				for (String list : new String[] { "comments", "praises" }) {
					for (Object o : post.getJSONArray(list)) {
						JSONObject row = (JSONObject) o;
						JSONObject actor = row.getJSONObject("findUser");
						if (actor == null || me.equals(String.valueOf(actor.getLongValue("userId")))) {
							continue;
						}
						long id = row.getLongValue("id");
						if (from != 0 && (older ? id >= from : id <= from)) {
							continue;
						}
						JSONObject event = new JSONObject();
						event.put("eventId", id);
						event.put("type", "comments".equals(list) ? 0 : 1);
						event.put("createTime", row.getLongValue("time"));
						event.put("createAt", row.getLongValue("time"));
						event.put("content", row.getString("content"));
						event.put("user", actor);
						JSONObject info = view(post, author);
						event.put("findInfo", info);
						event.put("id", post.get("id"));
						event.put("messageType", kind);
						event.put("findUrls", info.get("findUrls"));
						event.put("labels", info.get("labels"));
						events.add(event);
					}
				}
			}
		}
		events.sort((a, b) -> Long.compare(b.getLongValue("eventId"), a.getLongValue("eventId")));
		List<JSONObject> page = events.subList(0, Math.min(PAGE, events.size()));
		return AccountHandlers.result(page.isEmpty() ? "" : AccountHandlers.base64(SecretVoteHandlers.plain(page)));
	}

	/** Adds a label to the searchable labels, or returns the one of that name. */
	static JSONObject label(BackendServer.Store store, String name) {
		synchronized (store) {
			JSONObject label = store.find(LABELS, "name", name);
			if (label == null) {
				label = new JSONObject();
				label.put("labelId", store.nextId());
				label.put("name", name);
				store.table(LABELS).add(label);
			}
			return label;
		}
	}

	/** Stores a new post at the head of the list; its kind is the app's messageType. */
	static JSONObject newPost(BackendServer.Store store, String messageType, String content, JSONObject user) {
		JSONObject post = new JSONObject();
		post.put("id", store.nextId());
		post.put("messageType", messageType);
		post.put("content", content);
		post.put("createAt", System.currentTimeMillis());
		post.put("user", user);
		post.put("labels", new JSONArray());
		post.put("findUrls", new JSONArray());
		post.put("comments", new JSONArray());
		post.put("praises", new JSONArray());
		post.put("takePartUser", new JSONArray());
		synchronized (store) {
			store.table(POSTS).add(0, post);
		}
		return post;
	}

	/** A post as the app's FindItem/ActivityInfo reads it, seen by the given user. */
	static JSONObject view(JSONObject post, JSONObject viewer) {
		JSONObject info = new JSONObject();
		for (String key : new String[] { "id", "messageType", "content", "createAt", "user", "labels", "findUrls" }) {
			info.put(key, post.get(key));
		}
		info.put("eventId", post.get("id"));
		info.put("commentCount", post.getJSONArray("comments").size());
		info.put("praiseCount", post.getJSONArray("praises").size());
		long me = viewer == null ? -1 : viewer.getLongValue("userId");
		boolean praised = false;
		for (Object p : post.getJSONArray("praises")) {
			praised |= ((JSONObject) p).getJSONObject("findUser").getLongValue("userId") == me;
		}
		info.put("praised", praised);
		JSONArray takePart = post.getJSONArray("takePartUser");
		// The first page of who signed up; the rest come with 6601/36 after the last one shown.
		info.put("takePartUser", new JSONArray(new ArrayList<Object>(takePart.subList(0, Math.min(PAGE, takePart.size())))));
		info.put("takePartCount", takePart.size());
		boolean joined = false;
		for (Object u : takePart) {
			joined |= ((JSONObject) u).getLongValue("userId") == me;
		}
		info.put("isTakeParted", joined ? 1 : 0);
		if (!post.getJSONArray("labels").isEmpty()) {
			info.put("label", post.getJSONArray("labels").get(0));
		}
		if (!post.getJSONArray("findUrls").isEmpty()) {
			// A copy: the same object twice in one answer would be written as a "$ref" that the app reads as null.
			info.put("imageUrl", post.getJSONArray("findUrls").getJSONObject(0).clone());
		}
		return info;
	}

	/** The post named by the request's "shareId" (or "activityId"). */
	static JSONObject post(JSONObject request, BackendServer.Store store) throws BackendServer.Fault {
		String id = AccountHandlers.extra(request, "shareId");
		if (id == null) {
			id = AccountHandlers.extra(request, "activityId");
		}
		JSONObject post = store.find(POSTS, "id", id);
		post = post != null ? post : store.find(MainTabHandlers.SHARES, "id", id); // today's share
		if (post == null) {
			throw new BackendServer.Fault(ProtocolElement.ERROR_ILLEGAL_ARGUMENT, "该内容已删除");
		}
		return post;
	}

	/** The requesting user as the app's FindUser: by "currentUserId", else by the login name. */
	static JSONObject user(JSONObject request, BackendServer.Store store) {
		JSONObject account = store.find(AccountHandlers.USERS, "id", AccountHandlers.extra(request, "currentUserId"));
		if (account == null) {
			account = store.find(AccountHandlers.USERS, "mobile", request.getString("userId"));
		}
		return findUser(account, request.getString("userId"));
	}

	static JSONObject findUser(JSONObject account, String login) {
		JSONObject user = new JSONObject();
		if (account != null) {
			user.put("userId", account.getLongValue("id"));
			user.put("name", account.getString("name") == null ? account.getString("mobile") : account.getString("name"));
			user.put("campusName", account.getString("campusName"));
		} else {
			user.put("userId", login == null || !login.matches("\\d{1,18}") ? 0 : Long.parseLong(login));
			user.put("name", login);
		}
		return user;
	}

	private static JSONObject counts(JSONObject post) {
		JSONObject json = new JSONObject();
		json.put("commentCount", post.getJSONArray("comments").size());
		json.put("praiseCount", post.getJSONArray("praises").size());
		return json;
	}

	/** A page of rows after the one whose id is given (0: the first page). */
	static List<JSONObject> page(JSONArray rows, long afterId) {
		List<JSONObject> out = new ArrayList<JSONObject>();
		boolean started = afterId == 0;
		for (int i = 0; i < rows.size() && out.size() < PAGE; i++) {
			JSONObject row = rows.getJSONObject(i);
			if (started) {
				out.add(row);
			} else {
				started = row.getLongValue("id") == afterId;
			}
		}
		return out;
	}

	static long extraLong(JSONObject request, String key) {
		String value = AccountHandlers.extra(request, key);
		return value == null || value.isEmpty() ? 0 : Long.parseLong(value);
	}

	private FindHandlers() {
	}
}
