/*
 * Flattens an AccountAnnouncement into a record that holds the announcement's id instead of the
 * announcement, along with the account id, icon, name, type and unread count.
 * getTranceNotificationAnnouncementDTO builds one from an entry. The seven-argument constructor
 * also sets sqliteId. The announcement field is separate and stays null until setAnnouncement is
 * called.
 */
package com.ralretec.microcampus.ui.announcement;

/**
 * 
 * 传递的对象
 */
public class NotificationAnnouncementDTO {

	public long accountId;// 帐号ID	

	public String iconUrl;// 图标

	public String accountName;// 帐号名称

	public long id;//通知ID

	public long unread;
	
	private int type;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public NotificationAnnouncementDTO() {

	}

	/**
	 * Copies the fields one to one and takes id from getAnnouncement().getId(), so the entry's
	 * announcement must be non-null; sqliteId and announcement stay null.
	 */
	public static NotificationAnnouncementDTO getTranceNotificationAnnouncementDTO(
			AccountAnnouncement accountAnnouncement) {
		return new NotificationAnnouncementDTO(accountAnnouncement
				.getAccountId(), accountAnnouncement.getIconUrl(),
				accountAnnouncement.getAccountName(),accountAnnouncement.getType(), accountAnnouncement.getAnnouncement().getId(),
				accountAnnouncement.getUnread());
	}

	public NotificationAnnouncementDTO(long accountId, String iconUrl,
			String accountName,int type, long id, long unread) {
		this.accountId = accountId;
		this.iconUrl = iconUrl;
		this.accountName = accountName;
		this.type = type;
		this.id = id;
		this.unread = unread;
	}

	public NotificationAnnouncementDTO(Long sqliteId, long accountId,
			String iconUrl, String accountName, int type, long id, long unread) {
		// Reuses the six-argument constructor for the shared fields; sqliteId is a boxed Long, so
		// it can be null.
		this(accountId, iconUrl, accountName,type, id, unread);
		this.sqliteId = sqliteId;
	}

	private Long sqliteId;

	private Announcement announcement;

	public Announcement getAnnouncement() {
		return announcement;
	}

	public void setAnnouncement(Announcement announcement) {
		this.announcement = announcement;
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

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public Long getSqliteId() {
		return sqliteId;
	}

	public long getUnread() {
		return unread;
	}

	public void setUnread(long unread) {
		this.unread = unread;
	}

	public void setSqliteId(Long sqliteId) {
		this.sqliteId = sqliteId;
	}

}
