/*
 * Wraps a personal homepage's list of PersonalMoment entries; the list starts empty and setList
 * replaces it whole.
 */
package com.ralretec.microcampus.ui.homepage.find.model;

import java.util.ArrayList;
import java.util.List;

/***
 * 个人主页数据类
 */
public class PersonalHomepageJson {

	List<PersonalMoment> list = new ArrayList<PersonalMoment>();

	public List<PersonalMoment> getList() {
		return list;
	}

	public void setList(List<PersonalMoment> list) {
		this.list = list;
	}

}
