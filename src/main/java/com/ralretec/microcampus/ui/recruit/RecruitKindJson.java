/*
 * Groups recruit entries under one date string; the list is stored by reference and stays null
 * until it is set.
 */
package com.ralretec.microcampus.ui.recruit;

import java.util.List;

/**
 * 一天的招聘信息：日期和当天的招聘列表
 */
public class RecruitKindJson {
	private String date;
	private List<RecruitJson> recruitJsonList;

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public List<RecruitJson> getRecruitJsonList() {
		return recruitJsonList;
	}

	public void setRecruitJsonList(List<RecruitJson> recruitJsonList) {
		this.recruitJsonList = recruitJsonList;
	}
}
