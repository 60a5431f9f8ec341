/*
 * Backend stand-in (see BackendServer): the handlers of the settings, points, invitations and sign-in, on the stored accounts.
 * Pages: the service terms (command 29, action 2: Base64 JSON {content}) and the FAQ (command 33:
 * the URL of the page, served under /page/), from table "pages" {name, content}. The password
 * change (48: the old password is checked) and the phone number change (5301 action 7: the SMS
 * code sent by action 1 is checked, then the account's number is replaced). Points (the account's
 * "points", history in "pointRecords" {userId, title, pointValue, type 1 add / 2 spend, createAt}):
 * command 72 action 1 the balance, 2 the goods of table "goods" {id, goodName, pointValue,
 * residualCount, exchangeLimit, imgUrl, detailUrl, createAt} page by page, 3 the user's
 * exchanges ("exchanges"), 4 the history, 5 exchanges a good for points, 6 the level (from the
 * sign-in count). The scratch card (73): 1 draws the next card and keeps it, 2 commits the kept
 * card and credits its points, 3 gives a share id. Invitations (64): 1 the user's code and counts,
 * 2 redeems another user's code once ("invites" {inviterId, inviteeId, createAt}). Daily sign-in
 * (2601): 2 signs today, or a past day of this month with "signTime" when a make-up is allowed
 * (one per 15 friends invited this month); 3 tells whether a make-up is allowed ("signs" {userId,
 * date}; an optional "signActivities" row {activityMessage, url} adds the activity prompt).
 * Lists start empty: a test stores what it needs.
 */
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Random;

final class SettingsHandlers {

	static final String PAGES = "pages";
	static final String GOODS = "goods";
	static final String EXCHANGES = "exchanges";
	static final String POINT_RECORDS = "pointRecords";
	static final String DRAWS = "lotteryDraws";
	static final String INVITES = "invites";
	static final String SIGNS = "signs";
	static final String SIGN_ACTIVITIES = "signActivities";
	static final int PAGE_SIZE = 10;
	/** Points of a sign-in and of a redeemed invitation (for each side). */
	static final int SIGN_POINTS = 5;
	static final int INVITE_POINTS = 50;
	/** Cards a user may scratch a day, and the prizes a card may show. */
	static final int DRAWS_PER_DAY = 3;
	static final int[] PRIZES = { 0, 0, 5, 10, 20 };
	/** Friends invited this month per make-up sign-in; sign-ins per level. */
	static final int INVITES_PER_MAKEUP = 15;
	static final int SIGNS_PER_LEVEL = 10;
	private static final Random RANDOM = new Random();

	static void register(BackendServer server) {
		server.command(29, "2", (request, store) -> {
			JSONObject page = store.find(PAGES, "name", "serviceTerms");
			if (page == null) {
				return AccountHandlers.result("");
			}
			JSONObject terms = new JSONObject();
			terms.put("content", page.getString("content"));
			return AccountHandlers.result(AccountHandlers.base64(terms.toJSONString()));
		});
		server.command(33, null, (request, store) -> {
			JSONObject answer = AccountHandlers.result(store.find(PAGES, "name", "faq") == null ? "" : BackendServer.URL + "/page/faq");
			return answer;
		});
		final BackendServer.Route webFiles = server.route("/page/");
		server.route("/page/", (method, path, query, body, store) -> {
			JSONObject page = store.find(PAGES, "name", path.substring("/page/".length()));
			if (page == null) {
				if (webFiles != null) {
					return webFiles.handle(method, path, query, body, store);
				}
				throw new BackendServer.Fault(404, "no page");
			}
			return "<html><body>" + page.getString("content") + "</body></html>";
		});

		server.command(48, null, (request, store) -> {
			JSONObject user = AccountHandlers.loggedIn(request, store);
			String oldPassword = AccountHandlers.extra(request, "oldPassword");
			String newPassword = AccountHandlers.extra(request, "newPassword");
			JSONObject answer;
			if (!user.getString("password").equals(oldPassword)) {
				answer = AccountHandlers.result("1");
				answer.put("message", "旧密码错误");
			} else if (newPassword == null || newPassword.isEmpty()) {
				answer = AccountHandlers.result("1");
				answer.put("message", "新密码不能为空");
			} else {
				user.put("password", newPassword);
				answer = AccountHandlers.result("0");
				answer.put("message", "密码修改成功");
			}
			return answer;
		});
		// The new number must have been sent a code (action 1) and the code must match.
		server.command(5301, "7", (request, store) -> {
			JSONObject user = AccountHandlers.loggedIn(request, store);
			String phone = AccountHandlers.extra(request, "newMobileNo");
			JSONObject code = store.find(AccountHandlers.CODES, "mobile", phone);
			JSONObject answer;
			if (code == null || !code.getString("code").equals(AccountHandlers.extra(request, "securityCode"))) {
				answer = AccountHandlers.result("1");
				answer.put("message", "验证码错误");
			} else if (store.find(AccountHandlers.USERS, "mobile", phone) != null) {
				answer = AccountHandlers.result("1");
				answer.put("message", "该号码已注册");
			} else {
				user.put("mobile", phone);
				store.table(AccountHandlers.CODES).remove(code);
				answer = AccountHandlers.result("0");
			}
			return answer;
		});

		server.command(72, "1", (request, store) -> {
			JSONObject user = AccountHandlers.loggedIn(request, store);
			JSONObject point = new JSONObject();
			point.put("pointValue", user.getIntValue("points"));
			point.put("pointRuleUrl", BackendServer.URL + "/page/pointRule");
			return AccountHandlers.result(point.toJSONString());
		});
		server.command(72, "2", (request, store) -> {
			AccountHandlers.loggedIn(request, store);
			long before = parseLong(AccountHandlers.extra(request, "createAt"));
			List<JSONObject> goods = new ArrayList<JSONObject>();
			for (JSONObject good : store.table(GOODS)) {
				if (before <= 0 || good.getLongValue("createAt") < before) {
					goods.add(good);
				}
			}
			goods.sort((a, b) -> Long.compare(b.getLongValue("createAt"), a.getLongValue("createAt")));
			JSONArray page = new JSONArray();
			for (int i = 0; i < goods.size() && i < PAGE_SIZE; i++) {
				page.add(goodsDto(goods.get(i)));
			}
			return AccountHandlers.result(page.toJSONString());
		});
		server.command(72, "3", (request, store) -> {
			JSONObject user = AccountHandlers.loggedIn(request, store);
			long before = parseLong(AccountHandlers.extra(request, "createAt"));
			List<JSONObject> mine = new ArrayList<JSONObject>();
			for (JSONObject exchange : store.table(EXCHANGES)) {
				if (exchange.getLongValue("userId") == user.getLongValue("id")
						&& (before <= 0 || exchange.getLongValue("exchangeAt") < before)) {
					mine.add(exchange);
				}
			}
			mine.sort((a, b) -> Long.compare(b.getLongValue("exchangeAt"), a.getLongValue("exchangeAt")));
			JSONArray page = new JSONArray();
			for (int i = 0; i < mine.size() && i < PAGE_SIZE; i++) {
				JSONObject good = store.find(GOODS, "id", mine.get(i).getString("goodId"));
				JSONObject dto = goodsDto(good == null ? new JSONObject() : good);
				dto.put("exchangeAt", mine.get(i).getLongValue("exchangeAt"));
				dto.put("exchangeInfo", mine.get(i).getString("exchangeInfo"));
				page.add(dto);
			}
			return AccountHandlers.result(page.toJSONString());
		});
		server.command(72, "4", (request, store) -> {
			JSONObject user = AccountHandlers.loggedIn(request, store);
			long before = parseLong(AccountHandlers.extra(request, "createAt"));
			List<JSONObject> records = new ArrayList<JSONObject>();
			for (JSONObject record : store.table(POINT_RECORDS)) {
				if (record.getLongValue("userId") == user.getLongValue("id")
						&& (before <= 0 || record.getLongValue("createAt") < before)) {
					records.add(record);
				}
			}
			records.sort((a, b) -> Long.compare(b.getLongValue("createAt"), a.getLongValue("createAt")));
			JSONArray page = new JSONArray();
			for (int i = 0; i < records.size() && i < PAGE_SIZE; i++) {
				page.add(records.get(i));
			}
			return AccountHandlers.result(page.toJSONString());
		});
		// A good that is sold out, or more points than the user has, answers isSuccess "0" with the
		// reason as its exchangeInfo, which the screen shows.
		server.command(72, "5", (request, store) -> {
			JSONObject user = AccountHandlers.loggedIn(request, store);
			JSONObject good = store.find(GOODS, "id", AccountHandlers.extra(request, "goodId"));
			JSONObject result = new JSONObject();
			JSONObject answer;
			synchronized (store) {
				if (good == null || good.getIntValue("residualCount") <= 0) {
					result.put("isSuccess", "0");
					result.put("isFinish", 0);
					result.put("exchangeInfo", "商品已兑换完");
					answer = AccountHandlers.result(result.toJSONString());
					answer.put("message", "商品已兑换完");
				} else if (user.getIntValue("points") < good.getIntValue("pointValue")) {
					result.put("isSuccess", "0");
					result.put("isFinish", 1);
					result.put("exchangeInfo", "积分不足");
					answer = AccountHandlers.result(result.toJSONString());
					answer.put("message", "积分不足");
				} else {
					good.put("residualCount", good.getIntValue("residualCount") - 1);
					addPoints(store, user, -good.getIntValue("pointValue"), "兑换" + good.getString("goodName"));
					JSONObject exchange = new JSONObject();
					exchange.put("id", store.nextId());
					exchange.put("userId", user.getLongValue("id"));
					exchange.put("goodId", good.getString("id"));
					exchange.put("exchangeAt", System.currentTimeMillis() + exchange.getIntValue("id"));
					exchange.put("exchangeInfo", "兑换码：" + String.format("%08d", RANDOM.nextInt(100000000)));
					store.table(EXCHANGES).add(exchange);
					result.put("isSuccess", "1");
					result.put("exchangeInfo", exchange.getString("exchangeInfo"));
					result.put("isFinish", good.getIntValue("residualCount") > 0 ? 1 : 0);
					answer = AccountHandlers.result(result.toJSONString());
				}
			}
			return answer;
		});
		server.command(72, "6", (request, store) -> {
			int signs = signCount(store, AccountHandlers.loggedIn(request, store));
			JSONObject level = new JSONObject();
			level.put("level", String.valueOf(signs / SIGNS_PER_LEVEL + 1));
			level.put("residualTimes", SIGNS_PER_LEVEL - signs % SIGNS_PER_LEVEL);
			level.put("isVip", 0);
			level.put("feiYoungUrl", "");
			return AccountHandlers.result(level.toJSONString());
		});

		// Scratch card: the stand-in draws the card and keeps it until it is committed, so a
		// commit credits only the drawn prize. "success" means no card is left today.
		server.command(73, "1", (request, store) -> {
			JSONObject user = AccountHandlers.loggedIn(request, store);
			synchronized (store) {
				int left = DRAWS_PER_DAY - drawsToday(store, user);
				if (left <= 0) {
					return AccountHandlers.result("success");
				}
				JSONObject draw = pendingDraw(store, user);
				if (draw == null) {
					int prize = PRIZES[RANDOM.nextInt(PRIZES.length)];
					draw = new JSONObject();
					draw.put("id", store.nextId());
					draw.put("userId", user.getLongValue("id"));
					draw.put("pointValue", prize);
					draw.put("lottery", prize > 0 ? "恭喜您获得" + prize + "积分" : "很遗憾,您没有中奖");
					draw.put("committed", false);
					store.table(DRAWS).add(draw);
				}
				JSONObject detail = new JSONObject();
				detail.put("userId", user.getLongValue("id"));
				detail.put("lottery", draw.getString("lottery"));
				detail.put("pointValue", draw.getIntValue("pointValue"));
				detail.put("createDate", System.currentTimeMillis());
				JSONObject card = new JSONObject();
				card.put("count", left);
				card.put("lotteryDetail", detail);
				return AccountHandlers.result(card.toJSONString());
			}
		});
		server.command(73, "2", (request, store) -> {
			JSONObject user = AccountHandlers.loggedIn(request, store);
			synchronized (store) {
				JSONObject draw = pendingDraw(store, user);
				if (draw == null) {
					JSONObject answer = AccountHandlers.result("error");
					answer.put("message", "没有可提交的刮奖");
					return answer;
				}
				draw.put("committed", true);
				draw.put("day", today());
				if (draw.getIntValue("pointValue") > 0) {
					addPoints(store, user, draw.getIntValue("pointValue"), "刮刮卡中奖");
				}
				return AccountHandlers.result(draw.getString("id"));
			}
		});
		server.command(73, "3", (request, store) -> {
			JSONObject user = AccountHandlers.loggedIn(request, store);
			JSONObject draw = store.find(DRAWS, "id", AccountHandlers.extra(request, "lotteryDetailId"));
			if (draw == null || draw.getLongValue("userId") != user.getLongValue("id")) {
				return AccountHandlers.result("error");
			}
			if (!draw.containsKey("shareId")) {
				draw.put("shareId", store.nextId());
			}
			return AccountHandlers.result(draw.getString("shareId"));
		});

		server.command(64, "1", (request, store) -> {
			JSONObject user = AccountHandlers.loggedIn(request, store);
			return AccountHandlers.result(AccountHandlers.base64(inviteInfo(store, user).toJSONString()));
		});
		server.command(64, "2", (request, store) -> {
			JSONObject user = AccountHandlers.loggedIn(request, store);
			String code = AccountHandlers.extra(request, "invitationCode");
			JSONObject inviter = null;
			for (JSONObject other : store.table(AccountHandlers.USERS)) {
				if (inviteCode(other).equalsIgnoreCase(code == null ? "" : code.trim())) {
					inviter = other;
				}
			}
			JSONObject answer;
			synchronized (store) {
				if (inviter == null) {
					answer = AccountHandlers.result("0");
					answer.put("message", "邀请码不存在");
				} else if (inviter == user) {
					answer = AccountHandlers.result("0");
					answer.put("message", "不能输入自己的邀请码");
				} else if (invitedBy(store, user) != null) {
					answer = AccountHandlers.result("0");
					answer.put("message", "您已经兑换过邀请码了");
				} else {
					JSONObject invite = new JSONObject();
					invite.put("inviterId", inviter.getLongValue("id"));
					invite.put("inviteeId", user.getLongValue("id"));
					invite.put("createAt", System.currentTimeMillis());
					store.table(INVITES).add(invite);
					addPoints(store, user, INVITE_POINTS, "邀请码兑换");
					addPoints(store, inviter, INVITE_POINTS, "邀请好友");
					answer = AccountHandlers.result("1");
				}
			}
			return answer;
		});

		server.command(2601, "2", (request, store) -> {
			JSONObject user = AccountHandlers.loggedIn(request, store);
			String signTime = AccountHandlers.extra(request, "signTime");
			String day = today();
			boolean makeUp = signTime != null && !signTime.isEmpty();
			synchronized (store) {
				JSONObject status = new JSONObject();
				String message = "";
				if (makeUp) {
					day = new SimpleDateFormat("yyyy-MM-dd").format(new Date(parseLong(signTime)));
					if (!day.startsWith(today().substring(0, 8)) || day.compareTo(today()) >= 0
							|| signed(store, user, day) || !canMakeUp(store, user)) {
						status.put("signStatus", 2);
						message = "不能补签这一天";
					}
				} else if (signed(store, user, day)) {
					status.put("signStatus", 1);
					message = "今天已经签到过了";
				}
				if (!status.containsKey("signStatus")) {
					JSONObject sign = new JSONObject();
					sign.put("userId", user.getLongValue("id"));
					sign.put("date", day);
					sign.put("makeUp", makeUp);
					store.table(SIGNS).add(sign);
					addPoints(store, user, SIGN_POINTS, makeUp ? "补签" : "每日签到");
					status.put("signStatus", 0);
					status.put("hasPointsPrompt", 1);
					status.put("pointsMessage", "签到成功，获得" + SIGN_POINTS + "积分");
					message = makeUp ? "补签成功" : "签到成功";
					if (!store.table(SIGN_ACTIVITIES).isEmpty()) {
						status.put("hasActivity", 1);
						status.put("activityMessage", store.table(SIGN_ACTIVITIES).get(0).getString("activityMessage"));
					}
				}
				JSONObject answer = AccountHandlers.result(signJson(store, user, status).toJSONString());
				answer.put("message", message);
				return answer;
			}
		});
		server.command(2601, "3", (request, store) -> {
			JSONObject user = AccountHandlers.loggedIn(request, store);
			JSONObject answer = AccountHandlers.result(String.valueOf(canMakeUp(store, user)));
			answer.getJSONObject("extra").put("prompt", "");
			return answer;
		});
	}

	/** A good as the app's GoodsDTO reads it; isFinish 1 while some are left. */
	static JSONObject goodsDto(JSONObject good) {
		JSONObject dto = new JSONObject();
		dto.putAll(good);
		dto.put("isFinish", good.getIntValue("residualCount") > 0 ? 1 : 0);
		return dto;
	}

	static void addPoints(BackendServer.Store store, JSONObject user, int points, String title) {
		user.put("points", user.getIntValue("points") + points);
		JSONObject record = new JSONObject();
		record.put("userId", user.getLongValue("id"));
		record.put("title", title);
		record.put("pointValue", Math.abs(points));
		record.put("type", points >= 0 ? 1 : 2);
		record.put("createAt", System.currentTimeMillis() + store.nextId());
		store.table(POINT_RECORDS).add(record);
	}

	static int drawsToday(BackendServer.Store store, JSONObject user) {
		int count = 0;
		for (JSONObject draw : store.table(DRAWS)) {
			if (draw.getLongValue("userId") == user.getLongValue("id") && today().equals(draw.getString("day"))) {
				count++;
			}
		}
		return count;
	}

	static JSONObject pendingDraw(BackendServer.Store store, JSONObject user) {
		for (JSONObject draw : store.table(DRAWS)) {
			if (draw.getLongValue("userId") == user.getLongValue("id") && !draw.getBooleanValue("committed")) {
				return draw;
			}
		}
		return null;
	}

	static String inviteCode(JSONObject user) {
		return "YQ" + (100000 + user.getLongValue("id"));
	}

	static JSONObject invitedBy(BackendServer.Store store, JSONObject user) {
		for (JSONObject invite : store.table(INVITES)) {
			if (invite.getLongValue("inviteeId") == user.getLongValue("id")) {
				return invite;
			}
		}
		return null;
	}

	/** The user's code and counts; every account may redeem one code (isNewRegister "1"). */
	static JSONObject inviteInfo(BackendServer.Store store, JSONObject user) {
		int total = 0;
		for (JSONObject invite : store.table(INVITES)) {
			if (invite.getLongValue("inviterId") == user.getLongValue("id")) {
				total++;
			}
		}
		JSONObject info = new JSONObject();
		info.put("invitationCode", inviteCode(user));
		info.put("isNewRegister", "1");
		info.put("hasBeenInvited", invitedBy(store, user) != null ? "1" : "2");
		info.put("totalInviteNum", total);
		info.put("totalInVitevantage", total * INVITE_POINTS);
		info.put("totalInviteNumCurMonth", invitesThisMonth(store, user));
		return info;
	}

	static int invitesThisMonth(BackendServer.Store store, JSONObject user) {
		String month = today().substring(0, 8);
		int count = 0;
		for (JSONObject invite : store.table(INVITES)) {
			if (invite.getLongValue("inviterId") == user.getLongValue("id")
					&& new SimpleDateFormat("yyyy-MM-dd").format(new Date(invite.getLongValue("createAt"))).startsWith(month)) {
				count++;
			}
		}
		return count;
	}

	/** One make-up sign-in per INVITES_PER_MAKEUP friends invited this month. */
	static boolean canMakeUp(BackendServer.Store store, JSONObject user) {
		String month = today().substring(0, 8);
		int used = 0;
		for (JSONObject sign : store.table(SIGNS)) {
			if (sign.getLongValue("userId") == user.getLongValue("id") && sign.getBooleanValue("makeUp")
					&& sign.getString("date").startsWith(month)) {
				used++;
			}
		}
		return invitesThisMonth(store, user) / INVITES_PER_MAKEUP > used;
	}

	/** How many days the user has signed in (the level rises every SIGNS_PER_LEVEL of them). */
	static int signCount(BackendServer.Store store, JSONObject user) {
		int signs = 0;
		for (JSONObject sign : store.table(SIGNS)) {
			if (sign.getLongValue("userId") == user.getLongValue("id")) {
				signs++;
			}
		}
		return signs;
	}

	static boolean signed(BackendServer.Store store, JSONObject user, String day) {
		for (JSONObject sign : store.table(SIGNS)) {
			if (sign.getLongValue("userId") == user.getLongValue("id") && day.equals(sign.getString("date"))) {
				return true;
			}
		}
		return false;
	}

	/** The month as SignJson reads it: one status a day (1 signed), totals, and the sign status. */
	static JSONObject signJson(BackendServer.Store store, JSONObject user, JSONObject status) {
		Calendar cal = Calendar.getInstance();
		int days = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
		String month = today().substring(0, 8);
		int[] array = new int[days];
		int total = 0;
		for (int d = 1; d <= days; d++) {
			if (signed(store, user, month + String.format("%02d", d))) {
				array[d - 1] = 1;
				total++;
			}
		}
		int series = 0;
		for (int d = cal.get(Calendar.DAY_OF_MONTH); d >= 1 && array[d - 1] == 1; d--) {
			series++;
		}
		JSONObject json = new JSONObject();
		json.put("signArray", array);
		json.put("seriesSignDays", String.valueOf(series));
		json.put("signTotalDays", String.valueOf(total));
		json.put("signActivityUrl", store.table(SIGN_ACTIVITIES).isEmpty() ? "" : store.table(SIGN_ACTIVITIES).get(0).getString("url"));
		json.put("sign", status);
		return json;
	}

	static String today() {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}

	static long parseLong(String text) {
		try {
			return text == null ? 0 : Long.parseLong(text.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private SettingsHandlers() {
	}
}
