package com.ralretec.microcampus.ui.homepage.find.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 发现信息(圈子动态、活动、投票)
 */
public class FindInfo {

	private long id;
	/** 消息中心事件id, 分页时使用 */
	private long eventId;
	private String content;
	private int commentCount;
	private int praiseCount;
	private boolean praised;
	private boolean anonymous;
	private long createAt;
	private List<FindUrl> findUrls = new ArrayList<FindUrl>();
	private List<Label> labels = new ArrayList<Label>();
	private FindUser user;
	private int takePartCount;
	private int voteTotalCount;
	private List<FindVoteItem> votes = new ArrayList<FindVoteItem>();
	private String messageType;
	private long deadLine;
	private List<FindUser> takePartUser = new ArrayList<FindUser>();
	private String isVoteOptionSingle;
	private int isVoted;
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

	public List<FindUrl> getFindUrls() {
		return findUrls;
	}

	public void setFindUrls(List<FindUrl> findUrls) {
		this.findUrls = findUrls;
	}

	public List<Label> getLabels() {
		return labels;
	}

	public void setLabels(List<Label> labels) {
		this.labels = labels;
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

	public List<FindVoteItem> getVotes() {
		return votes;
	}

	public void setVotes(List<FindVoteItem> votes) {
		this.votes = votes;
	}

	public String getMessageType() {
		return messageType;
	}

	public void setMessageType(String messageType) {
		this.messageType = messageType;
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

	public String getIsVoteOptionSingle() {
		return isVoteOptionSingle;
	}

	public void setIsVoteOptionSingle(String isVoteOptionSingle) {
		this.isVoteOptionSingle = isVoteOptionSingle;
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
