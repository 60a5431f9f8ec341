/*
 * Holds one account's entry for the announcement list: account id, icon URL, account name, a type
 * code, an unread count and the announcement itself, each with a plain getter and setter and no
 * checks on the values.
 */
package com.ralretec.microcampus.ui.announcement;

public class AccountAnnouncement {
	
    public long accountId;//帐号ID	
	
	public String iconUrl;//图标
	 
	public String accountName;//帐号名称
	
	public int type;
	
	public long unread;
	
	/**
	 * Package-private, unlike the other fields, and null until setAnnouncement is called, though
	 * AnnouncementAdapter2 and NotificationAnnouncementDTO both dereference it.
	 */
	Announcement announcement;
	
	 
	public long getUnread() {
		return unread;
	}
	public void setUnread(long unread) {
		this.unread = unread;
	}
	public long getAccountId() {
		return accountId;
	}
	public void setAccountId(long accountId) {
		this.accountId = accountId;
	}
	public String getIconUrl() {
		return iconUrl;
	}
	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}
	public String getAccountName() {
		return accountName;
	}
	public void setAccountName(String accountName) {
		this.accountName = accountName;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public Announcement getAnnouncement() {
		return announcement;
	}
	public void setAnnouncement(Announcement announcement) {
		this.announcement = announcement;
	}

	 
}
