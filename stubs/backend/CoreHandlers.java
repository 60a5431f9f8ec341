/*
 * Backend stand-in (see BackendServer): the handlers of the start and the shared screens. The shared web view
 * screens (ui/common: WebViewActivity, WebViewBaseActivity, HSJDWebViewActivity) and the web image
 * pager (ShowWebImageActivity) open pages and images by URL; the stand-in's web host keeps them as
 * rows of the "webFiles" table (path, content type, Base64 body) and serves each by its path under
 * /page/. A path that no row holds answers 404. An uploaded picture (an avatar, a secret's background, a
 * circle post's, a photo wall's or a flea-market item's) is kept there too, under /page/picture/.
 */
package backend;

import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

final class CoreHandlers {

	static final String WEB_FILES = "webFiles";
	static final String PAGE_PREFIX = "/page/";

	static void register(BackendServer server) {
		server.route(PAGE_PREFIX, (method, path, query, body, store) -> {
			JSONObject row = store.find(WEB_FILES, "path", path);
			if (row == null) {
				throw new BackendServer.Fault(404, "no page " + path);
			}
			byte[] content = Base64.getDecoder().decode(row.getString("body"));
			return row.getString("type").startsWith("text/") ? new String(content, StandardCharsets.UTF_8) : content;
		});
	}

	/** Keeps an uploaded picture as a web file and answers its address on the stand-in. */
	static String keep(BackendServer.Store store, byte[] picture) {
		JSONObject file = new JSONObject();
		file.put("path", PAGE_PREFIX + "picture/" + store.nextId() + ".jpg");
		file.put("type", "image/jpeg");
		file.put("body", Base64.getEncoder().encodeToString(picture));
		store.table(WEB_FILES).add(file);
		return BackendServer.URL + file.getString("path");
	}

	private CoreHandlers() {
	}
}
