/*
 * Holds one reply's list of activities together with the count of new items reported with it.
 */
package com.ralretec.microcampus.ui.homepage.find.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 活动列表
 */
public class ActivityJson {

	/** 新增条数 */
	private int updateCount;
	/**
	 * Starts empty, so a reply without activities reads as an empty list; setActivities stores
	 * whatever list it is given, null included.
	 */
	private List<ActivityInfo> activities = new ArrayList<ActivityInfo>();

	public int getUpdateCount() {
		return updateCount;
	}

	public void setUpdateCount(int updateCount) {
		this.updateCount = updateCount;
	}

	public List<ActivityInfo> getActivities() {
		return activities;
	}

	public void setActivities(List<ActivityInfo> activities) {
		this.activities = activities;
	}
}
