/*
 * Backend stand-in (see BackendServer): the handlers of the app center. Campus events (6701: list,
 * praise, sign-up), announcement accounts and their announcements (39, read state kept per user),
 * campus news groups and items (52), on-the-job training (54), recruitment by week (38), hot topics
 * (42), the second-hand market (41), the library (11 without an account, 43 with the reader's library
 * account or the school account that the tile's verification accepts: book search by title or author,
 * and the reader's borrowed books) and the Anhui library's
 * modules and their items (55). Every list starts empty; a test stores the rows it needs in the
 * named tables, and a sign-up or a praise changes the stored event.
 */
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class AppCenterHandlers {

	/** Events: articleId, articleTitle, articleContent (URL), activityStatus, activityType, joinNum, praiseCount ... */
	static final String EVENTS = "events";
	/** Sign-ups: activityId, phoneNum, name, intro ... (the "apply" JSON as sent). */
	static final String EVENT_APPLIES = "eventApplies";
	/** Praises: itemId, userId. */
	static final String EVENT_PRAISES = "eventPraises";
	/** Announcement accounts: accountId, accountName, iconUrl, type (listed with their newest announcement). */
	static final String ANNOUNCE_ACCOUNTS = "announceAccounts";
	/** Announcements: id, accountId, title, describeMsg, createTime, contentUrl, imageUrl. */
	static final String ANNOUNCEMENTS = "announcements";
	/** Read marks: accountId, userId, readUpTo (the newest announcement id the user has listed). */
	static final String ANNOUNCE_READS = "announceReads";
	/** News headings: id, title, parentId ("" for a group, the group's id for a heading). */
	static final String NEWS_GROUPS = "newsGroups";
	/** News items: id (numeric string), parentId (a heading's id), title, url, time. */
	static final String NEWS = "news";
	/** Training courses: id, title, date, content, contentUrl. */
	static final String JOBS = "jobs";
	/** Recruitment: date (yyyy-MM-dd), title, place, contentUrl; listed by the week that holds the date. */
	static final String RECRUITS = "recruits";
	/** Hot topics: title, contentUrl. */
	static final String HOT_TOPICS = "hotTopics";
	/** Second-hand trades: tradeCode (numeric string), title, contentUrl. */
	static final String SEC_TRADES = "secTrades";
	/** Library books: name, author, press, year, available, type, country, location. */
	static final String LIBRARY_BOOKS = "libraryBooks";
	/** Borrowed books: name, dueDate (yyyy-MM-dd), and userId (old library, 11) or account (new library, 43). */
	static final String LIBRARY_BORROWS = "libraryBorrows";
	/** Readers' accounts of the new library (43): account, password. */
	static final String LIBRARY_ACCOUNTS = "libraryAccounts";
	/** Anhui library modules: id, name. */
	static final String ANHUI_MODULES = "anhuiLibraryModules";
	/** Anhui library items: id, moduleId, title, contentUrl. */
	static final String ANHUI_ITEMS = "anhuiLibraryItems";
	static final int PAGE_SIZE = 10;

	static void register(BackendServer server) {
		// Events, newest first: "maxId" asks for those newer than it (refresh), "itemId" for those older (more).
		server.command(6701, "1", (request, store) -> {
			String userId = request.getString("userId");
			long maxId = parseLong(AccountHandlers.extra(request, "maxId"));
			long itemId = parseLong(AccountHandlers.extra(request, "itemId"));
			List<JSONObject> rows = sorted(store.table(EVENTS), "articleId");
			JSONArray page = new JSONArray();
			for (JSONObject event : rows) {
				long id = event.getLongValue("articleId");
				if ((maxId > 0 && id <= maxId) || (itemId > 0 && id >= itemId) || page.size() == PAGE_SIZE) {
					continue;
				}
				JSONObject copy = new JSONObject(event);
				copy.put("praiseCount", count(store, EVENT_PRAISES, "itemId", id));
				copy.put("praide", praised(store, id, userId) != null);
				copy.put("joinNum", count(store, EVENT_APPLIES, "activityId", id));
				page.add(copy);
			}
			JSONObject answer = base64Result(page.isEmpty() ? "" : page.toJSONString());
			if (page.isEmpty()) {
				answer.put("message", "没有更多活动");
			}
			return answer;
		});
		// Praise of an event: a second praise by the same user takes it back.
		server.command(6701, "3", (request, store) -> {
			long id = parseLong(AccountHandlers.extra(request, "itemId"));
			if (store.find(EVENTS, "articleId", id) == null) {
				return fail("活动不存在");
			}
			JSONObject praise = praised(store, id, request.getString("userId"));
			if (praise == null) {
				praise = new JSONObject();
				praise.put("itemId", id);
				praise.put("userId", request.getString("userId"));
				store.table(EVENT_PRAISES).add(praise);
			} else {
				store.table(EVENT_PRAISES).remove(praise);
			}
			return AccountHandlers.result("0");
		});
		// Sign-up: only for a stored event that takes sign-ups (status 2), once per phone number.
		server.command(6701, "2", (request, store) -> {
			JSONObject apply = JSON.parseObject(AccountHandlers.extra(request, "apply"));
			JSONObject event = apply == null ? null : store.find(EVENTS, "articleId", apply.getLong("activityId"));
			if (event == null) {
				return fail("活动不存在");
			}
			if (!"2".equals(event.getString("activityStatus"))) {
				return fail("该活动现在不能报名");
			}
			for (JSONObject row : store.table(EVENT_APPLIES)) {
				if (row.getLongValue("activityId") == apply.getLongValue("activityId")
						&& String.valueOf(row.getString("phoneNum")).equals(String.valueOf(apply.getString("phoneNum")))) {
					return fail("你已报名过该活动");
				}
			}
			store.table(EVENT_APPLIES).add(apply);
			return AccountHandlers.result("0");
		});

		// Announcement accounts with the newest announcement's id and the user's unread count.
		server.command(39, "3", (request, store) -> {
			JSONArray list = new JSONArray();
			for (JSONObject account : store.table(ANNOUNCE_ACCOUNTS)) {
				long accountId = account.getLongValue("accountId");
				long readUpTo = readUpTo(store, accountId, request.getString("userId"));
				JSONObject newest = new JSONObject();
				int unread = 0;
				for (JSONObject a : store.table(ANNOUNCEMENTS)) {
					if (a.getLongValue("accountId") == accountId) {
						newest = a.getLongValue("id") > newest.getLongValue("id") ? a : newest;
						unread += a.getLongValue("id") > readUpTo ? 1 : 0;
					}
				}
				JSONObject dto = new JSONObject(account);
				dto.put("id", newest.getLongValue("id"));
				dto.put("announcement", newest);
				dto.put("unread", unread);
				list.add(dto);
			}
			return AccountHandlers.result(list.isEmpty() ? "" : list.toJSONString());
		});
		// One account's announcements, newest first, by page (pageNo from 1); listing marks them read.
		server.command(39, "4", (request, store) -> {
			long accountId = parseLong(AccountHandlers.extra(request, "accountId"));
			int pageNo = Math.max(1, (int) parseLong(AccountHandlers.extra(request, "pageNo")));
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (JSONObject a : sorted(store.table(ANNOUNCEMENTS), "id")) {
				if (a.getLongValue("accountId") == accountId) {
					rows.add(a);
				}
			}
			JSONArray page = new JSONArray();
			page.addAll(rows.subList(Math.min(rows.size(), (pageNo - 1) * PAGE_SIZE), Math.min(rows.size(), pageNo * PAGE_SIZE)));
			if (!rows.isEmpty()) {
				markRead(store, accountId, request.getString("userId"), rows.get(0).getLongValue("id"));
			}
			JSONObject answer = AccountHandlers.result(page.isEmpty() ? "" : page.toJSONString());
			if (page.isEmpty()) {
				answer.put("message", "没有更多公告");
			}
			return answer;
		});

		// News groups, each with its headings.
		server.command(52, "1", (request, store) -> {
			JSONArray groups = new JSONArray();
			for (JSONObject group : store.table(NEWS_GROUPS)) {
				if (group.getString("parentId") == null || group.getString("parentId").isEmpty()) {
					JSONObject copy = new JSONObject(group);
					JSONArray headings = new JSONArray();
					for (JSONObject heading : store.table(NEWS_GROUPS)) {
						if (group.getString("id").equals(heading.getString("parentId"))) {
							headings.add(heading);
						}
					}
					copy.put("newsHeadLines", headings);
					groups.add(copy);
				}
			}
			return base64Result(groups.toJSONString());
		});
		// The items of one heading, newest first; action 3 gives those older than maxId.
		BackendServer.Command newsItems = (request, store) -> {
			String parentId = AccountHandlers.extra(request, "id");
			long maxId = "3".equals(AccountHandlers.extra(request, "action")) ? parseLong(AccountHandlers.extra(request, "maxId")) : 0;
			JSONArray page = new JSONArray();
			for (JSONObject item : sorted(store.table(NEWS), "id")) {
				if (String.valueOf(parentId).equals(item.getString("parentId")) && (maxId == 0 || item.getLongValue("id") < maxId)
						&& page.size() < PAGE_SIZE) {
					page.add(item);
				}
			}
			return base64Result(page.toJSONString());
		};
		server.command(52, "2", newsItems);
		server.command(52, "3", newsItems);

		// Training courses by page: pageNumber "" is the first page; the answer names the next one.
		BackendServer.Command jobs = (request, store) -> {
			int pageNumber = Math.max(1, (int) parseLong(AccountHandlers.extra(request, "pageNumber")));
			List<JSONObject> rows = sorted(store.table(JOBS), "id");
			JSONArray page = new JSONArray();
			page.addAll(rows.subList(Math.min(rows.size(), (pageNumber - 1) * PAGE_SIZE), Math.min(rows.size(), pageNumber * PAGE_SIZE)));
			JSONObject answer = base64Result(page.isEmpty() ? "" : page.toJSONString());
			answer.getJSONObject("extra").put("pageNumber", String.valueOf(page.isEmpty() ? pageNumber : pageNumber + 1));
			if (page.isEmpty()) {
				answer.put("message", "没有更多数据");
			}
			return answer;
		};
		server.command(54, "1", jobs);
		server.command(54, "2", jobs);

		// Hot topics, as stored.
		server.command(42, null, (request, store) -> {
			JSONArray list = new JSONArray();
			list.addAll(store.table(HOT_TOPICS));
			JSONObject answer = base64Result(list.isEmpty() ? "" : list.toJSONString());
			if (list.isEmpty()) {
				answer.put("message", "暂无热门话题");
			}
			return answer;
		});

		// Second-hand trades, newest first: action 1 those newer than tradeCode, action 2 those older.
		BackendServer.Command trades = (request, store) -> {
			boolean older = "2".equals(AccountHandlers.extra(request, "action"));
			long code = parseLong(AccountHandlers.extra(request, "tradeCode"));
			JSONArray page = new JSONArray();
			for (JSONObject trade : sorted(store.table(SEC_TRADES), "tradeCode")) {
				long c = trade.getLongValue("tradeCode");
				if ((code == 0 || (older ? c < code : c > code)) && page.size() < PAGE_SIZE) {
					page.add(trade);
				}
			}
			JSONObject answer = base64Result(page.isEmpty() ? "" : page.toJSONString());
			answer.getJSONObject("extra").put("pageNumber", "");
			if (page.isEmpty()) {
				answer.put("message", "没有更多信息");
			}
			return answer;
		};
		server.command(41, "1", trades);
		server.command(41, "2", trades);

		// Recruitment of one week: weekNum 0 is this week (Monday to Sunday), -1 the one before ...
		server.command(38, null, (request, store) -> {
			java.time.LocalDate monday = java.time.LocalDate.now().with(java.time.DayOfWeek.MONDAY)
					.plusWeeks(parseLong(AccountHandlers.extra(request, "weekNum")));
			java.time.LocalDate sunday = monday.plusDays(6);
			java.util.TreeMap<String, JSONArray> days = new java.util.TreeMap<String, JSONArray>();
			for (JSONObject recruit : store.table(RECRUITS)) {
				String date = recruit.getString("date");
				if (date != null && date.compareTo(monday.toString()) >= 0 && date.compareTo(sunday.toString()) <= 0) {
					days.computeIfAbsent(date, d -> new JSONArray()).add(recruit);
				}
			}
			JSONArray groups = new JSONArray();
			for (java.util.Map.Entry<String, JSONArray> day : days.entrySet()) {
				JSONObject group = new JSONObject();
				group.put("date", day.getKey());
				group.put("recruitJsonList", day.getValue());
				groups.add(group);
			}
			JSONObject answer = base64Result(groups.isEmpty() ? "" : groups.toJSONString());
			answer.getJSONObject("extra").put("dateInterval", monday + " 至 " + sunday);
			if (groups.isEmpty()) {
				answer.put("message", "本周暂无招聘信息");
			}
			return answer;
		});

		// Library: 1 searches (type 1 by title, 2 by author), 4 the next page, 2 the borrowed books.
		server.command(11, null, AppCenterHandlers::library);
		server.command(43, null, AppCenterHandlers::library);

		// Anhui library: 1 lists the modules, 3 the first page of one module's items, 2 the next page.
		server.command(55, "1", (request, store) -> {
			JSONArray list = new JSONArray();
			list.addAll(store.table(ANHUI_MODULES));
			JSONObject answer = base64Result(list.isEmpty() ? "" : list.toJSONString());
			if (list.isEmpty()) {
				answer.put("message", "暂无栏目");
			}
			return answer;
		});
		BackendServer.Command anhuiItems = (request, store) -> {
			String moduleId = AccountHandlers.extra(request, "id");
			int pageNumber = Math.max(1, (int) parseLong(AccountHandlers.extra(request, "pageNumber")));
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (JSONObject item : sorted(store.table(ANHUI_ITEMS), "id")) {
				if (String.valueOf(moduleId).equals(item.getString("moduleId"))) {
					rows.add(item);
				}
			}
			JSONArray page = new JSONArray();
			page.addAll(rows.subList(Math.min(rows.size(), (pageNumber - 1) * PAGE_SIZE), Math.min(rows.size(), pageNumber * PAGE_SIZE)));
			JSONObject answer = base64Result(page.isEmpty() ? "" : page.toJSONString());
			answer.getJSONObject("extra").put("pageNumber", String.valueOf(page.isEmpty() ? pageNumber : pageNumber + 1));
			if (page.isEmpty()) {
				answer.put("message", "没有更多数据");
			}
			return answer;
		};
		server.command(55, "3", anhuiItems);
		server.command(55, "2", anhuiItems);
	}

	/**
	 * The library (11 and 43). With a login account (43), the account is checked first, against the
	 * stored readers or else MeHandlers' school accounts (which a tile of verifyType "1" is verified
	 * with, 17/2): a right one answers verifyResult "0" (the app then keeps it), a wrong one only
	 * the message; its borrowed books need the account. Search pages are {totalCount, pageIndex, pageSize, list}; borrowed books
	 * {list: [{name, dueDate, currentDate}]}, of the user (11) or of the account (43).
	 */
	private static JSONObject library(JSONObject request, BackendServer.Store store) {
		int command = request.getIntValue("command");
		String action = AccountHandlers.extra(request, "action");
		String account = AccountHandlers.extra(request, "loginAccount");
		JSONObject answer;
		String verifyResult = "";
		if (command == 43 && "2".equals(action) && (account == null || account.isEmpty())) {
			answer = AccountHandlers.result("");
			answer.put("message", "请先验证图书馆账号");
			return answer;
		}
		if (command == 43 && account != null && !account.isEmpty()) {
			JSONObject reader = store.find(LIBRARY_ACCOUNTS, "account", account);
			if (reader == null) {
				reader = store.find(MeHandlers.SCHOOL_ACCOUNTS, "account", account);
			}
			if (reader == null || !reader.getString("password").equals(AccountHandlers.extra(request, "loginPassword"))) {
				answer = AccountHandlers.result("");
				answer.put("message", "图书馆账号或密码错误");
				return answer;
			}
			verifyResult = "0";
		}
		if ("2".equals(action)) {
			JSONArray list = new JSONArray();
			for (JSONObject row : store.table(LIBRARY_BORROWS)) {
				boolean mine = command == 43 ? String.valueOf(account).equals(row.getString("account"))
						: String.valueOf(request.getString("userId")).equals(row.getString("userId"));
				if (mine) {
					JSONObject book = new JSONObject();
					book.put("name", row.getString("name"));
					book.put("dueDate", row.getString("dueDate"));
					book.put("currentDate", java.time.LocalDate.now().toString());
					list.add(book);
				}
			}
			JSONObject borrowed = new JSONObject();
			borrowed.put("list", list);
			answer = base64Result(borrowed.toJSONString());
		} else {
			String keyword = String.valueOf(AccountHandlers.extra(request, "keyword"));
			String field = "2".equals(AccountHandlers.extra(request, "type")) ? "author" : "name";
			int pageNumber = Math.max(1, (int) parseLong(AccountHandlers.extra(request, "pageNumber")));
			List<JSONObject> found = new ArrayList<JSONObject>();
			for (JSONObject book : store.table(LIBRARY_BOOKS)) {
				if (!keyword.isEmpty() && String.valueOf(book.getString(field)).contains(keyword)) {
					found.add(book);
				}
			}
			JSONObject page = new JSONObject();
			page.put("totalCount", found.size());
			page.put("pageIndex", pageNumber);
			page.put("pageSize", PAGE_SIZE);
			page.put("list", new ArrayList<JSONObject>(found.subList(Math.min(found.size(), (pageNumber - 1) * PAGE_SIZE),
					Math.min(found.size(), pageNumber * PAGE_SIZE))));
			answer = base64Result(page.toJSONString());
		}
		answer.getJSONObject("extra").put("verifyResult", verifyResult);
		return answer;
	}

	/** An answer with the Base64 "result" extra, as the screens decode it with Base64Coder. */
	static JSONObject base64Result(String json) {
		return AccountHandlers.result(json.isEmpty() ? "" : AccountHandlers.base64(json));
	}

	/** A refused request: result "1" and the reason as the message. */
	private static JSONObject fail(String message) {
		JSONObject answer = AccountHandlers.result("1");
		answer.put("message", message);
		return answer;
	}

	/** The rows, newest (largest numeric field) first. */
	private static List<JSONObject> sorted(List<JSONObject> rows, String field) {
		List<JSONObject> copy = new ArrayList<JSONObject>(rows);
		copy.sort(Comparator.comparingLong((JSONObject row) -> row.getLongValue(field)).reversed());
		return copy;
	}

	private static int count(BackendServer.Store store, String table, String field, long value) {
		int n = 0;
		for (JSONObject row : store.table(table)) {
			n += row.getLongValue(field) == value ? 1 : 0;
		}
		return n;
	}

	private static JSONObject praised(BackendServer.Store store, long itemId, String userId) {
		for (JSONObject row : store.table(EVENT_PRAISES)) {
			if (row.getLongValue("itemId") == itemId && String.valueOf(userId).equals(row.getString("userId"))) {
				return row;
			}
		}
		return null;
	}

	private static JSONObject readMark(BackendServer.Store store, long accountId, String userId) {
		for (JSONObject row : store.table(ANNOUNCE_READS)) {
			if (row.getLongValue("accountId") == accountId && String.valueOf(userId).equals(row.getString("userId"))) {
				return row;
			}
		}
		return null;
	}

	private static long readUpTo(BackendServer.Store store, long accountId, String userId) {
		JSONObject mark = readMark(store, accountId, userId);
		return mark == null ? 0 : mark.getLongValue("readUpTo");
	}

	private static void markRead(BackendServer.Store store, long accountId, String userId, long newest) {
		JSONObject mark = readMark(store, accountId, userId);
		if (mark == null) {
			mark = new JSONObject();
			mark.put("accountId", accountId);
			mark.put("userId", userId);
			store.table(ANNOUNCE_READS).add(mark);
		}
		mark.put("readUpTo", Math.max(newest, mark.getLongValue("readUpTo")));
	}

	private static long parseLong(String value) {
		try {
			return value == null || value.isEmpty() ? 0 : Long.parseLong(value.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private AppCenterHandlers() {
	}
}
