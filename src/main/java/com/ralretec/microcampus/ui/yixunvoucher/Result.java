/*
 * Pulls the resultStatus value out of a payment result string and ignores every other part.
 */
package com.ralretec.microcampus.ui.yixunvoucher;

/**
 * 支付结果：形如 resultStatus={9000};memo={...};result={...} 的字符串
 */
public class Result {
	private static final String STATUS_KEY = "resultStatus={";

	private String mResult;

	public Result(String result) {
		mResult = result;
	}

	/**
	 * 返回 resultStatus 的值；没有该项时返回空字符串。
	 */
	public String getParseResult() {
		if (mResult == null) {
			return "";
		}
		int start = mResult.indexOf(STATUS_KEY);
		if (start < 0) {
			return "";
		}
		// Example: for resultStatus={9000};memo={} the start moves past the 14-character key, so
		// the text up to the next brace is 9000.
		start += STATUS_KEY.length();
		int end = mResult.indexOf("}", start);
		if (end < 0) {
			return "";
		}
		return mResult.substring(start, end);
	}
}
