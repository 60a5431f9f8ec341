/*
 * Backend stand-in (see BackendServer): the handlers of the life services. Campus card (command 9,
 * and 46 action "2" for the card reached through a verified resource): the query answers the
 * signed-in user's stored card with its records inside the asked date range (Base64 JSON, as
 * CampusCardSession decodes it); action "2" reports the card lost after checking its password;
 * action "3" changes the password after checking the old one. Cards start empty: a test stores
 * the card ("campusCards": mobile, cardId, state, balance, password, cardRecord [time, place, sum]).
 * Flea market: PublishFleaMarketActivity's share upload with messageType "transferInfo" (passed on
 * by CircleActivityHandlers) stores a goods row ("fleaMarketGoods") whose imageUrl lists its pictures'
 * addresses (kept as web files, CoreHandlers); command 117 action "1" lists
 * them (goodsType "sell": on sale in the asked range, or matching "keyWord"; "myPublish": the
 * user's own), newest first, ten a page before "lastTime"; action "2" stops the sale (its seller
 * only), action "3" counts a view.
 * Fee payment (command 35): the signed-in user's stored fees ("payments": mobile, studentName,
 * items [name, money], records [date, items]) as Base64 PaymentData JSON.
 * Parcels: command 23 lists the stored companies ("deliveryCompanies": code, name, verify) as
 * Base64 JSON; with action "2" it tracks the number at that company from the stored parcels
 * ("parcels": company, number, traces [time, context]) and answers a Base64 DeliveryJson whose
 * errCode is 0 (found, newest trace first), 1 (no such number), 6 (malformed number) or 7
 * (unknown company).
 * Phone book (command 8): the school's stored types ("yellowPages": campusCode, name,
 * description, numberList [name, number]) as a Base64 JSON file, sent only when the app's copy
 * (its MD5 "digest") differs ("hasUpdate").
 * Broadband (command 10000): the stored password of the account "permit" ("broadband": permit,
 * password) as "result"; an unknown account answers an empty result with the message.
 * Mobile hall (command 59): the page address stored for the user's school ("zhangting":
 * campusCode, url) as "result", or an empty result with the message.
 * Yixun top-up (command 100, YiXunCardSession): action "1" the account ("yixunAccounts":
 * voucherNum, name, campusName, balance, totalPoint, integralValue) with its school's cards
 * ("yixunCards": campusName, sn, name, parValue, price, remaiNum) as VoucherNumInfo JSON;
 * "2" locks a card of that "sn" into an unpaid order ("yixunOrders") and answers it as
 * LockCardJson with the merchant ("yixunMerchant": partner, seller, notifyUrl; the signing key
 * pair is made here), or the user's order still unpaid (isLock "true"), or no order (outSn empty,
 * tipMessage) when the cards are sold out; "5" cancels an unpaid order and frees its card; "6"
 * records a restock reminder ("yixunReminders"); "4" makes the BestPay trade of an unpaid order
 * (BppfOrderJson: the wallet order id and the amount due in fen, points deducted, are kept on the
 * order); "7" pages the user's ended orders (TradeOrder,
 * nine a page); "8" spends the points of a paid order. No order is paid here: the payment
 * stand-in answers unpaid. Command 20 action "6" (YixunRecordActivity's clear, through
 * YiXunSession) deletes the signed-in user's ended orders.
 * Campus Yixun client (command 202 action "1"): the client app stored for the province of the
 * user's school ("xyyyClients": provinceId, name, packageName, startAddress, url) as
 * XYYYClientInfo JSON, or an empty result where the province has none.
 */
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ralretec.microcampus.http.ProtocolElement;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

final class LifeHandlers {

	static final String CARDS = "campusCards";
	/** The state a lost card shows; CampusCardNewActivity hides the card menu for "不可用". */
	static final String LOST = "已挂失";
	static final String GOODS = "fleaMarketGoods";
	static final String PAYMENTS = "payments";
	static final String COMPANIES = "deliveryCompanies";
	static final String PARCELS = "parcels";
	static final String YELLOW_PAGES = "yellowPages";
	static final String BROADBAND = "broadband";
	static final String HALLS = "zhangting";
	static final String XYYY_CLIENTS = "xyyyClients";
	static final String YIXUN_ACCOUNTS = "yixunAccounts";
	static final String YIXUN_CARDS = "yixunCards";
	static final String YIXUN_ORDERS = "yixunOrders";
	static final String YIXUN_MERCHANT = "yixunMerchant";
	static final String YIXUN_REMINDERS = "yixunReminders";
	static final String BESTPAY_CLIENT = "bestPayClient";
	static final String ORDER_UNPAID = "0";
	static final String ORDER_PAID = "2";
	static final String ORDER_CANCELLED = "3";
	private static java.security.KeyPair merchantKeys;
	static final int GOODS_PAGE = 10;

	static void register(BackendServer server) {
		BackendServer.Command query = (request, store) -> {
			JSONObject card = card(request, store);
			JSONObject answer = AccountHandlers.result("");
			if (card == null) {
				answer.put("message", "未查询到校园卡信息");
				return answer;
			}
			Date start = day(AccountHandlers.extra(request, "startDate"));
			Date end = day(AccountHandlers.extra(request, "endDate"));
			JSONArray records = new JSONArray();
			JSONArray stored = card.getJSONArray("cardRecord");
			for (int i = 0; stored != null && i < stored.size(); i++) {
				Date time = day(stored.getJSONObject(i).getString("time"));
				if (time != null && (start == null || !time.before(start)) && (end == null || !time.after(end))) {
					records.add(stored.getJSONObject(i));
				}
			}
			JSONObject shown = new JSONObject();
			shown.put("balance", card.getDoubleValue("balance"));
			shown.put("state", card.getString("state"));
			shown.put("cardRecord", records);
			boolean usable = !LOST.equals(card.getString("state"));
			JSONObject extra = answer.getJSONObject("extra");
			extra.put("result", AccountHandlers.base64(shown.toJSONString()));
			extra.put("userId", card.getString("cardId"));
			extra.put("hasLoss", usable ? "0" : "1");
			extra.put("hasModifyPassword", usable ? "0" : "1");
			extra.put("lossTip", "挂失后校园卡将不能使用");
			extra.put("modifyPasswordTip", "请输入校园卡原密码和新密码");
			return answer;
		};
		server.command(9, null, query);
		server.command(46, "2", query);
		server.command(9, "2", (request, store) -> {
			JSONObject card = card(request, store);
			if (card == null || !card.getString("password").equals(AccountHandlers.extra(request, "campusCardPassword"))) {
				return message(AccountHandlers.result("1"), "校园卡密码错误");
			}
			if (LOST.equals(card.getString("state"))) {
				return message(AccountHandlers.result("1"), "校园卡已挂失");
			}
			card.put("state", LOST);
			return message(AccountHandlers.result("0"), "挂失成功");
		});
		server.command(35, null, (request, store) -> {
			JSONObject user = AccountHandlers.loggedIn(request, store);
			JSONObject fees = store.find(PAYMENTS, "mobile", user.getString("mobile"));
			if (fees == null) {
				throw new BackendServer.Fault(ProtocolElement.ERROR_INVALID_DATA, "未查询到交费信息");
			}
			JSONObject data = new JSONObject();
			data.put("studentName", fees.getString("studentName"));
			data.put("items", fees.getJSONArray("items") == null ? new JSONArray() : fees.getJSONArray("items"));
			data.put("records", fees.getJSONArray("records") == null ? new JSONArray() : fees.getJSONArray("records"));
			return AccountHandlers.result(AccountHandlers.base64(data.toJSONString()));
		});
		server.command(ProtocolElement.CMD_DELIVERY, null, (request, store) -> {
			JSONArray companies = new JSONArray();
			for (JSONObject company : store.table(COMPANIES)) {
				JSONObject shown = new JSONObject();
				shown.put("code", company.getString("code"));
				shown.put("name", company.getString("name"));
				shown.put("verify", company.getString("verify"));
				companies.add(shown);
			}
			JSONObject answer = AccountHandlers.result("");
			answer.getJSONObject("extra").put("privateKey", "");
			answer.getJSONObject("extra").put("companyList", companies.isEmpty() ? "" : AccountHandlers.base64(companies.toJSONString()));
			return answer;
		});
		server.command(ProtocolElement.CMD_DELIVERY, "2", (request, store) -> {
			String company = AccountHandlers.extra(request, "company");
			String number = AccountHandlers.extra(request, "number");
			JSONObject tracking = new JSONObject();
			tracking.put("message", "");
			if (store.find(COMPANIES, "code", company) == null) {
				tracking.put("errCode", 7);
			} else if (number == null || !number.matches("[A-Za-z0-9]{5,}")) {
				tracking.put("errCode", 6);
			} else {
				JSONObject parcel = null;
				for (JSONObject row : store.table(PARCELS)) {
					if (company.equals(row.getString("company")) && number.equals(row.getString("number"))) {
						parcel = row;
					}
				}
				if (parcel == null) {
					tracking.put("errCode", 1);
				} else {
					List<JSONObject> traces = new java.util.ArrayList<JSONObject>();
					for (int i = 0; parcel.getJSONArray("traces") != null && i < parcel.getJSONArray("traces").size(); i++) {
						traces.add(parcel.getJSONArray("traces").getJSONObject(i));
					}
					traces.sort((a, b) -> b.getString("time").compareTo(a.getString("time")));
					tracking.put("errCode", 0);
					tracking.put("data", traces);
				}
			}
			return AccountHandlers.result(AccountHandlers.base64(tracking.toJSONString()));
		});
		server.command(8, null, (request, store) -> {
			String campusCode = AccountHandlers.extra(request, "campusCode");
			JSONArray types = new JSONArray();
			for (JSONObject type : store.table(YELLOW_PAGES)) {
				if (campusCode != null && campusCode.equals(type.getString("campusCode"))) {
					JSONObject shown = new JSONObject();
					shown.put("name", type.getString("name"));
					shown.put("description", type.getString("description"));
					shown.put("numberList", type.getJSONArray("numberList") == null ? new JSONArray() : type.getJSONArray("numberList"));
					types.add(shown);
				}
			}
			String file = types.toJSONString();
			boolean update = !AccountHandlers.md5(file).equals(AccountHandlers.extra(request, "digest"));
			JSONObject answer = AccountHandlers.result("");
			answer.put("hasUpdate", update);
			answer.put("message", update ? "" : "已是最新数据");
			answer.getJSONObject("extra").put("file", update ? AccountHandlers.base64(file) : "");
			return answer;
		});
		server.command(10000, null, (request, store) -> {
			String permit = AccountHandlers.extra(request, "permit");
			JSONObject account = permit == null || permit.isEmpty() ? null : store.find(BROADBAND, "permit", permit);
			if (account == null) {
				return message(AccountHandlers.result(""), "未查询到宽带账号");
			}
			return AccountHandlers.result(account.getString("password"));
		});
		server.command(59, null, (request, store) -> {
			JSONObject hall = store.find(HALLS, "campusCode", request.getString("collegeCode"));
			if (hall == null) {
				return message(AccountHandlers.result(""), "您的学校暂未开通掌厅服务");
			}
			return AccountHandlers.result(hall.getString("url"));
		});
		server.command(100, "1", (request, store) -> {
			JSONObject account = store.find(YIXUN_ACCOUNTS, "voucherNum", AccountHandlers.extra(request, "voucherNum"));
			if (account == null) {
				return message(AccountHandlers.result(""), "翼讯账号不存在，请核对后重新输入");
			}
			return AccountHandlers.result(voucherInfo(account, store).toJSONString());
		});
		server.command(100, "2", (request, store) -> {
			JSONObject account = store.find(YIXUN_ACCOUNTS, "voucherNum", AccountHandlers.extra(request, "voucherNum"));
			if (account == null) {
				throw new BackendServer.Fault(ProtocolElement.ERROR_INVALID_DATA, "翼讯账号不存在");
			}
			synchronized (store) {
				for (JSONObject order : store.table(YIXUN_ORDERS)) {
					if (order.getString("voucherNum").equals(account.getString("voucherNum")) && ORDER_UNPAID.equals(order.getString("tradeStatus"))) {
						return AccountHandlers.result(lockedCard(order, "true", store).toJSONString());
					}
				}
				JSONObject card = store.find(YIXUN_CARDS, "sn", AccountHandlers.extra(request, "sn"));
				if (card == null || card.getIntValue("remaiNum") <= 0) {
					JSONObject none = new JSONObject();
					none.put("outSn", "");
					none.put("isLock", "false");
					none.put("tipMessage", "该面额的充值卡已售完，是否提醒补卡？");
					return AccountHandlers.result(none.toJSONString());
				}
				card.put("remaiNum", card.getIntValue("remaiNum") - 1);
				JSONObject order = new JSONObject();
				order.put("outSn", "YX" + System.currentTimeMillis() + store.nextId());
				order.put("voucherNum", account.getString("voucherNum"));
				order.put("userId", AccountHandlers.extra(request, "currentUserId"));
				order.put("sn", card.getString("sn"));
				order.put("tradeStatus", ORDER_UNPAID);
				order.put("createAt", System.currentTimeMillis());
				store.table(YIXUN_ORDERS).add(0, order);
				return AccountHandlers.result(lockedCard(order, "false", store).toJSONString());
			}
		});
		server.command(100, "4", (request, store) -> {
			synchronized (store) {
				JSONObject order = store.find(YIXUN_ORDERS, "outSn", AccountHandlers.extra(request, "outTradeNo"));
				if (order == null || !ORDER_UNPAID.equals(order.getString("tradeStatus"))
						|| !order.getString("voucherNum").equals(AccountHandlers.extra(request, "voucherNum"))) {
					throw new BackendServer.Fault(ProtocolElement.ERROR_INVALID_DATA, "订单不存在或已结束");
				}
				JSONObject card = store.find(YIXUN_CARDS, "sn", order.getString("sn"));
				JSONObject merchant = store.table(YIXUN_MERCHANT).isEmpty() ? new JSONObject() : store.table(YIXUN_MERCHANT).get(0);
				java.math.BigDecimal due = new java.math.BigDecimal(card.getString("price"))
						.subtract(new java.math.BigDecimal(String.valueOf(AccountHandlers.extra(request, "cardPrice") == null ? "0" : AccountHandlers.extra(request, "cardPrice"))));
				if (due.signum() < 0) {
					throw new BackendServer.Fault(ProtocolElement.ERROR_INVALID_DATA, "不支持这种积分抵扣方式");
				}
				order.put("payWay", "bestpay");
				order.put("bestPayOrderId", "BP" + order.getString("outSn"));
				order.put("txnAmount", due.movePointRight(2).setScale(0, java.math.RoundingMode.HALF_UP).toPlainString());
				JSONObject trade = new JSONObject();
				trade.put("partnerId", merchant.getString("partner"));
				trade.put("partnerName", merchant.getString("seller"));
				for (int i = 1; i <= 4; i++) {
					trade.put("supplyOrgCode" + i, "");
				}
				trade.put("productNo", order.getString("voucherNum"));
				trade.put("partnerOrderId", order.getString("outSn"));
				trade.put("orderId", order.getString("bestPayOrderId"));
				trade.put("txnAmount", order.getString("txnAmount"));
				trade.put("rating", "");
				trade.put("goodsName", card.getString("name"));
				trade.put("goodsCount", "1");
				trade.put("sig", AccountHandlers.md5(merchant.getString("partner") + order.getString("bestPayOrderId") + order.getString("txnAmount")));
				return AccountHandlers.result(trade.toJSONString());
			}
		});
		// The wallet client's version check (com/app/update UpdateCheckTask, method clientupdate.v2):
		// the release stored in "bestPayClient" (VERSION, URL, FORCEUPGRADE, ISOPTIONAL); with none
		// stored there is no newer version.
		server.route("/bestpay/MEPF_INF2/httppost", (method, path, form, body, store) -> {
			if (!"clientupdate.v2".equals(form.get("method"))) {
				throw new BackendServer.Fault(404, "unknown method " + form.get("method"));
			}
			JSONObject answer = new JSONObject();
			answer.put("ERRORCODE", "000000");
			answer.put("ERRORMSG", "");
			JSONObject release = store.table(BESTPAY_CLIENT).isEmpty() ? new JSONObject() : store.table(BESTPAY_CLIENT).get(0);
			for (String key : new String[] { "VERSION", "URL", "FORCEUPGRADE", "ISOPTIONAL" }) {
				answer.put(key, release.getString(key) == null ? ("FORCEUPGRADE".equals(key) ? "0" : "") : release.getString(key));
			}
			return answer;
		});
		server.command(100, "5", (request, store) -> {
			synchronized (store) {
				JSONObject order = store.find(YIXUN_ORDERS, "outSn", AccountHandlers.extra(request, "outTradeNo"));
				if (order == null || !ORDER_UNPAID.equals(order.getString("tradeStatus"))) {
					return message(AccountHandlers.result("0"), "订单不存在或已结束");
				}
				order.put("tradeStatus", ORDER_CANCELLED);
				JSONObject card = store.find(YIXUN_CARDS, "sn", order.getString("sn"));
				if (card != null) {
					card.put("remaiNum", card.getIntValue("remaiNum") + 1);
				}
				return AccountHandlers.result("1");
			}
		});
		server.command(100, "6", (request, store) -> {
			JSONObject reminder = new JSONObject();
			reminder.put("voucherNum", AccountHandlers.extra(request, "voucherNum"));
			reminder.put("parValue", AccountHandlers.extra(request, "parValue"));
			reminder.put("createAt", System.currentTimeMillis());
			store.table(YIXUN_REMINDERS).add(reminder);
			return AccountHandlers.result("1");
		});
		server.command(100, "7", (request, store) -> {
			String userId = AccountHandlers.extra(request, "currentUserId");
			int page = Math.max(1, AccountHandlers.parseInt(AccountHandlers.extra(request, "pageNo")));
			List<JSONObject> ended = new java.util.ArrayList<JSONObject>();
			synchronized (store) {
				for (JSONObject order : store.table(YIXUN_ORDERS)) {
					if (order.getString("userId") != null && order.getString("userId").equals(userId)
							&& !ORDER_UNPAID.equals(order.getString("tradeStatus"))) {
						ended.add(order);
					}
				}
			}
			JSONArray trades = new JSONArray();
			for (int i = (page - 1) * 9; i < ended.size() && i < page * 9; i++) {
				JSONObject order = ended.get(i);
				JSONObject card = store.find(YIXUN_CARDS, "sn", order.getString("sn"));
				JSONObject trade = new JSONObject();
				trade.put("tradeStatus", order.getString("tradeStatus"));
				trade.put("outTradeNo", order.getString("outSn"));
				trade.put("subject", card == null ? "" : card.getString("name"));
				trade.put("totalFee", card == null ? "0" : card.getString("price"));
				trade.put("parValue", card == null ? 0 : card.getIntValue("parValue"));
				trade.put("pointPrice", order.getFloatValue("pointPrice"));
				trade.put("notifyRegTime", order.getLongValue("createAt"));
				trades.add(trade);
			}
			return AccountHandlers.result(trades.toJSONString());
		});
		server.command(20, "6", (request, store) -> {
			String userId = AccountHandlers.loggedIn(request, store).getString("id");
			synchronized (store) {
				store.table(YIXUN_ORDERS).removeIf(order -> userId.equals(order.getString("userId")) && !ORDER_UNPAID.equals(order.getString("tradeStatus")));
			}
			return AccountHandlers.result("1");
		});
		server.command(100, "8", (request, store) -> {
			JSONObject order = store.find(YIXUN_ORDERS, "outSn", AccountHandlers.extra(request, "outTradeNo"));
			JSONObject account = store.find(YIXUN_ACCOUNTS, "voucherNum", AccountHandlers.extra(request, "voucherNum"));
			if (order == null || account == null || !ORDER_PAID.equals(order.getString("tradeStatus"))) {
				return message(AccountHandlers.result("0"), "订单未支付");
			}
			JSONArray points = account.getJSONArray("integralValue");
			for (int i = 0; points != null && i < points.size(); i++) {
				JSONObject point = points.getJSONObject(i);
				if (point.getString("id").equals(AccountHandlers.extra(request, "pointId"))) {
					account.put("totalPoint", account.getIntValue("totalPoint") - point.getIntValue("integral"));
					order.put("pointPrice", point.getFloatValue("price"));
					return AccountHandlers.result("1");
				}
			}
			return message(AccountHandlers.result("0"), "积分抵扣方式不存在");
		});
		server.command(202, "1", (request, store) -> {
			JSONObject campus = store.find(AccountHandlers.CAMPUSES, "code", request.getString("collegeCode"));
			JSONObject client = campus == null ? null : store.find(XYYY_CLIENTS, "provinceId", campus.getString("provinceId"));
			if (client == null) {
				return AccountHandlers.result("");
			}
			JSONObject info = new JSONObject();
			for (String key : new String[] { "name", "packageName", "startAddress", "url" }) {
				info.put(key, client.getString(key));
			}
			return AccountHandlers.result(info.toJSONString());
		});
		server.command(117, "1", LifeHandlers::goodsPage);
		// Stop selling: only the seller's own goods; answers "1" when done.
		server.command(117, "2", (request, store) -> {
			JSONObject user = AccountHandlers.loggedIn(request, store);
			JSONObject goods = store.find(GOODS, "id", AccountHandlers.extra(request, "goodsId"));
			if (goods == null || goods.getLongValue("sellerId") != user.getLongValue("id")) {
				return message(AccountHandlers.result("0"), "只能停止出售自己发布的商品");
			}
			goods.put("onSale", false);
			return message(AccountHandlers.result("1"), "已停止出售");
		});
		server.command(117, "3", (request, store) -> {
			JSONObject goods = store.find(GOODS, "id", AccountHandlers.extra(request, "goodsId"));
			if (goods == null) {
				return message(AccountHandlers.result("0"), "商品不存在");
			}
			synchronized (store) {
				goods.put("scanCount", goods.getIntValue("scanCount") + 1);
			}
			return AccountHandlers.result("1");
		});
		server.command(9, "3", (request, store) -> {
			JSONObject card = card(request, store);
			if (card == null || !card.getString("password").equals(AccountHandlers.extra(request, "campusCardPassword"))) {
				return message(AccountHandlers.result("1"), "原密码错误");
			}
			card.put("password", AccountHandlers.extra(request, "newPassword"));
			return message(AccountHandlers.result("0"), "密码修改成功");
		});
	}

	/** A goods published by the share upload (PublishFleaMarketActivity); answered as SendMessageSession reads it. */
	static JSONObject publishGoods(Map<String, String> fields, List<byte[]> files, BackendServer.Store store) {
		JSONObject account = store.find(AccountHandlers.USERS, "id", fields.get("currentUserId"));
		String name = fields.get("prodName");
		if (account == null) {
			return uploadAnswer(false, "账号身份已过期,请重新登录.");
		}
		if (name == null || name.trim().isEmpty()) {
			return uploadAnswer(false, "请输入商品名称");
		}
		if (files.isEmpty()) {
			return uploadAnswer(false, "请选择图片");
		}
		JSONObject goods = new JSONObject();
		goods.put("id", store.nextId());
		goods.put("name", name.trim());
		goods.put("price", fields.get("price") == null ? "" : fields.get("price"));
		goods.put("detailInfo", fields.get("content"));
		goods.put("contactTel", fields.get("mobileNo"));
		goods.put("scanCount", 0);
		goods.put("createAt", System.currentTimeMillis());
		goods.put("deadLine", number(fields.get("voteDeadline")));
		JSONArray images = new JSONArray();
		for (byte[] file : files) {
			images.add(CoreHandlers.keep(store, file));
		}
		goods.put("imageUrl", images);
		goods.put("sellerId", account.getLongValue("id"));
		goods.put("onSale", true);
		synchronized (store) {
			store.table(GOODS).add(0, goods);
		}
		return uploadAnswer(true, "发布成功");
	}

	static JSONObject uploadAnswer(boolean ok, String message) {
		JSONObject answer = new JSONObject();
		answer.put("is_succ", ok);
		answer.put("succ", ok);
		answer.put("message", message);
		return answer;
	}

	/** The goods of a list request (its type, range or key word), newest first, one page before "lastTime". */
	static JSONObject goodsPage(JSONObject request, BackendServer.Store store) throws BackendServer.Fault {
		JSONObject viewer = AccountHandlers.loggedIn(request, store);
		String type = AccountHandlers.extra(request, "goodsType");
		String range = AccountHandlers.extra(request, "range");
		String keyWord = AccountHandlers.extra(request, "keyWord");
		long lastTime = number(AccountHandlers.extra(request, "lastTime"));
		long now = System.currentTimeMillis();
		JSONArray page = new JSONArray();
		synchronized (store) {
			for (JSONObject goods : store.table(GOODS)) {
				if (page.size() == GOODS_PAGE) {
					break;
				}
				JSONObject seller = store.find(AccountHandlers.USERS, "id", goods.getString("sellerId"));
				boolean mine = goods.getLongValue("sellerId") == viewer.getLongValue("id");
				boolean shown = goods.getBooleanValue("onSale") && (lastTime == 0 || goods.getLongValue("createAt") < lastTime);
				if ("myPublish".equals(type)) {
					shown &= mine;
				} else {
					shown &= goods.getLongValue("deadLine") > now && inRange(range, viewer, seller, store);
					if (keyWord != null && !keyWord.isEmpty()) {
						shown &= goods.getString("name").contains(keyWord)
								|| (goods.getString("detailInfo") != null && goods.getString("detailInfo").contains(keyWord));
					}
				}
				if (shown) {
					page.add(goodsView(goods, seller));
				}
			}
		}
		JSONObject answer = AccountHandlers.result(page.isEmpty() ? "" : page.toJSONString());
		answer.put("message", page.isEmpty() ? (lastTime == 0 ? "暂无商品信息" : "没有更多数据") : "");
		return answer;
	}

	/** Whether the seller is inside the viewer's range: the same school, city or province, or anywhere. */
	static boolean inRange(String range, JSONObject viewer, JSONObject seller, BackendServer.Store store) {
		if (range == null || "nationwide".equals(range)) {
			return true;
		}
		if (seller == null) {
			return false;
		}
		String mine = viewer.getString("campusCode");
		String theirs = seller.getString("campusCode");
		if ("school".equals(range)) {
			return mine != null && mine.equals(theirs);
		}
		JSONObject a = store.find(AccountHandlers.CAMPUSES, "code", mine);
		JSONObject b = store.find(AccountHandlers.CAMPUSES, "code", theirs);
		String key = "city".equals(range) ? "cityId" : "provinceId";
		return a != null && b != null && a.getString(key) != null && a.getString(key).equals(b.getString(key));
	}

	/** A goods row as FleaMarketItem reads it, its seller as FleaMarketSeller. */
	static JSONObject goodsView(JSONObject goods, JSONObject seller) {
		JSONObject view = new JSONObject();
		for (String key : new String[] { "id", "name", "price", "detailInfo", "contactTel", "scanCount", "createAt", "deadLine", "imageUrl" }) {
			view.put(key, goods.get(key));
		}
		JSONObject user = new JSONObject();
		user.put("id", goods.getLongValue("sellerId"));
		if (seller != null) {
			user.put("name", seller.getString("name") == null ? seller.getString("mobile") : seller.getString("name"));
			user.put("logo", seller.getString("logo"));
			user.put("campus", seller.getString("campusName"));
			user.put("verifyStatus", seller.getString("verifyStatus") == null ? "unverified" : seller.getString("verifyStatus"));
		}
		view.put("user", user);
		return view;
	}

	/** A Yixun account as VoucherNumInfo reads it; isSaleFinish is 0 while no card is left to sell. */
	static JSONObject voucherInfo(JSONObject account, BackendServer.Store store) {
		JSONObject info = new JSONObject();
		for (String key : new String[] { "voucherNum", "name", "campusName", "balance", "totalPoint" }) {
			info.put(key, account.get(key));
		}
		info.put("state", true);
		info.put("integralValue", account.getJSONArray("integralValue") == null ? new JSONArray() : account.getJSONArray("integralValue"));
		JSONArray cards = new JSONArray();
		boolean left = false;
		synchronized (store) {
			for (JSONObject card : store.table(YIXUN_CARDS)) {
				if (card.getString("campusName").equals(account.getString("campusName"))) {
					cards.add(card);
					left |= card.getIntValue("remaiNum") > 0;
				}
			}
		}
		info.put("cardJson", cards);
		info.put("isSaleFinish", left ? 1 : 0);
		return info;
	}

	/** An order's card and the merchant it is paid to, as LockCardJson reads them. */
	static JSONObject lockedCard(JSONObject order, String isLock, BackendServer.Store store) {
		JSONObject card = store.find(YIXUN_CARDS, "sn", order.getString("sn"));
		JSONObject merchant = store.table(YIXUN_MERCHANT).isEmpty() ? new JSONObject() : store.table(YIXUN_MERCHANT).get(0);
		JSONObject lock = new JSONObject();
		lock.put("isLock", isLock);
		lock.put("outSn", order.getString("outSn"));
		lock.put("cardName", card.getString("name"));
		lock.put("campusName", card.getString("campusName"));
		lock.put("parValue", card.getString("parValue"));
		lock.put("cardPrice", card.getFloatValue("price"));
		lock.put("partner", merchant.getString("partner"));
		lock.put("seller", merchant.getString("seller"));
		lock.put("notifyUrl", merchant.getString("notifyUrl"));
		java.security.KeyPair keys = merchantKeys();
		lock.put("rsaPrivate", java.util.Base64.getEncoder().encodeToString(keys.getPrivate().getEncoded()));
		lock.put("rsaAlipayPublic", java.util.Base64.getEncoder().encodeToString(keys.getPublic().getEncoded()));
		return lock;
	}

	/** The merchant's signing keys (the app signs the order with the private one), made once. */
	static synchronized java.security.KeyPair merchantKeys() {
		if (merchantKeys == null) {
			try {
				java.security.KeyPairGenerator generator = java.security.KeyPairGenerator.getInstance("RSA");
				generator.initialize(1024);
				merchantKeys = generator.generateKeyPair();
			} catch (java.security.NoSuchAlgorithmException e) {
				throw new IllegalStateException(e);
			}
		}
		return merchantKeys;
	}

	/** The card of the signed-in user of the request. */
	static JSONObject card(JSONObject request, BackendServer.Store store) throws BackendServer.Fault {
		JSONObject user = AccountHandlers.loggedIn(request, store);
		return store.find(CARDS, "mobile", user.getString("mobile"));
	}

	static JSONObject message(JSONObject answer, String message) {
		answer.put("message", message);
		return answer;
	}

	static long number(String text) {
		try {
			return text == null ? 0 : Long.parseLong(text.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** A day as the app writes it ("2024-5-1"), or a record's time ("2024-05-01 12:30"); null if neither. */
	static Date day(String text) {
		if (text == null || text.trim().isEmpty()) {
			return null;
		}
		try {
			return new SimpleDateFormat("yyyy-M-d").parse(text.trim().split(" ")[0]);
		} catch (ParseException e) {
			return null;
		}
	}

	private LifeHandlers() {
	}
}
