/*
 * Backend stand-in (see BackendServer): the handlers of the main tabs. The campus and life
 * banners (command 6801) and the banner statistics (8888), today's share on the share host
 * (URL_SOCAIL_SHARE: the list and one share), the traffic-card share campaign on the avatar host
 * (port 8899, /smileuia/trafficCard/...), the moments that WriteMomentActivity posts as a
 * multipart entity to the main URL, and the app update check (command 3) with the download of
 * the stored package.
 */
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

final class MainTabHandlers {

	/** Banner rows as AppItem reads them: title, command, url, avatar, time, type; optional cityName. */
	static final String BANNERS = "liveBanners";
	static final String BANNER_CLICKS = "bannerClicks";
	/**
	 * Share rows as ShareDigestDTO reads them: id, title, shortContent, content, shareUrl, medias;
	 * with "comments" and "praises" arrays as the find tab's posts keep them, since a share's
	 * comments and praises go through the same commands (FindHandlers, 6601 actions 4 to 8).
	 */
	static final String SHARES = "shares";
	/** Traffic-card campaign rows: url (the link to share); confirmations go to TRAFFIC_CONFIRMS. */
	static final String TRAFFIC_CARDS = "trafficCards";
	static final String TRAFFIC_CONFIRMS = "trafficCardConfirms";
	/** Moments posted by WriteMomentActivity, and other multipart uploads, by "source". */
	static final String MOMENTS = "moments";
	static final String UPLOADS = "uploads";
	/** The current app version: version, url (a path is on the stand-in), detail; the package bytes in "apk". */
	static final String APP_VERSIONS = "appVersions";
	/** Other packages that app tiles download (open type "2"): file, and its bytes in "apk". */
	static final String APK_FILES = "apkFiles";

	static void register(BackendServer server) {
		server.command(6801, null, (request, store) -> {
			JSONObject extra = request.getJSONObject("extra");
			String city = extra == null ? null : extra.getString("cityName");
			JSONArray banners = new JSONArray();
			for (JSONObject row : store.table(BANNERS)) {
				String rowCity = row.getString("cityName");
				if (rowCity == null || rowCity.isEmpty() || rowCity.equals(city)) {
					banners.add(row);
				}
			}
			JSONObject answer = AccountHandlers.result(banners.isEmpty() ? "" : banners.toJSONString());
			return answer;
		});
		server.command(8888, null, (request, store) -> {
			JSONObject click = new JSONObject();
			click.put("action", AccountHandlers.extra(request, "action"));
			store.table(BANNER_CLICKS).add(click);
			return AccountHandlers.result("0");
		});

		server.route("/share/social/share/digests", (method, path, query, body, store) -> {
			JSONObject condition = JSON.parseObject(new String(body, StandardCharsets.UTF_8)).getJSONObject("data");
			int page = Math.max(1, condition.getIntValue("curPage"));
			int num = condition.getIntValue("num") > 0 ? condition.getIntValue("num") : 10;
			List<JSONObject> rows = new ArrayList<JSONObject>(store.table(SHARES));
			Collections.sort(rows, new Comparator<JSONObject>() {
				@Override
				public int compare(JSONObject a, JSONObject b) {
					return Long.compare(b.getLongValue("id"), a.getLongValue("id"));
				}
			});
			JSONArray page0 = new JSONArray();
			for (int i = (page - 1) * num; i < rows.size() && i < page * num; i++) {
				page0.add(shareFor(rows.get(i), query.get("access_token"), store));
			}
			JSONObject bizData = new JSONObject();
			bizData.put("rows", page0);
			return ok(bizData);
		});
		server.route("/share/social/share/digest/", (method, path, query, body, store) -> {
			String id = path.substring(path.lastIndexOf('/') + 1);
			JSONObject share = store.find(SHARES, "id", id);
			if (share == null) {
				JSONObject answer = new JSONObject();
				answer.put("rtnCode", "1000001");
				answer.put("msg", "分享不存在");
				return answer;
			}
			return ok(shareFor(share, query.get("access_token"), store));
		});

		server.route("/smileuia/trafficCard/get.do", (method, path, query, body, store) -> {
			List<JSONObject> cards = store.table(TRAFFIC_CARDS);
			return cards.isEmpty() ? "" : cards.get(cards.size() - 1).getString("url");
		});
		server.route("/smileuia/trafficCard/confirm.do", (method, path, query, body, store) -> {
			JSONObject confirm = new JSONObject();
			confirm.put("success", query.get("success"));
			confirm.put("url", query.get("url"));
			store.table(TRAFFIC_CONFIRMS).add(confirm);
			return "0";
		});

		// MultipartUploader posts to the main URL itself; every other unknown path stays unknown.
		server.route("/", (method, path, query, body, store) -> {
			if (!"/".equals(path) || !"POST".equals(method)) {
				throw new BackendServer.Fault(404, "no route " + path);
			}
			Map<String, List<String>> parts = multipart(body);
			JSONObject answer = new JSONObject();
			String source = first(parts, "source");
			JSONObject row = new JSONObject();
			row.put("id", store.nextId());
			for (Map.Entry<String, List<String>> part : parts.entrySet()) {
				row.put(part.getKey(), part.getValue().size() == 1 ? part.getValue().get(0) : part.getValue());
			}
			store.table("share".equals(source) ? MOMENTS : UPLOADS).add(row);
			answer.put("is_succ", true);
			answer.put("succ", true);
			answer.put("message", "发布成功");
			return answer;
		});

		server.command(3, "1", (request, store) -> {
			String scene = AccountHandlers.extra(request, "scene");
			String client = request.getString("clientVersion");
			List<JSONObject> versions = store.table(APP_VERSIONS);
			JSONObject latest = versions.isEmpty() ? null : versions.get(versions.size() - 1);
			boolean newer = latest != null && compareVersions(latest.getString("version"), client) > 0;
			JSONObject answer = new JSONObject();
			answer.put("scene", scene == null ? 1 : Integer.parseInt(scene));
			answer.put("hasUpdate", newer);
			JSONObject extra = new JSONObject();
			if (newer) {
				JSONObject info = new JSONObject();
				String url = latest.getString("url");
				info.put("url", url.startsWith("/") ? BackendServer.URL + url : url);
				info.put("version", latest.getString("version"));
				info.put("detail", latest.getString("detail"));
				extra.put("appUpdateInfo", AccountHandlers.base64(info.toJSONString()));
			} else {
				answer.put("message", "当前已是最新版本");
			}
			answer.put("extra", extra);
			return answer;
		});
		server.route("/download/", (method, path, query, body, store) -> {
			String file = path.substring("/download/".length());
			JSONObject version = store.find(APP_VERSIONS, "file", file);
			if (version == null) {
				version = store.find(APK_FILES, "file", file);
			}
			if (version == null) {
				throw new BackendServer.Fault(404, "no file " + path);
			}
			return version.getBytes("apk");
		});
	}

	/** A stored share as the given user sees it: the counts of its praises and comments, and whether they praised it. */
	private static JSONObject shareFor(JSONObject row, String userId, BackendServer.Store store) {
		synchronized (store) {
			JSONObject share = (JSONObject) row.clone();
			JSONArray praises = row.getJSONArray("praises");
			JSONArray comments = row.getJSONArray("comments");
			boolean praised = false;
			for (int i = 0; praises != null && i < praises.size(); i++) {
				praised |= String.valueOf(praises.getJSONObject(i).getJSONObject("findUser").getLongValue("userId")).equals(userId);
			}
			// A share's content is its page: a path on the stand-in is answered with the stand-in's address.
			if (share.getString("content") != null && share.getString("content").startsWith("/")) {
				share.put("content", BackendServer.URL + share.getString("content"));
			}
			share.remove("praises");
			share.remove("comments");
			share.put("apraiseCount", praises == null ? 0 : praises.size());
			share.put("commentCount", comments == null ? 0 : comments.size());
			share.put("praised", praised);
			return share;
		}
	}

	private static JSONObject ok(Object bizData) {
		JSONObject answer = new JSONObject();
		answer.put("rtnCode", "0000000");
		answer.put("msg", "");
		answer.put("bizData", bizData);
		return answer;
	}

	/** Compares dotted version numbers; a missing client version counts as older. */
	static int compareVersions(String a, String b) {
		if (b == null || b.isEmpty()) {
			return 1;
		}
		String[] x = a.split("\\.");
		String[] y = b.replaceAll("[^0-9.]", "").split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int p = i < x.length && !x[i].isEmpty() ? Integer.parseInt(x[i]) : 0;
			int q = i < y.length && !y[i].isEmpty() ? Integer.parseInt(y[i]) : 0;
			if (p != q) {
				return p < q ? -1 : 1;
			}
		}
		return 0;
	}

	/** Each part of a multipart/form-data body: its headers and its value, as ISO-8859-1 text (a file's bytes as they came). */
	static List<String[]> parts(byte[] body) {
		String text = new String(body, StandardCharsets.ISO_8859_1);
		List<String[]> parts = new ArrayList<String[]>();
		int eol = text.indexOf("\r\n");
		if (!text.startsWith("--") || eol < 0) {
			return parts;
		}
		for (String part : text.split(java.util.regex.Pattern.quote(text.substring(0, eol)))) {
			int head = part.indexOf("\r\n\r\n");
			if (head >= 0) {
				parts.add(new String[] { part.substring(0, head), part.substring(head + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length()) });
			}
		}
		return parts;
	}

	/** The bytes of the named part of a multipart body, or null. */
	static byte[] part(byte[] body, String name) {
		for (String[] part : parts(body)) {
			if (part[0].contains("; name=\"" + name + "\"")) {
				return part[1].getBytes(StandardCharsets.ISO_8859_1);
			}
		}
		return null;
	}

	/** The parts of a multipart/form-data body by name: text parts as text, file parts by file name. */
	static Map<String, List<String>> multipart(byte[] body) {
		Map<String, List<String>> parts = new java.util.LinkedHashMap<String, List<String>>();
		for (String[] part : parts(body)) {
			java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(part[0]);
			if (!name.find()) {
				continue;
			}
			java.util.regex.Matcher file = java.util.regex.Pattern.compile("filename=\"([^\"]*)\"").matcher(part[0]);
			String value = file.find() ? file.group(1) : new String(part[1].getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
			List<String> values = parts.get(name.group(1));
			if (values == null) {
				values = new ArrayList<String>();
				parts.put(name.group(1), values);
			}
			values.add(value);
		}
		return parts;
	}

	static String first(Map<String, List<String>> parts, String name) {
		List<String> values = parts.get(name);
		return values == null ? null : values.get(0);
	}

	private MainTabHandlers() {
	}
}
