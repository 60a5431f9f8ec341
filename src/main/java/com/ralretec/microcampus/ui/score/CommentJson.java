/*
 * Pairs a text flag with the list of score items for one course. Because the flag is a String,
 * callers compare its text value rather than test a boolean.
 */
package com.ralretec.microcampus.ui.score;

import java.util.List;

/**
 * 一门课程的评教：isComment 为 "1" 表示尚待评教（ClassCommentsActivity 据此拦下提交），comments 为各评分项
 */
public class CommentJson {
	private String isComment;
	private List<ClassCommentScoreJson> comments;

	public String getIsComment() {
		return isComment;
	}

	public void setIsComment(String isComment) {
		this.isComment = isComment;
	}

	public List<ClassCommentScoreJson> getComments() {
		return comments;
	}

	public void setComments(List<ClassCommentScoreJson> comments) {
		this.comments = comments;
	}
}
