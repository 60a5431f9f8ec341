package com.ralretec.microcampus.ui.homepage.find.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 活动摘要
 */
public class FindActivity {

	private long id;
	private String content;
	private int commentCount;
	private int praiseCount;
	private boolean praised;
	private long createAt;
	private FindUrl imageUrl;
	private FindUser user;
	private Label label;
	private int takePartCount;
	private List<FindUser> takePartUser = new ArrayList<FindUser>();
	private int isTakeParted;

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

	public FindUrl getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(FindUrl imageUrl) {
		this.imageUrl = imageUrl;
	}

	public FindUser getUser() {
		return user;
	}

	public void setUser(FindUser user) {
		this.user = user;
	}

	public Label getLabel() {
		return label;
	}

	public void setLabel(Label label) {
		this.label = label;
	}

	public int getTakePartCount() {
		return takePartCount;
	}

	public void setTakePartCount(int takePartCount) {
		this.takePartCount = takePartCount;
	}

	public List<FindUser> getTakePartUser() {
		return takePartUser;
	}

	public void setTakePartUser(List<FindUser> takePartUser) {
		this.takePartUser = takePartUser;
	}

	public int getIsTakeParted() {
		return isTakeParted;
	}

	public void setIsTakeParted(int isTakeParted) {
		this.isTakeParted = isTakeParted;
	}
}
