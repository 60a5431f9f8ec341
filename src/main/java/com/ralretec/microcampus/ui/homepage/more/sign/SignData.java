/*
 * Holds sign data: the signArray int array, streak and total day counts kept as strings, an
 * activity link, and a nested SignStatus.
 */
package com.ralretec.microcampus.ui.homepage.more.sign;

public class SignData {
	private int[] signArray;
	private String seriesSignDays;
	private String signTotalDays;
	private String signActivityUrl;
	/**
	 * Starts as an empty SignStatus, so getSign does not return null unless setSign was given
	 * null.
	 */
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
