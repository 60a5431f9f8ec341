/*
 * A bean holding the name of one school found by a search.
 */
package com.ralretec.microcampus.ui.homepage.me.userinfo.model;

/**
 * 学校搜索结果的一项
 */
public class UniversityItem {

	private String name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
