/*
 * One comment page for a post, with both totals, so the comment and the praise counts can be
 * updated from the same reply.
 */
package com.ralretec.microcampus.ui.homepage.find.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论列表及计数
 */
public class CommentJson {

	private int commentCount;
	private int praiseCount;
	/**
	 * Empty by default, so a reply that carries no comment list still reads as no comments.
	 */
	private List<Comment> commentList = new ArrayList<Comment>();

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

	public List<Comment> getCommentList() {
		return commentList;
	}

	public void setCommentList(List<Comment> commentList) {
		this.commentList = commentList;
	}
}
