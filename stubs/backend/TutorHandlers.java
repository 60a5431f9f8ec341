/*
 * Backend stand-in (see BackendServer): the handlers of "find a tutor".
 * The tutor service (TutorApi under URL_FINDTUTOR = url + "/tutor", whose paths start with "/tutor"
 * again) names the user by its access_token, the app's current user id. Posts ("tutorPosts": a
 * TutorDTO with its tutorInfo; status 1 published, 0 stopped), applications and deals ("tutorTrades":
 * post id, applicant id, status 1 applied, 2 agreed, 3 ended, -1 refused), tutor profiles
 * ("tutorUsers"; status 0 not verified, 1 being verified, 3 verified against MeHandlers' school
 * accounts), comments, comment requests and complaints are stored. The tutor chat host (SERVICE_HOST
 * "/findPrivateTutor/...") gives a chat token and stores the messages sent; main-server command 70
 * action 1 answers the subject/grade/area conditions that a test stores in "tutorConditions".
 * URL_GET_USERINFO ("/uc/v1/user/getUserInfo") answers a stored user's id and type.
 * Answers are {rtnCode, msg, bizData}; pages are {rows: [...]}, chat lists {lists: [...]}.
 */
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

/**
 * Serves tutor posts, applications and deals, tutor profiles and chat from the shared in-memory
 * store; each of the three route handlers locks the store for its whole run. register binds the
 * path prefixes and command 70, and tutor splits the rest of the path into an area and an
 * operation, with the caller's id parsed from access_token (0 if missing or not a number). postDto
 * and tradeDto copy the stored TutorDTO and add the live status, view count and number of agreed
 * or ended deals. page cuts lists into pages, and daily limits compare createDate with local
 * midnight.
 */
final class TutorHandlers {

	static final String POSTS = "tutorPosts";
	static final String TRADES = "tutorTrades";
	static final String TUTOR_USERS = "tutorUsers";
	static final String COMMENTS = "tutorComments";
	static final String COMPLAINS = "tutorComplains";
	static final String COMMENT_APPLIES = "tutorCommentApplies";
	static final String BANNERS = "tutorBanners";
	static final String CONDITIONS = "tutorConditions";
	static final String TOKENS = "tutorTokens";
	static final String MESSAGES = "tutorMessages";
	static final String OK = "0000000";
	static final int PAGE_SIZE = 10;

	static void register(BackendServer server) {
		server.route("/tutor/tutor/", (method, path, query, body, store) -> {
			synchronized (store) {
				return tutor(path.substring("/tutor/tutor/".length()).split("/"), query.get("access_token"), body, store);
			}
		});
		server.route("/service/v1/findPrivateTutor/", (method, path, query, body, store) -> {
			synchronized (store) {
				return chat(path.substring("/service/v1/findPrivateTutor/".length()), query, body, store);
			}
		});
		// The account id and user type of the stored user "accountId" (FindTutorRecordDetailsActivity).
		server.route("/uc/v1/user/getUserInfo", (method, path, query, body, store) -> {
			synchronized (store) {
				JSONObject asked = data(body);
				JSONObject user = asked == null ? null : store.find(AccountHandlers.USERS, "id", asked.getLongValue("accountId"));
				if (user == null) {
					return answer("1", "用户不存在", null);
				}
				JSONObject info = new JSONObject();
				info.put("accountId", user.getString("id"));
				info.put("userType", user.getString("userType"));
				return answer(OK, "", info);
			}
		});
		// The subject, grade and area conditions (action 1), Base64 of the ConditionJson.
		server.command(70, "1", (request, store) -> {
			JSONObject conditions = new JSONObject();
			for (String kind : new String[] { "subjects", "areas", "trans" }) {
				JSONArray list = new JSONArray();
				for (JSONObject row : store.table(CONDITIONS)) {
					if (kind.equals(row.getString("kind"))) {
						JSONObject item = new JSONObject();
						item.putAll(row);
						item.remove("kind");
						list.add(item);
					}
				}
				conditions.put(kind, list);
			}
			return AccountHandlers.result(AccountHandlers.base64(conditions.toJSONString()));
		});
	}

	private static Object tutor(String[] p, String token, byte[] body, BackendServer.Store store) throws BackendServer.Fault {
		long me = parseLong(token);
		String area = p[0];
		String op = p.length > 1 ? p[1] : "";
		if ("user".equals(area)) {
			return tutorUser(op, p, me, body, store);
		}
		if (!"supply".equals(area)) {
			throw new BackendServer.Fault(404, "no such path");
		}
		switch (op) {
		case "publish":
		case "republish": {
			JSONObject dto = data(body);
			JSONObject info = dto.getJSONObject("tutorInfo");
			if (info == null || info.getString("title") == null) {
				return answer("1", "家教信息不完整", null);
			}
			JSONObject post = info.getLong("id") == null ? null : store.find(POSTS, "id", info.getLong("id"));
			if (post != null && post.getLongValue("publisher") != me) {
				return answer("1", "不能修改别人的家教信息", null);
			}
			if (post == null) {
				post = new JSONObject();
				post.put("id", (long) store.nextId());
				post.put("publisher", me);
				post.put("scanCount", 0);
				store.table(POSTS).add(post);
			}
			info.put("id", post.getLong("id"));
			info.put("userId", me);
			info.put("status", 1);
			info.put("createTime", System.currentTimeMillis());
			info.put("scanCount", post.getIntValue("scanCount"));
			// The post's screens show its lesson times from tutorInfo.worktime: the chosen worktimeDTO as JSON text.
			info.put("worktime", JSON.toJSONString(dto.get("worktimeDTO")));
			post.put("status", 1);
			post.put("dto", dto);
			return answer(OK, "发布成功", null);
		}
		case "publish-count":
			return answer(OK, "", count(store, POSTS, row -> row.getLongValue("publisher") == me));
		case "tutor": {
			JSONObject post = store.find(POSTS, "id", arg(p, 2));
			if (post == null) {
				return answer("1", "该家教信息不存在", null);
			}
			post.put("scanCount", post.getIntValue("scanCount") + 1);
			return answer(OK, "", postDto(post, store));
		}
		case "tutors": {
			JSONObject condition = data(body);
			int page = condition == null ? 1 : Math.max(1, condition.getIntValue("curPage"));
			int num = condition == null || condition.getIntValue("num") <= 0 ? PAGE_SIZE : condition.getIntValue("num");
			return answer(OK, "", page(posts(store, row -> row.getIntValue("status") == 1 && matches(row, condition)), page, num, store));
		}
		case "publishrecords":
			return answer(OK, "", page(posts(store, row -> row.getLongValue("publisher") == me && row.getIntValue("status") == 1),
					parseInt(arg(p, 2)), PAGE_SIZE, store));
		case "hispublishrecords":
			return answer(OK, "", page(posts(store, row -> row.getLongValue("publisher") == me && row.getIntValue("status") != 1),
					parseInt(arg(p, 2)), PAGE_SIZE, store));
		case "cancel": {
			JSONObject post = store.find(POSTS, "id", arg(p, 2));
			if (post == null || post.getLongValue("publisher") != me) {
				return answer("1", "该家教信息不存在", null);
			}
			post.put("status", 0);
			return answer(OK, "停止发布成功", null);
		}
		case "apply-check": {
			// 0: this user applied for this post today already.
			long post = parseLong(arg(p, 2));
			long today = startOfToday();
			return answer(OK, "", count(store, TRADES, row -> row.getLongValue("postId") == post
					&& row.getLongValue("fromId") == me && row.getLongValue("createDate") >= today) > 0 ? 0 : 1);
		}
		case "apply": {
			JSONObject post = store.find(POSTS, "id", arg(p, 2));
			if (post == null || post.getIntValue("status") != 1) {
				return answer("1", "该家教信息已停止发布", null);
			}
			if (post.getLongValue("publisher") == me) {
				return answer("1", "不能申请自己发布的家教", null);
			}
			JSONObject trade = new JSONObject();
			trade.put("id", (long) store.nextId());
			trade.put("postId", post.getLongValue("id"));
			trade.put("fromId", me);
			trade.put("status", 1);
			trade.put("createDate", System.currentTimeMillis());
			trade.put("lastModDate", System.currentTimeMillis());
			store.table(TRADES).add(trade);
			return answer(OK, "家教申请已发送", null);
		}
		case "applys":
			return answer(OK, "", page(trades(store, me, (trade, post) -> trade.getLongValue("fromId") == me),
					parseInt(arg(p, 2)), PAGE_SIZE, store));
		case "receives":
			return answer(OK, "", page(trades(store, me, (trade, post) -> post.getLongValue("publisher") == me),
					parseInt(arg(p, 2)), PAGE_SIZE, store));
		case "trades":
			return answer(OK, "", page(trades(store, me, (trade, post) -> party(trade, post, me) && trade.getIntValue("status") == 2),
					parseInt(arg(p, 2)), PAGE_SIZE, store));
		case "histrades":
			return answer(OK, "", page(trades(store, me, (trade, post) -> party(trade, post, me)
					&& trade.getIntValue("status") == 3), parseInt(arg(p, 2)), PAGE_SIZE, store));
		case "trade":
		case "trade-exist": {
			long post = parseLong(arg(p, 2));
			long buyer = parseLong(arg(p, 3));
			JSONObject found = null;
			for (JSONObject trade : store.table(TRADES)) {
				if (trade.getLongValue("postId") == post && trade.getLongValue("fromId") == buyer) {
					found = trade;
				}
			}
			if ("trade".equals(op)) {
				return answer(OK, "", found == null ? null : tradeDto(found, store, me));
			}
			return answer(OK, "", found == null ? 0 : 1);
		}
		case "tradeagree":
			return move(store, arg(p, 2), me, true, 1, 2, "已同意");
		case "traderefuse":
			return move(store, arg(p, 2), me, true, 1, -1, "已拒绝");
		case "tradeend":
			return move(store, arg(p, 2), me, false, 2, 3, "已完成");
		case "applycomment": {
			// 1: the request for a comment on the deal is stored; 0: this user asked today already.
			String trade = arg(p, 2);
			long today = startOfToday();
			if (count(store, COMMENT_APPLIES, row -> trade.equals(row.getString("tradeId"))
					&& row.getLongValue("userId") == me && row.getLongValue("createDate") >= today) > 0) {
				return answer(OK, "", 0);
			}
			JSONObject row = new JSONObject();
			row.put("tradeId", trade);
			row.put("userId", me);
			row.put("createDate", System.currentTimeMillis());
			store.table(COMMENT_APPLIES).add(row);
			return answer(OK, "", 1);
		}
		case "banner": {
			JSONArray banners = new JSONArray();
			banners.addAll(store.table(BANNERS));
			return answer(OK, "", banners);
		}
		case "certified":
		case "certifiedsucc":
		case "certifiedcancel": {
			// The submitted (1) or confirmed (3) school account must be a stored one; cancel gives 0.
			JSONObject certified = data(body);
			boolean known = false;
			for (JSONObject row : store.table(MeHandlers.SCHOOL_ACCOUNTS)) {
				known |= certified != null && row.getString("account").equals(certified.getString("userName"))
						&& row.getString("password").equals(certified.getString("userPwd"));
			}
			if (!known && !"certifiedcancel".equals(op)) {
				return answer("1", "账号或密码错误", null);
			}
			tutorUserRow(store, me).put("status", "certifiedcancel".equals(op) ? 0 : "certified".equals(op) ? 1 : 3);
			return answer(OK, "", null);
		}
		default:
			throw new BackendServer.Fault(404, "no such path");
		}
	}

	private static Object tutorUser(String op, String[] p, long me, byte[] body, BackendServer.Store store) {
		JSONObject user = tutorUserRow(store, me);
		switch (op) {
		case "info":
			return answer(OK, "", user);
		case "infoupdate": {
			JSONObject update = data(body);
			if (update != null) {
				for (Map.Entry<String, Object> e : update.entrySet()) {
					if (e.getValue() != null && !"userId".equals(e.getKey())) {
						user.put(e.getKey(), e.getValue());
					}
				}
			}
			return answer(OK, "修改成功", null);
		}
		case "weektimeupdate":
			user.put("worktime", dataText(body));
			return answer(OK, "修改成功", null);
		case "introduceupdate":
			user.put("notes", dataText(body));
			return answer(OK, "修改成功", null);
		case "comments":
		case "comments4trade": {
			String trade = "comments4trade".equals(op) ? arg(p, 3) : null;
			List<JSONObject> items = new ArrayList<JSONObject>();
			for (JSONObject row : store.table(COMMENTS)) {
				boolean mine = trade == null ? row.getLongValue("tutorId") == me : trade.equals(row.getString("tradeId"));
				if (mine) {
					JSONObject item = new JSONObject();
					item.put("userName", userName(store, row.getLongValue("userId")));
					item.put("tutorTradeitem", row.getJSONObject("item"));
					items.add(item);
				}
			}
			return answer(OK, "", page(items, parseInt(arg(p, 2)), PAGE_SIZE, store));
		}
		case "complain":
		case "complain-exist": {
			JSONObject complain = data(body);
			long post = complain == null ? 0 : complain.getLongValue("tutorInfoId");
			long today = startOfToday();
			boolean done = count(store, COMPLAINS, row -> row.getLongValue("tutorInfoId") == post
					&& row.getLongValue("userId") == me && row.getLongValue("createDate") >= today) > 0;
			if ("complain-exist".equals(op)) {
				// 1: the user may complain (not yet today).
				return answer(OK, "", done ? 0 : 1);
			}
			if (done) {
				return answer(OK, "今日已经投诉成功，明天再来吧", 0);
			}
			JSONObject row = new JSONObject();
			row.putAll(complain);
			row.put("userId", me);
			row.put("createDate", System.currentTimeMillis());
			store.table(COMPLAINS).add(row);
			return answer(OK, "投诉成功", 1);
		}
		default:
			return answer("1", "no such path", null);
		}
	}

	/** The tutor chat host: the chat token, the messages sent and the chat list of a user. */
	private static Object chat(String op, Map<String, String> query, byte[] body, BackendServer.Store store) throws BackendServer.Fault {
		switch (op) {
		case "getTokenUserUrl": {
			JSONObject campus = data(body);
			String login = campus == null ? null : campus.getString("loginNumber");
			JSONObject user = login == null ? null : store.find(AccountHandlers.USERS, "mobile", login.replaceFirst("^campus_", ""));
			if (user == null || !String.valueOf(user.getString("password")).equals(campus.getString("password"))) {
				return answer("1", "用户名或密码错误", null);
			}
			JSONObject token = store.find(TOKENS, "userId", user.getLongValue("id"));
			if (token == null) {
				token = new JSONObject();
				token.put("userId", user.getLongValue("id"));
				token.put("token", UUID.randomUUID().toString());
				store.table(TOKENS).add(token);
			}
			JSONObject tokenUser = new JSONObject();
			tokenUser.put("token_id", token.getString("token"));
			tokenUser.put("user_id", user.getIntValue("id"));
			return answer(OK, "", tokenUser);
		}
		case "pushMessageForCampusUrl":
		case "pushToEachOtherForCampusUrl": {
			JSONObject msg = data(body);
			if (msg == null || msg.getString("receiverId") == null || msg.getString("sendUserId") == null) {
				return answer("1", "消息不完整", null);
			}
			JSONObject row = new JSONObject();
			row.putAll(msg);
			row.put("id", store.nextId());
			row.put("createDate", System.currentTimeMillis());
			store.table(MESSAGES).add(row);
			ChatServer.deliver(store, row);
			return answer(OK, "", String.valueOf(row.getIntValue("id")));
		}
		case "getChatListOfCampusUrl": {
			// The last message of each conversation of the user, newest first.
			String me = query.get("userId");
			List<JSONObject> last = new ArrayList<JSONObject>();
			List<String> others = new ArrayList<String>();
			List<JSONObject> messages = store.table(MESSAGES);
			for (int i = messages.size() - 1; i >= 0; i--) {
				JSONObject msg = messages.get(i);
				boolean sent = msg.getString("sendUserId").equals(me);
				if (!sent && !msg.getString("receiverId").equals(me)) {
					continue;
				}
				String other = sent ? msg.getString("receiverId") : msg.getString("sendUserId");
				if (others.contains(other)) {
					continue;
				}
				others.add(other);
				JSONObject chat = new JSONObject();
				chat.put("currentUserId", parseLong(me));
				chat.put("userId", parseLong(other));
				chat.put("userName", userName(store, parseLong(other)));
				chat.put("userType", parseInt(sent ? msg.getString("receiverType") : msg.getString("sendUserType")));
				chat.put("content", msg.getString("body"));
				chat.put("contentType", parseInt(msg.getString("format")));
				chat.put("realUserId", msg.getString("realUserId"));
				chat.put("createDate", msg.getLongValue("createDate"));
				last.add(chat);
			}
			JSONObject wrapper = new JSONObject();
			wrapper.put("lists", last);
			return answer(OK, "", wrapper);
		}
		default:
			throw new BackendServer.Fault(404, "no such path");
		}
	}

	/** Moves a deal from one status to the next; the publisher agrees or refuses, either side ends. */
	private static Object move(BackendServer.Store store, String id, long me, boolean publisherOnly, int from, int to, String done) {
		JSONObject trade = store.find(TRADES, "id", id);
		JSONObject post = trade == null ? null : store.find(POSTS, "id", trade.getLongValue("postId"));
		if (post == null || !(publisherOnly ? post.getLongValue("publisher") == me : party(trade, post, me))) {
			return answer("1", "该申请不存在", null);
		}
		if (trade.getIntValue("status") != from) {
			return answer("1", "该申请已处理", null);
		}
		trade.put("status", to);
		trade.put("lastModDate", System.currentTimeMillis());
		return answer(OK, done, null);
	}

	/** The query's rules: "subjectId" (ids, one of the post's subjects), "priceId" (the least hourly price). */
	private static boolean matches(JSONObject post, JSONObject condition) {
		JSONArray rules = condition == null ? null : condition.getJSONArray("rules");
		JSONObject dto = post.getJSONObject("dto");
		for (int i = 0; rules != null && i < rules.size(); i++) {
			String field = rules.getJSONObject(i).getString("field");
			String data = String.valueOf(rules.getJSONObject(i).getString("data"));
			if ("subjectId".equals(field)) {
				boolean any = false;
				JSONArray subjects = dto.getJSONArray("subjects");
				for (int j = 0; subjects != null && j < subjects.size(); j++) {
					any |= ("," + data + ",").contains("," + subjects.getJSONObject(j).getString("subjectId") + ",");
				}
				if (!any) {
					return false;
				}
			} else if ("priceId".equals(field)) {
				String price = dto.getJSONObject("tutorInfo").getString("price");
				if (price != null && !price.isEmpty() && parseLong(price) < parseLong(data)) {
					return false;
				}
			}
		}
		return true;
	}

	private static boolean party(JSONObject trade, JSONObject post, long me) {
		return trade.getLongValue("fromId") == me || post.getLongValue("publisher") == me;
	}

	private interface TradeFilter {
		boolean test(JSONObject trade, JSONObject post);
	}

	private static List<JSONObject> posts(BackendServer.Store store, Predicate<JSONObject> filter) {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		List<JSONObject> all = store.table(POSTS);
		for (int i = all.size() - 1; i >= 0; i--) {
			if (filter.test(all.get(i))) {
				rows.add(postDto(all.get(i), store));
			}
		}
		return rows;
	}

	private static List<JSONObject> trades(BackendServer.Store store, long me, TradeFilter filter) {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		List<JSONObject> all = store.table(TRADES);
		for (int i = all.size() - 1; i >= 0; i--) {
			JSONObject post = store.find(POSTS, "id", all.get(i).getLongValue("postId"));
			if (post != null && filter.test(all.get(i), post)) {
				rows.add(tradeDto(all.get(i), store, me));
			}
		}
		return rows;
	}

	/** The stored TutorDTO with the post's current status and view count. */
	private static JSONObject postDto(JSONObject post, BackendServer.Store store) {
		JSONObject dto = JSON.parseObject(post.getJSONObject("dto").toJSONString());
		JSONObject info = dto.getJSONObject("tutorInfo");
		info.put("status", post.getIntValue("status"));
		info.put("scanCount", post.getIntValue("scanCount"));
		info.put("trans", count(store, TRADES, row -> row.getLongValue("postId") == post.getLongValue("id")
				&& row.getIntValue("status") >= 2));
		return dto;
	}

	/** The deal with the other party's TutorDTO: the publisher sees the applicant's name and logo. */
	private static JSONObject tradeDto(JSONObject trade, BackendServer.Store store, long me) {
		JSONObject tutorTrade = new JSONObject();
		tutorTrade.put("id", trade.getLongValue("id"));
		tutorTrade.put("fromId", trade.getLongValue("fromId"));
		tutorTrade.put("status", trade.getIntValue("status"));
		tutorTrade.put("createDate", trade.getLongValue("createDate"));
		tutorTrade.put("lastModDate", trade.getLongValue("lastModDate"));
		JSONObject dto = new JSONObject();
		dto.put("tutorTrade", tutorTrade);
		JSONObject post = store.find(POSTS, "id", trade.getLongValue("postId"));
		JSONObject tutorDTO = postDto(post, store);
		JSONObject applicant = store.find(AccountHandlers.USERS, "id", trade.getLongValue("fromId"));
		if (post.getLongValue("publisher") == me) {
			tutorDTO.put("userName", applicant == null ? null : applicant.getString("name"));
			tutorDTO.put("userLogo", applicant == null ? null : applicant.getString("logo"));
		}
		dto.put("tutorDTO", tutorDTO);
		return dto;
	}

	private static JSONObject page(List<JSONObject> rows, int page, int size, BackendServer.Store store) {
		JSONArray list = new JSONArray();
		int first = (Math.max(1, page) - 1) * size;
		for (int i = first; i < rows.size() && i < first + size; i++) {
			list.add(rows.get(i));
		}
		JSONObject answer = new JSONObject();
		answer.put("rows", list);
		answer.put("total", rows.size());
		return answer;
	}

	private static JSONObject tutorUserRow(BackendServer.Store store, long me) {
		JSONObject user = store.find(TUTOR_USERS, "userId", me);
		if (user == null) {
			user = new JSONObject();
			user.put("userId", me);
			user.put("negotiable", 1);
			user.put("status", 0);
			user.put("star", 0.0);
			user.put("commentsCount", 0);
			store.table(TUTOR_USERS).add(user);
		}
		return user;
	}

	private static String userName(BackendServer.Store store, long id) {
		JSONObject user = store.find(AccountHandlers.USERS, "id", id);
		return user == null ? null : user.getString("name");
	}

	private static int count(BackendServer.Store store, String table, Predicate<JSONObject> filter) {
		int n = 0;
		for (JSONObject row : store.table(table)) {
			if (filter.test(row)) {
				n++;
			}
		}
		return n;
	}

	private static JSONObject answer(String code, String msg, Object bizData) {
		JSONObject answer = new JSONObject();
		answer.put("rtnCode", code);
		answer.put("msg", msg);
		answer.put("bizData", bizData);
		return answer;
	}

	/** The "data" of a RequestT body. */
	private static JSONObject data(byte[] body) {
		if (body == null || body.length == 0) {
			return null;
		}
		Object data = JSON.parseObject(new String(body, StandardCharsets.UTF_8)).get("data");
		return data instanceof JSONObject ? (JSONObject) data : null;
	}

	private static String dataText(byte[] body) {
		return body == null || body.length == 0 ? null : JSON.parseObject(new String(body, StandardCharsets.UTF_8)).getString("data");
	}

	private static String arg(String[] p, int i) {
		return i < p.length ? p[i] : "";
	}

	private static long startOfToday() {
		Calendar today = Calendar.getInstance();
		today.set(Calendar.HOUR_OF_DAY, 0);
		today.set(Calendar.MINUTE, 0);
		today.set(Calendar.SECOND, 0);
		today.set(Calendar.MILLISECOND, 0);
		return today.getTimeInMillis();
	}

	private static long parseLong(String text) {
		try {
			return text == null ? 0 : Long.parseLong(text.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static int parseInt(String text) {
		return AccountHandlers.parseInt(text);
	}

	private TutorHandlers() {
	}
}
