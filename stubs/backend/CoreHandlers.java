/*
 * Backend stand-in (see BackendServer): the handlers of part P01/P02's jobs. The shared web view
 * screens (ui/common: WebViewActivity, WebViewBaseActivity, HSJDWebViewActivity) and the web image
 * pager (ShowWebImageActivity) open pages and images by URL; the stand-in's web host keeps them as
 * rows of the "webFiles" table (path, content type, Base64 body) and serves each by its path under
 * /page/. A path that no row holds answers 404.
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

	private CoreHandlers() {
	}
}
