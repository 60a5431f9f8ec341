/*
 * One page of the school list: the total number of pages and this page's schools.
 */
package com.ralretec.microcampus.ui.homepage.me.userinfo.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 学校列表的一页
 */
public class Campuses {

	private int totalPage;
	/**
	 * Starts as an empty list, but setData can replace it with null.
	 */
	private List<Campus> data = new ArrayList<Campus>();

	public int getTotalPage() {
		return totalPage;
	}

	public void setTotalPage(int totalPage) {
		this.totalPage = totalPage;
	}

	public List<Campus> getData() {
		return data;
	}

	public void setData(List<Campus> data) {
		this.data = data;
	}
}
