/*
 * Backend stand-in (see BackendServer): the handlers of the circle and campus activities. A circle post or an
 * activity is published by the share upload (multipart POST to /smileuia/uploadFile4Share.do on
 * the share-upload port; fields mobileNo, currentUserId, content, label, messageType, images) and
 * stored with FindHandlers' posts; with source "photoWall" the images join the user's photo wall
 * (MeHandlers' table "photos"). Each image is kept as a web file (CoreHandlers), and the post or
 * photo carries its address on the stand-in. Command 6601 lists them: action 38 the circle posts
 * (FindJson), 35 the activities (ActivityJson), newest first, paged by "createAt"; 39 signs the
 * user up for an activity and 36 lists who signed up, after "lastUserId"; 14 lists the posts under
 * a label ("labelId"), the most praised first ("hotest") or the newest ("newest").
 */
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class CircleActivityHandlers {

	static final String SHARE_UPLOAD = "/smileuia/uploadFile4Share.do";

	static void register(BackendServer server) {
		server.route(SHARE_UPLOAD, (method, path, query, body, store) -> {
			Map<String, String> fields = new HashMap<String, String>();
			List<byte[]> files = new ArrayList<byte[]>();
			parseMultipart(body, fields, files);
			if ("transferInfo".equals(fields.get("messageType"))) {
				return LifeHandlers.publishGoods(fields, files, store);
			}
			if ("photoWall".equals(fields.get("source"))) {
				return photoWall(fields, files, store);
			}
			String content = fields.get("content") == null ? "" : fields.get("content");
			if (content.trim().isEmpty() && files.isEmpty()) {
				return answer(false, "请分享文字或图片");
			}
			JSONObject account = store.find(AccountHandlers.USERS, "id", fields.get("currentUserId"));
			if (account == null) {
				account = store.find(AccountHandlers.USERS, "mobile", fields.get("mobileNo"));
			}
			String type = fields.get("messageType");
			JSONObject post = FindHandlers.newPost(store, type == null || type.isEmpty() ? "emotion" : type, content,
					FindHandlers.findUser(account, fields.get("mobileNo")));
			String label = fields.get("label");
			if (label != null && !label.isEmpty()) {
				for (Object l : JSON.parseArray(label)) {
					post.getJSONArray("labels").add(FindHandlers.label(store, ((JSONObject) l).getString("name")));
				}
			}
			for (byte[] file : files) {
				String picture = CoreHandlers.keep(store, file);
				JSONObject url = new JSONObject();
				url.put("type", "image");
				url.put("imgName", picture.substring(picture.lastIndexOf('/') + 1));
				url.put("url", picture);
				url.put("miniPicUrl", picture);
				post.getJSONArray("findUrls").add(url);
			}
			return answer(true, "发布成功");
		});
		server.command(6601, "38", (request, store) -> {
			JSONObject json = new JSONObject();
			json.put("type", AccountHandlers.extra(request, "type"));
			json.put("infos", list(request, store, "emotion"));
			json.put("updateCount", ((List<?>) json.get("infos")).size());
			return AccountHandlers.result(SecretVoteHandlers.plain(json));
		});
		server.command(6601, "35", (request, store) -> {
			JSONObject json = new JSONObject();
			json.put("activities", list(request, store, "activity"));
			json.put("updateCount", ((List<?>) json.get("activities")).size());
			return AccountHandlers.result(SecretVoteHandlers.plain(json));
		});
		server.command(6601, "14", (request, store) -> {
			long labelId = FindHandlers.extraLong(request, "labelId");
			boolean hot = !"newest".equals(AccountHandlers.extra(request, "type"));
			long before = FindHandlers.extraLong(request, "createAt");
			long after = FindHandlers.extraLong(request, "shareId");
			JSONObject viewer = FindHandlers.user(request, store);
			List<JSONObject> posts = new ArrayList<JSONObject>();
			synchronized (store) {
				for (JSONObject post : store.table(FindHandlers.POSTS)) {
					for (Object l : post.getJSONArray("labels")) {
						if (((JSONObject) l).getLongValue("labelId") == labelId) {
							posts.add(post);
							break;
						}
					}
				}
				if (hot) {
					posts.sort((a, b) -> b.getJSONArray("praises").size() - a.getJSONArray("praises").size());
				}
				List<JSONObject> infos = new ArrayList<JSONObject>();
				// The first page (createAt 0); then the posts after the last one shown ("shareId").
				boolean started = before == 0;
				for (JSONObject post : posts) {
					if (started && infos.size() < FindHandlers.PAGE) {
						infos.add(FindHandlers.view(post, viewer));
					}
					started |= post.getLongValue("id") == after;
				}
				JSONObject json = new JSONObject();
				json.put("type", AccountHandlers.extra(request, "type"));
				json.put("infos", infos);
				return AccountHandlers.result(infos.isEmpty() ? "" : SecretVoteHandlers.plain(json));
			}
		});
		server.command(6601, "39", (request, store) -> {
			JSONObject post = FindHandlers.post(request, store);
			JSONObject user = FindHandlers.user(request, store);
			synchronized (store) {
				JSONArray users = post.getJSONArray("takePartUser");
				for (Object u : users) {
					if (((JSONObject) u).getLongValue("userId") == user.getLongValue("userId")) {
						JSONObject answer = AccountHandlers.result("0");
						answer.put("message", "您已报名");
						return answer;
					}
				}
				users.add(0, user);
			}
			return AccountHandlers.result("1");
		});
		server.command(6601, "36", (request, store) -> {
			JSONObject post = FindHandlers.post(request, store);
			long last = FindHandlers.extraLong(request, "lastUserId");
			List<JSONObject> users = new ArrayList<JSONObject>();
			synchronized (store) {
				boolean started = last == 0;
				for (Object u : post.getJSONArray("takePartUser")) {
					JSONObject user = (JSONObject) u;
					if (started && users.size() < FindHandlers.PAGE) {
						users.add(user);
					}
					started |= user.getLongValue("userId") == last;
				}
			}
			JSONObject answer = AccountHandlers.result(users.isEmpty() ? "" : JSONArray.toJSONString(users));
			answer.put("message", users.isEmpty() ? "没有更多数据" : "");
			return answer;
		});
	}

	/**
	 * Posts of one kind, newest first: "new" from the top, "more" older than "createAt". With
	 * "orderByPraise" 1 (the hot list) the most praised first, one page per "pageno" (from 1).
	 * "type" schoolfellow keeps the posts of the viewer's campus, attention those of the users the
	 * viewer follows (MeHandlers' "userFollows"), hometown those of the users whose stored
	 * "homeTown" is the viewer's.
	 */
	private static List<JSONObject> list(JSONObject request, BackendServer.Store store, String messageType) {
		boolean more = "more".equals(AccountHandlers.extra(request, "requestType"));
		boolean hot = "1".equals(AccountHandlers.extra(request, "orderByPraise"));
		long before = FindHandlers.extraLong(request, "createAt");
		JSONObject viewer = FindHandlers.user(request, store);
		String type = AccountHandlers.extra(request, "type");
		String campus = "schoolfellow".equals(type) ? viewer.getString("campusName") : null;
		String town = homeTown(store, viewer.getLongValue("userId"));
		List<JSONObject> posts = new ArrayList<JSONObject>();
		synchronized (store) {
			for (JSONObject post : store.table(FindHandlers.POSTS)) {
				JSONObject author = post.getJSONObject("user");
				if (messageType.equals(post.getString("messageType")) && (hot || !more || post.getLongValue("createAt") < before)
						&& (campus == null || (author != null && campus.equals(author.getString("campusName"))))
						&& (!"attention".equals(type) || (author != null
								&& MeHandlers.isFollowing(store, viewer.getLongValue("userId"), author.getLongValue("userId"))))
						&& (!"hometown".equals(type) || (author != null && town != null
								&& town.equals(homeTown(store, author.getLongValue("userId")))))) {
					posts.add(post);
				}
			}
			if (hot) {
				posts.sort((a, b) -> b.getJSONArray("praises").size() - a.getJSONArray("praises").size());
				long page = Math.max(1, FindHandlers.extraLong(request, "pageno"));
				posts = posts.subList((int) Math.min(posts.size(), (page - 1) * FindHandlers.PAGE), posts.size());
			}
			List<JSONObject> out = new ArrayList<JSONObject>();
			for (int i = 0; i < posts.size() && out.size() < FindHandlers.PAGE; i++) {
				out.add(FindHandlers.view(posts.get(i), viewer));
			}
			return out;
		}
	}

	/** The stored user's "homeTown", or null. */
	private static String homeTown(BackendServer.Store store, long userId) {
		JSONObject account = store.find(AccountHandlers.USERS, "id", userId);
		return account == null ? null : account.getString("homeTown");
	}

	/** The photo wall upload (source "photoWall", AddPhotoActivity): each image joins the user's wall. */
	private static JSONObject photoWall(Map<String, String> fields, List<byte[]> files, BackendServer.Store store) {
		if (files.isEmpty()) {
			return answer(false, "请分享图片");
		}
		JSONObject account = store.find(AccountHandlers.USERS, "id", fields.get("currentUserId"));
		if (account == null) {
			account = store.find(AccountHandlers.USERS, "mobile", fields.get("mobileNo"));
		}
		if (account == null) {
			return answer(false, "用户不存在");
		}
		synchronized (store) {
			for (byte[] file : files) {
				JSONObject photo = new JSONObject();
				photo.put("id", store.nextId());
				photo.put("userId", account.getLongValue("id"));
				photo.put("url", CoreHandlers.keep(store, file));
				photo.put("miniPicUrl", photo.getString("url"));
				photo.put("createAt", System.currentTimeMillis());
				store.table(MeHandlers.PHOTOS).add(0, photo);
			}
		}
		return answer(true, "上传成功");
	}

	private static JSONObject answer(boolean ok, String message) {
		JSONObject answer = new JSONObject();
		answer.put("is_succ", ok);
		answer.put("succ", ok);
		answer.put("message", message);
		return answer;
	}

	/** Splits a multipart body: text parts into fields, the bytes of file parts into files. */
	static void parseMultipart(byte[] body, Map<String, String> fields, List<byte[]> files) {
		for (String[] part : MainTabHandlers.parts(body)) {
			java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(part[0]);
			if (!name.find()) {
				continue;
			}
			if (part[0].contains("filename=\"")) {
				files.add(part[1].getBytes(StandardCharsets.ISO_8859_1));
			} else {
				fields.put(name.group(1), new String(part[1].getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
			}
		}
	}

	private CircleActivityHandlers() {
	}
}
