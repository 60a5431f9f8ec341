/*
 * One praise page for a post, with both totals, so the praise and the comment counts can be
 * updated from the same reply.
 */
package com.ralretec.microcampus.ui.homepage.find.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 点赞列表及计数
 */
public class PraiseJson {

	private int commentCount;
	private int praiseCount;
	/**
	 * Empty by default, so a reply without praises reads as an empty list.
	 */
	private List<Praise> praiseList = new ArrayList<Praise>();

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

	public List<Praise> getPraiseList() {
		return praiseList;
	}

	public void setPraiseList(List<Praise> praiseList) {
		this.praiseList = praiseList;
	}
}
