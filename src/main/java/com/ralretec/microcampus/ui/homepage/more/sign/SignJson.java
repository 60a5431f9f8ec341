/*
 * Holds the sign-in state that fastjson parses from the cached or server JSON: per-day statuses,
 * streak and monthly total as strings, the activity URL and a nested SignStatus result.
 */
package com.ralretec.microcampus.ui.homepage.more.sign;

public class SignJson {
	/**
	 * Index i holds the status of day i+1; the calendar treats 0 as unsigned.
	 */
	private int[] signArray;// 签到数组

	private String seriesSignDays;// 已连续签到天数
	private String signTotalDays;// 本月累计签到天数
	private String signActivityUrl;// 签到活动URL

	   //签到活动数据
		private SignStatus sign = new SignStatus();

	public int[] getSignArray() {
		return signArray;
	}

	public void setSignArray(int[] signArray) {
		this.signArray = signArray;
	}

	public String getSeriesSignDays() {
		return seriesSignDays;
	}

	public void setSeriesSignDays(String seriesSignDays) {
		this.seriesSignDays = seriesSignDays;
	}

	public String getSignTotalDays() {
		return signTotalDays;
	}

	public void setSignTotalDays(String signTotalDays) {
		this.signTotalDays = signTotalDays;
	}

	public String getSignActivityUrl() {
		return signActivityUrl;
	}

	public void setSignActivityUrl(String signActivityUrl) {
		this.signActivityUrl = signActivityUrl;
	}
	
	public SignStatus getSign() {
		return sign;
	}

	public void setSign(SignStatus sign) {
		this.sign = sign;
	}

}
