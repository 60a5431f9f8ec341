/*
 * Plain data holder for one post, used as a list row, a database row and a JSON payload passed
 * between screens.
 */
package com.ralretec.microcampus.ui.homepage.find.secret;

public class SecretInfo{
    /**
     * Key used to match rows in the CampusSecret table and sent as shareId in praise requests.
     */
    private long id;
    private String content;
    private String campus;
    private int commentCount;
    private int praiseCount;
    private String imageUrl;
    /**
     * 1 means the current user has praised the post, and any other value is read as not praised.
     * It changes only together with praiseCount in SecretPraiseCallback.
     */
    private int isPraise;
    private long userId;
    /**
     * Stored in the CampusSecret_creatAt column.
     */
    private long createAt;
    
    public long getCreateAt() {
		return createAt;
	}

	public void setCreateAt(long createAt) {
		this.createAt = createAt;
	}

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
	public String getCampus() {
		return campus;
	}
	public void setCampus(String campus) {
		this.campus = campus;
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
	public long getUserId() {
		return userId;
	}
	public void setUserId(long userId) {
		this.userId = userId;
	}
	public String getImageUrl() {
		return imageUrl;
	}
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
	/**
	 * The accessors are named is_praise, so JSON built from these getters uses that name rather
	 * than isPraise.
	 */
	public int getIs_praise() {
		return isPraise;
	}
	public void setIs_praise(int isPraise) {
		this.isPraise = isPraise;
	}
	
}
