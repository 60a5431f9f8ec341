/*
 * A vote post as the vote list delivers it: question, counts, deadline, options and the current
 * user's vote state. It overlaps FindItem but carries a single Label rather than a list, and it
 * has no links or take-part fields. Values are stored as sent and nothing is checked.
 */
package com.ralretec.microcampus.ui.homepage.find.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 投票信息
 */
public class VoteInfo {

	private long id;
	private String content;
	private int commentCount;
	private int praiseCount;
	private boolean praised;
	private long createAt;
	/** 截止时间(毫秒) */
	private long deadLine;
	/**
	 * isVoted is an int like FindItem's, where 1 marks that the user has voted; isVoteOptionSingle
	 * is text, not a boolean.
	 */
	private int isVoted;
	private String isVoteOptionSingle;
	/**
	 * There is no default, so label stays null when a vote comes without one.
	 */
	private Label label;
	/**
	 * Starts empty; options arrive as VoteOption entries, each with its own count.
	 */
	private List<VoteOption> votes = new ArrayList<VoteOption>();
	/**
	 * voteTotalCount is kept as sent, not summed from the options, so with options of 3 and 5
	 * votes it reads 8 only if the reply said 8.
	 */
	private int voteTotalCount;
	private FindUser user;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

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

	public boolean isPraised() {
		return praised;
	}

	public void setPraised(boolean praised) {
		this.praised = praised;
	}

	public long getCreateAt() {
		return createAt;
	}

	public void setCreateAt(long createAt) {
		this.createAt = createAt;
	}

	public long getDeadLine() {
		return deadLine;
	}

	public void setDeadLine(long deadLine) {
		this.deadLine = deadLine;
	}

	public int getIsVoted() {
		return isVoted;
	}

	public void setIsVoted(int isVoted) {
		this.isVoted = isVoted;
	}

	public String getIsVoteOptionSingle() {
		return isVoteOptionSingle;
	}

	public void setIsVoteOptionSingle(String isVoteOptionSingle) {
		this.isVoteOptionSingle = isVoteOptionSingle;
	}

	public Label getLabel() {
		return label;
	}

	public void setLabel(Label label) {
		this.label = label;
	}

	public List<VoteOption> getVotes() {
		return votes;
	}

	public void setVotes(List<VoteOption> votes) {
		this.votes = votes;
	}

	public int getVoteTotalCount() {
		return voteTotalCount;
	}

	public void setVoteTotalCount(int voteTotalCount) {
		this.voteTotalCount = voteTotalCount;
	}

	public FindUser getUser() {
		return user;
	}

	public void setUser(FindUser user) {
		this.user = user;
	}
}
