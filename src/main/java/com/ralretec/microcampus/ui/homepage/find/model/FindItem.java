/*
 * One find post as the server sends it, shared by plain posts, votes and sign-ups: text, author,
 * labels, links, counters and the current user's praise, vote and take-part state. The class only
 * stores values and checks nothing; the screens that show a post read and change them. Each list
 * starts empty, so an item built without it still iterates as empty.
 */
package com.ralretec.microcampus.ui.homepage.find.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务器返回的一条发现信息
 */
public class FindItem {

	private long id;
	/** 消息中心事件id, 分页时使用 */
	private long eventId;
	private String content;
	/**
	 * Both counts are stored as sent; nothing here keeps them in step with the praised flag or
	 * with any loaded comment or praise list.
	 */
	private int commentCount;
	private int praiseCount;
	/**
	 * praised is a boolean while isVoted and isTakeParted are ints where 1 means yes, so each flag
	 * has to be tested in its own form.
	 */
	private boolean praised;
	private boolean anonymous;
	private long createAt;
	/**
	 * Setters store the list object they are given, so a caller still holding that list sees later
	 * changes to it.
	 */
	private List<Label> labels = new ArrayList<Label>();
	private List<FindUrl> findUrls = new ArrayList<FindUrl>();
	private FindUser user;
	/**
	 * takePartCount, voteTotalCount and votes keep 0 and an empty list unless set, as they are on
	 * posts sent without them.
	 */
	private int takePartCount;
	private int voteTotalCount;
	private List<VoteOption> votes = new ArrayList<VoteOption>();
	/**
	 * messageType and isVoteOptionSingle are strings, so a test on them compares text rather than
	 * an enum or a boolean.
	 */
	private String messageType;
	private String isVoteOptionSingle;
	private long deadLine;
	private List<FindUser> takePartUser = new ArrayList<FindUser>();
	/** 1 表示当前用户已投票 */
	private int isVoted;
	/** 1 表示当前用户已参加 */
	private int isTakeParted;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public long getEventId() {
		return eventId;
	}

	public void setEventId(long eventId) {
		this.eventId = eventId;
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

	public boolean isAnonymous() {
		return anonymous;
	}

	public void setAnonymous(boolean anonymous) {
		this.anonymous = anonymous;
	}

	public long getCreateAt() {
		return createAt;
	}

	public void setCreateAt(long createAt) {
		this.createAt = createAt;
	}

	public List<Label> getLabels() {
		return labels;
	}

	public void setLabels(List<Label> labels) {
		this.labels = labels;
	}

	public List<FindUrl> getFindUrls() {
		return findUrls;
	}

	public void setFindUrls(List<FindUrl> findUrls) {
		this.findUrls = findUrls;
	}

	public FindUser getUser() {
		return user;
	}

	public void setUser(FindUser user) {
		this.user = user;
	}

	public int getTakePartCount() {
		return takePartCount;
	}

	public void setTakePartCount(int takePartCount) {
		this.takePartCount = takePartCount;
	}

	public int getVoteTotalCount() {
		return voteTotalCount;
	}

	public void setVoteTotalCount(int voteTotalCount) {
		this.voteTotalCount = voteTotalCount;
	}

	public List<VoteOption> getVotes() {
		return votes;
	}

	public void setVotes(List<VoteOption> votes) {
		this.votes = votes;
	}

	public String getMessageType() {
		return messageType;
	}

	public void setMessageType(String messageType) {
		this.messageType = messageType;
	}

	public String getIsVoteOptionSingle() {
		return isVoteOptionSingle;
	}

	public void setIsVoteOptionSingle(String isVoteOptionSingle) {
		this.isVoteOptionSingle = isVoteOptionSingle;
	}

	public long getDeadLine() {
		return deadLine;
	}

	public void setDeadLine(long deadLine) {
		this.deadLine = deadLine;
	}

	public List<FindUser> getTakePartUser() {
		return takePartUser;
	}

	public void setTakePartUser(List<FindUser> takePartUser) {
		this.takePartUser = takePartUser;
	}

	public int getIsVoted() {
		return isVoted;
	}

	public void setIsVoted(int isVoted) {
		this.isVoted = isVoted;
	}

	public int getIsTakeParted() {
		return isTakeParted;
	}

	public void setIsTakeParted(int isTakeParted) {
		this.isTakeParted = isTakeParted;
	}
}
