/*
 * Same fields as CommentJson, but the list is typed to FindComment; since FindComment adds
 * nothing, each entry still reads as a Comment.
 */
package com.ralretec.microcampus.ui.homepage.find.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论列表及计数
 */
public class FindCommentSummary {

	private int commentCount;
	private int praiseCount;
	/**
	 * Empty until set, so a reply without comments gives an empty list rather than null.
	 */
	private List<FindComment> commentList = new ArrayList<FindComment>();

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

	public List<FindComment> getCommentList() {
		return commentList;
	}

	public void setCommentList(List<FindComment> commentList) {
		this.commentList = commentList;
	}
}
