/*
 * One reply's list of votes, with the count of new items reported for it.
 */
package com.ralretec.microcampus.ui.homepage.find.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 投票列表
 */
public class VoteJson {

	/** 新增条数 */
	private int updateCount;
	/**
	 * Empty by default, so a reply without votes reads as an empty list.
	 */
	private List<VoteInfo> votes = new ArrayList<VoteInfo>();

	public int getUpdateCount() {
		return updateCount;
	}

	public void setUpdateCount(int updateCount) {
		this.updateCount = updateCount;
	}

	public List<VoteInfo> getVotes() {
		return votes;
	}

	public void setVotes(List<VoteInfo> votes) {
		this.votes = votes;
	}
}
