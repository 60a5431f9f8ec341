/*
 * Backend stand-in (see BackendServer): the printing API of the print module (com.epson.poc's
 * api/PrintApi and util/PrintApi), under the local server URL + "/print". A login by the app's
 * user id gives a token; the other calls carry it as "Authorization: Bearer <token>" and work on
 * that user's data: uploaded files, print and scan tasks, scanned files, feedback. Printers,
 * universities, price rules and property values such as the paper sizes are the server's own data
 * (tables "printers", "universities", "printPrices", "printProperties"), which a test fills. The stand-in's printers do a task at once: a print task
 * (created with status 0) ends printed (4), a scan task (status 5) ends scanned (9) and makes
 * the scanned file, which its download URL (.../download/<id>/<name>) then serves.
 */
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;

final class PrintHandlers {

	static final String USERS = "printUsers";
	static final String FILES = "printFiles";
	static final String TASKS = "printTasks";
	static final String PRINTERS = "printers";
	static final String UNIVERSITIES = "universities";
	static final String PRICES = "printPrices";
	static final String FEEDBACK = "printFeedback";
	static final String CHARGES = "printCharges";
	/** The API's property values, e.g. the paper sizes: Name ("PaperSize"), ItemName, Value (1 A4, 2 photo). */
	static final String PROPERTIES = "printProperties";
	static final String PREFIX = "/print";

	/** Task statuses as the app reads them: print waiting/printed, scan created/scanned. */
	static final int PRINT_WAITING = 0, PRINTED = 4, SCAN_CREATED = 5, SCANNED = 9;
	/** A file's business type: 0 uploaded for printing, 1 made by a scan. */
	static final int UPLOADED = 0, SCANNED_FILE = 1;

	static void register(BackendServer server) {
		server.route(PREFIX + "/api/", PrintHandlers::api);
		server.route(PREFIX + "/download/", (method, path, query, body, store) -> {
			JSONObject file = store.find(FILES, "id", path.substring((PREFIX + "/download/").length()).split("/")[0]);
			if (file == null || !file.containsKey("Content")) {
				throw new BackendServer.Fault(404, "no such file");
			}
			return Base64.getDecoder().decode(file.getString("Content"));
		});
	}

	private static Object api(String method, String path, Map<String, String> query, byte[] body, BackendServer.Store store)
			throws BackendServer.Fault {
		String[] parts = path.substring((PREFIX + "/api/").length()).split("/");
		String resource = parts[0].toLowerCase();
		String id = parts.length > 1 ? parts[1] : null;
		if ("account".equals(resource) && "loginwithtelecomuserid".equalsIgnoreCase(id)) {
			return login(query, store);
		}
		JSONObject user = user(store);
		switch (resource) {
		case "account":
			return userInfo(user);
		case "files":
			if (id == null && "POST".equals(method)) {
				return upload(user, body, store);
			}
			if (id == null) {
				return files(user, store, "true".equalsIgnoreCase(query.get("haventBeenPrinted")));
			}
			JSONObject file = own(store, FILES, id, user);
			if ("DELETE".equals(method)) {
				store.table(FILES).remove(file);
				return row(file);
			}
			for (String field : new String[] { "Name", "FileType" }) {
				if (query.containsKey(field)) {
					file.put(field, query.get(field));
				}
			}
			for (String field : new String[] { "FileStatus", "PaperSize" }) {
				if (query.containsKey(field)) {
					file.put(field, Integer.parseInt(query.get(field)));
				}
			}
			for (String field : new String[] { "DoubleSide", "Color" }) {
				if (query.containsKey(field)) {
					file.put(field, Boolean.parseBoolean(query.get(field)));
				}
			}
			return row(file);
		case "printtask":
			return printTask(method, id, query, user, store);
		case "printer":
			if (query.containsKey("code")) {
				JSONObject printer = store.find(PRINTERS, "code", query.get("code"));
				if (printer == null) {
					return "null";
				}
				return printer;
			}
			JSONArray printers = new JSONArray();
			for (JSONObject printer : store.table(PRINTERS)) {
				if (String.valueOf(printer.get("UniversityId")).equals(query.get("universityid"))) {
					printers.add(printer);
				}
			}
			return printers;
		case "university":
			return new JSONArray(new ArrayList<Object>(store.table(UNIVERSITIES)));
		case "pricedefine":
			if (query.containsKey("fileId")) {
				return price(query, store, user);
			}
			return new JSONArray(new ArrayList<Object>(store.table(PRICES)));
		case "properties":
			JSONArray sizes = new JSONArray();
			for (JSONObject item : store.table(PROPERTIES)) {
				if (item.getString("Name").equals(query.get("propertiseName"))) {
					sizes.add(item);
				}
			}
			return sizes;
		case "feedback":
			String message = query.get("Message");
			if (message == null || message.trim().isEmpty()) {
				throw new BackendServer.Fault(400, "empty feedback");
			}
			JSONObject feedback = new JSONObject();
			feedback.put("id", store.nextId());
			feedback.put("UserId", user.getString("UserId"));
			feedback.put("Message", message);
			feedback.put("DateTime", now());
			store.table(FEEDBACK).add(feedback);
			return feedback;
		case "scanning":
			return scanning(method, id, query, user, store);
		case "charge":
			JSONObject charge = new JSONObject();
			charge.put("id", store.nextId());
			charge.put("UserId", user.getString("UserId"));
			charge.put("PayCompanyId", query.get("payCompanyId"));
			charge.put("Number", query.get("number"));
			charge.put("PointCount", Float.parseFloat(query.get("pointCount")));
			store.table(CHARGES).add(charge);
			user.put("LeavePoints", user.getFloatValue("LeavePoints") + charge.getFloatValue("PointCount"));
			return charge;
		default:
			throw new BackendServer.Fault(404, "no resource " + resource);
		}
	}

	/** Logs the app's user in by its user id; a new user gets an account. Answers the token, quoted. */
	private static Object login(Map<String, String> query, BackendServer.Store store) throws BackendServer.Fault {
		String telecomUserId = query.get("telecomUserId");
		if (telecomUserId == null || telecomUserId.isEmpty() || query.get("key") == null || query.get("secret") == null) {
			throw new BackendServer.Fault(400, "missing credentials");
		}
		JSONObject user = store.find(USERS, "TelecomUserId", telecomUserId);
		if (user == null) {
			user = new JSONObject();
			user.put("UserId", store.nextId());
			user.put("TelecomUserId", telecomUserId);
			user.put("UserName", telecomUserId);
			user.put("LeavePoints", 0f);
			user.put("AdvertisingPages", 0);
			user.put("FreePages", 0);
			user.put("AdPages", 0);
			store.table(USERS).add(user);
		}
		user.put("Token", UUID.randomUUID().toString());
		return "\"" + user.getString("Token") + "\"";
	}

	private static JSONObject user(BackendServer.Store store) throws BackendServer.Fault {
		String auth = BackendServer.HEADERS.get() == null ? null : BackendServer.HEADERS.get().getFirst("Authorization");
		String token = auth != null && auth.startsWith("Bearer ") ? auth.substring(7) : "";
		JSONObject user = token.isEmpty() ? null : store.find(USERS, "Token", token);
		if (user == null) {
			throw new BackendServer.Fault(401, "not logged in");
		}
		return user;
	}

	private static JSONObject userInfo(JSONObject user) {
		JSONObject group = new JSONObject();
		group.put("FreePages", user.getIntValue("FreePages"));
		group.put("AdPages", user.getIntValue("AdPages"));
		JSONObject info = new JSONObject();
		info.put("UserId", user.getIntValue("UserId"));
		info.put("UserName", user.getString("UserName"));
		info.put("Email", user.getString("Email"));
		info.put("PhoneNumber", user.getString("PhoneNumber"));
		info.put("AdvertisingPages", user.getIntValue("AdvertisingPages"));
		info.put("LeavePoints", user.getFloatValue("LeavePoints"));
		info.put("CustomerGroup", group);
		return info;
	}

	/** Stores a multipart upload (its file part) as the user's file; answers its record. */
	private static JSONObject upload(JSONObject user, byte[] body, BackendServer.Store store) throws BackendServer.Fault {
		for (String[] part : MainTabHandlers.parts(body)) {
			int nameAt = part[0].indexOf("filename=\"");
			if (nameAt >= 0) {
				String name = new String(part[0].substring(nameAt + 10, part[0].indexOf('"', nameAt + 10)).getBytes(StandardCharsets.ISO_8859_1),
						StandardCharsets.UTF_8);
				byte[] content = part[1].getBytes(StandardCharsets.ISO_8859_1);
				JSONObject file = newFile(user, name, content, UPLOADED, store);
				file.put("Pages", pages(name, content));
				return row(file);
			}
		}
		throw new BackendServer.Fault(400, "no file part");
	}

	private static JSONObject newFile(JSONObject user, String name, byte[] content, int businessType, BackendServer.Store store) {
		JSONObject file = new JSONObject();
		file.put("id", store.nextId());
		file.put("UserId", user.getString("UserId"));
		file.put("Name", name);
		file.put("FileType", name.substring(name.lastIndexOf('.') + 1).toLowerCase());
		file.put("FileSize", content.length);
		file.put("FileStatus", 0);
		file.put("Pages", 1);
		file.put("PaperSize", 1);
		file.put("DoubleSide", false);
		file.put("Color", false);
		file.put("BusinessType", businessType);
		file.put("Printed", false);
		file.put("DateTime", now());
		file.put("Content", Base64.getEncoder().encodeToString(content));
		store.table(FILES).add(file);
		return file;
	}

	/** A PDF counts its page objects; an image is one page. */
	static int pages(String name, byte[] content) {
		if (!name.toLowerCase().endsWith(".pdf")) {
			return 1;
		}
		String text = new String(content, StandardCharsets.ISO_8859_1);
		int pages = 0;
		for (int at = text.indexOf("/Type /Page"); at >= 0; at = text.indexOf("/Type /Page", at + 1)) {
			if (!text.startsWith("/Type /Pages", at)) {
				pages++;
			}
		}
		return Math.max(pages, 1);
	}

	private static JSONArray files(JSONObject user, BackendServer.Store store, boolean notPrinted) {
		JSONArray files = new JSONArray();
		for (JSONObject file : store.table(FILES)) {
			if (user.getString("UserId").equals(file.getString("UserId")) && file.getIntValue("BusinessType") == UPLOADED
					&& (!notPrinted || !file.getBooleanValue("Printed"))) {
				files.add(row(file));
			}
		}
		return files;
	}

	private static Object printTask(String method, String id, Map<String, String> query, JSONObject user, BackendServer.Store store)
			throws BackendServer.Fault {
		if (id == null && "POST".equals(method)) {
			JSONObject file = own(store, FILES, query.get("fileid"), user);
			JSONObject printer = store.find(PRINTERS, "id", query.get("printerid"));
			if (printer == null) {
				throw new BackendServer.Fault(404, "no such printer");
			}
			int copies = Integer.parseInt(query.get("printcopies"));
			int status = Integer.parseInt(query.get("status"));
			int payType = Integer.parseInt(query.get("paytype"));
			JSONObject task = new JSONObject();
			task.put("id", store.nextId());
			task.put("UserId", user.getString("UserId"));
			task.put("FileId", file.getIntValue("id"));
			task.put("PinterId", printer.getIntValue("id"));
			task.put("PagesPayType", payType);
			task.put("COPIES", copies);
			task.put("Price", 0f);
			task.put("Leave", 0);
			task.put("IsDeleted", false);
			if (status == SCAN_CREATED) {
				// The scanner scans at once; the scanned file is the scan's file.
				file.put("FileStatus", SCANNED);
				task.put("TaskStatus", SCANNED);
			} else {
				int pages = file.getIntValue("Pages") * copies;
				if (payType == 0) {
					if (user.getIntValue("AdvertisingPages") < pages) {
						throw new BackendServer.Fault(402, "not enough advertising pages");
					}
					user.put("AdvertisingPages", user.getIntValue("AdvertisingPages") - pages);
				} else {
					float total = total(file, printer, copies, store);
					if (user.getFloatValue("LeavePoints") < total) {
						throw new BackendServer.Fault(402, "not enough points");
					}
					user.put("LeavePoints", user.getFloatValue("LeavePoints") - total);
					task.put("Price", total);
				}
				// The printer prints at once.
				file.put("Printed", true);
				task.put("TaskStatus", PRINTED);
			}
			task.put("DateTime", now());
			store.table(TASKS).add(task);
			return row(task);
		}
		if (id == null) {
			int type = Integer.parseInt(query.get("taskType"));
			JSONArray tasks = new JSONArray();
			for (JSONObject task : store.table(TASKS)) {
				JSONObject file = store.find(FILES, "id", task.getString("FileId"));
				if (user.getString("UserId").equals(task.getString("UserId")) && !task.getBooleanValue("IsDeleted")
						&& file != null && file.getIntValue("BusinessType") == type) {
					JSONObject item = new JSONObject();
					item.put("ID", task.getIntValue("id"));
					item.put("PagesPayType", task.getIntValue("PagesPayType"));
					item.put("TaskStatus", task.getIntValue("TaskStatus"));
					item.put("Copies", task.getIntValue("COPIES"));
					item.put("Price", task.getFloatValue("Price"));
					item.put("Fileinfo", row(file));
					tasks.add(item);
				}
			}
			return tasks;
		}
		JSONObject task = own(store, TASKS, id, user);
		if ("DELETE".equals(method)) {
			store.table(TASKS).remove(task);
			return row(task);
		}
		if ("PUT".equals(method)) {
			if (query.containsKey("TaskStatus")) {
				task.put("TaskStatus", Integer.parseInt(query.get("TaskStatus")));
			}
			if (query.containsKey("IsDeleted")) {
				task.put("IsDeleted", Boolean.parseBoolean(query.get("IsDeleted")));
			}
			task.put("DateTime", now());
			return "true";
		}
		return row(task);
	}

	/** The price of copies of a file on a printer: per page, the discount and the total. */
	private static JSONObject price(Map<String, String> query, BackendServer.Store store, JSONObject user) throws BackendServer.Fault {
		JSONObject file = own(store, FILES, query.get("fileId"), user);
		JSONObject printer = store.find(PRINTERS, "id", query.get("printerId"));
		if (printer == null) {
			throw new BackendServer.Fault(404, "no such printer");
		}
		int copies = Integer.parseInt(query.get("copies"));
		JSONObject rule = rule(file, copies, store);
		JSONObject price = new JSONObject();
		price.put("PerPage", rule.getFloatValue("Price"));
		price.put("DisCount", discount(rule, file, copies));
		price.put("Total", total(file, printer, copies, store));
		return price;
	}

	/** The price rule of the file's colour, sides and paper size. */
	private static JSONObject rule(JSONObject file, int copies, BackendServer.Store store) throws BackendServer.Fault {
		for (JSONObject rule : store.table(PRICES)) {
			if (rule.getBooleanValue("Color") == file.getBooleanValue("Color")
					&& rule.getBooleanValue("DoubleSide") == file.getBooleanValue("DoubleSide")
					&& rule.getIntValue("PaperSize") == file.getIntValue("PaperSize")) {
				return rule;
			}
		}
		throw new BackendServer.Fault(404, "no price for this paper");
	}

	/** The rule's discount applies from its least pages on; below them the full price. */
	private static float discount(JSONObject rule, JSONObject file, int copies) {
		int pages = file.getIntValue("Pages") * copies;
		return pages >= rule.getIntValue("LeastPages") && rule.containsKey("Discount") ? rule.getFloatValue("Discount") : 1f;
	}

	private static float total(JSONObject file, JSONObject printer, int copies, BackendServer.Store store) throws BackendServer.Fault {
		JSONObject rule = rule(file, copies, store);
		return file.getIntValue("Pages") * copies * rule.getFloatValue("Price") * discount(rule, file, copies);
	}

	private static Object scanning(String method, String id, Map<String, String> query, JSONObject user, BackendServer.Store store)
			throws BackendServer.Fault {
		if ("POST".equals(method)) {
			String name = query.get("Name");
			if (name == null || name.isEmpty()) {
				throw new BackendServer.Fault(400, "no name");
			}
			String content = "scan " + name + " dpi=" + query.get("Dpi") + " color=" + query.get("Color");
			JSONObject file = newFile(user, name, content.getBytes(StandardCharsets.UTF_8), SCANNED_FILE, store);
			file.put("FileType", query.get("FileType"));
			file.put("FileStatus", SCAN_CREATED);
			file.put("Color", Boolean.parseBoolean(query.get("Color")));
			file.put("DoubleSide", Boolean.parseBoolean(query.get("DoubleSide")));
			file.put("PaperSize", Integer.parseInt(query.get("PaperSize")));
			file.put("Dpi", Integer.parseInt(query.get("Dpi")));
			file.put("Saved", false);
			return row(file);
		}
		if ("PUT".equals(method)) {
			// Finishing a scan keeps the scanned files: "id-id-..." become the user's scanned files.
			String ids = query.get("fileIdString");
			if (ids == null || ids.isEmpty()) {
				throw new BackendServer.Fault(400, "no files");
			}
			for (String fileId : ids.split("-")) {
				own(store, FILES, fileId, user).put("Saved", true);
			}
			return "true";
		}
		if ("DELETE".equals(method)) {
			JSONObject file = own(store, FILES, id, user);
			store.table(FILES).remove(file);
			return row(file);
		}
		JSONArray scans = new JSONArray();
		// The app puts "http://" before the download URL itself.
		String base = BackendServer.HEADERS.get() == null ? "" : BackendServer.HEADERS.get().getFirst("Host");
		for (JSONObject file : store.table(FILES)) {
			if (user.getString("UserId").equals(file.getString("UserId")) && file.getIntValue("BusinessType") == SCANNED_FILE
					&& file.getBooleanValue("Saved")) {
				JSONObject item = new JSONObject();
				item.put("FilesInfo", row(file));
				item.put("FileDownLoadUrl", base + PREFIX + "/download/" + file.getIntValue("id") + "/" + encode(file.getString("Name")));
				scans.add(item);
			}
		}
		return scans;
	}

	/** A row of the user's: a missing or someone else's row is not found. */
	private static JSONObject own(BackendServer.Store store, String table, String id, JSONObject user) throws BackendServer.Fault {
		JSONObject row = id == null ? null : store.find(table, "id", id);
		if (row == null || !user.getString("UserId").equals(row.getString("UserId"))) {
			throw new BackendServer.Fault(404, "not found: " + table + " " + id);
		}
		return row;
	}

	/** A row as the API answers it: without the stored content. */
	private static JSONObject row(JSONObject row) {
		JSONObject copy = new JSONObject(new java.util.LinkedHashMap<String, Object>(row));
		copy.remove("Content");
		copy.remove("Token");
		return copy;
	}

	private static String encode(String name) {
		try {
			return java.net.URLEncoder.encode(name, "UTF-8").replace("+", "%20");
		} catch (java.io.UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS").format(new Date());
	}

	private PrintHandlers() {
	}
}
