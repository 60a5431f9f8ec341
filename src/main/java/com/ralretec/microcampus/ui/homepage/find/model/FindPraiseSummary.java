/*
 * One praise page for a post, with both totals; the list is typed to FindPraise, which adds
 * nothing to Praise.
 */
package com.ralretec.microcampus.ui.homepage.find.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 点赞列表及计数
 */
public class FindPraiseSummary {

	private int commentCount;
	private int praiseCount;
	/**
	 * Empty until set, so a reply without praises gives an empty list rather than null.
	 */
	private List<FindPraise> praiseList = new ArrayList<FindPraise>();

	public int getCommentCount() {
		return commentCount;
	}

	public void setCommentCount(int commentCount) {
		this.commentCount = commentCount;
	}

	public int getPraiseCount() {
		return praiseCount;
	}

	public void setPraiseCount(int praiseCount) {
		this.praiseCount = praiseCount;
	}

	public List<FindPraise> getPraiseList() {
		return praiseList;
	}

	public void setPraiseList(List<FindPraise> praiseList) {
		this.praiseList = praiseList;
	}
}
