/*
 * Holds the list of FeiYoung activity items that a JSON answer maps into, through one getter and
 * setter.
 */
package com.ralretec.microcampus.ui.feiyoung;

import java.util.List;

/**
 * 飞Young 活动列表，最新的在前
 */
public class FeiYoungDataJson {
	private List<FeiYoungItemJson> item;

	public List<FeiYoungItemJson> getItem() {
		return item;
	}

	public void setItem(List<FeiYoungItemJson> item) {
		this.item = item;
	}
}
