/*
 * Plain data holder for one trade post: its code, title and content link, each null until set
 * through its setter.
 */
package com.ralretec.microcampus.ui.jdsectrade;

/**
 * 一条二手交易信息；tradeCode 用于刷新和翻页定位
 */
public class SecTradeJson {
	private String tradeCode;
	private String title;
	private String contentUrl;

	public String getTradeCode() {
		return tradeCode;
	}

	public void setTradeCode(String tradeCode) {
		this.tradeCode = tradeCode;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContentUrl() {
		return contentUrl;
	}

	public void setContentUrl(String contentUrl) {
		this.contentUrl = contentUrl;
	}
}
