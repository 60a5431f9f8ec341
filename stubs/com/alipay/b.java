/*
 * Stand-in for the Alipay SDK demo's Result (obfuscated name com.alipay.b): reads a payment result
 * of the form resultStatus={9000};memo={..};result={..&out_trade_no="..."&success="true"&..}.
 */
package com.alipay;

import java.util.HashMap;
import java.util.Map;

public class b {

	private static final Map<String, String> STATUS_TEXT = new HashMap<String, String>();

	static {
		STATUS_TEXT.put("9000", "操作成功");
		STATUS_TEXT.put("4000", "系统异常");
		STATUS_TEXT.put("4001", "数据格式不正确");
		STATUS_TEXT.put("4003", "该用户绑定的支付宝账户被冻结或不允许支付");
		STATUS_TEXT.put("4004", "该用户已解除绑定");
		STATUS_TEXT.put("4005", "绑定失败或没有绑定");
		STATUS_TEXT.put("4006", "订单支付失败");
		STATUS_TEXT.put("4010", "重新绑定账户");
		STATUS_TEXT.put("6000", "支付服务正在进行升级操作");
		STATUS_TEXT.put("6001", "用户中途取消支付操作");
		STATUS_TEXT.put("7001", "网页支付失败");
	}

	private final String resultStatus;
	private final String memo;
	private final String result;

	public b(String rawResult) {
		resultStatus = field(rawResult, "resultStatus");
		memo = field(rawResult, "memo");
		result = field(rawResult, "result");
	}

	/** The status code, e.g. "9000" for paid; "" when missing. */
	public String getResultState() {
		return resultStatus;
	}

	/** The text for the user: the memo, or else the text of the status code. */
	public String getResult() {
		if (memo.length() > 0) {
			return memo;
		}
		String text = STATUS_TEXT.get(resultStatus);
		return text == null ? resultStatus : text;
	}

	/** The result part: the paid order's parameters; "" when missing. */
	public String getResult1() {
		return result;
	}

	/** The order number (out_trade_no) in the result part of rawResult, quotes kept; "" when missing. */
	public String a(String rawResult) {
		return parameter(field(rawResult, "result"), "out_trade_no");
	}

	/** The success flag in the result part of rawResult, quotes kept; "" when missing. */
	public String b(String rawResult) {
		return parameter(field(rawResult, "result"), "success");
	}

	/** The text between "name={" and the matching "}". */
	private static String field(String raw, String name) {
		if (raw == null) {
			return "";
		}
		String key = name + "={";
		int start = raw.indexOf(key);
		if (start < 0) {
			return "";
		}
		start += key.length();
		int end = raw.lastIndexOf("}");
		int next = raw.indexOf("};", start);
		if (next >= 0) {
			end = next;
		}
		return end < start ? "" : raw.substring(start, end);
	}

	/** The value of name in a "k1=v1&k2=v2" list. */
	private static String parameter(String params, String name) {
		for (String pair : params.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0 && pair.substring(0, eq).equals(name)) {
				return pair.substring(eq + 1);
			}
		}
		return "";
	}
}
