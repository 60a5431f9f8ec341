/*
 * One typed list of find posts from a reply, with the count of new items reported for it.
 */
package com.ralretec.microcampus.ui.homepage.find.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 一类发现信息列表
 */
public class FindJson {

	private String type;
	/** 新增条数 */
	private int updateCount;
	/**
	 * Empty by default, so a reply without posts reads as an empty list.
	 */
	private List<FindItem> infos = new ArrayList<FindItem>();

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public int getUpdateCount() {
		return updateCount;
	}

	public void setUpdateCount(int updateCount) {
		this.updateCount = updateCount;
	}

	public List<FindItem> getInfos() {
		return infos;
	}

	public void setInfos(List<FindItem> infos) {
		this.infos = infos;
	}
}
