/*
 * Holds the newest-message notice for one account: account id, icon, name, message type, message
 * id, unread count and an optional SQLite row id. getTranceNotificationAnnouncementDTO copies
 * these fields from a NotificationAnnouncementDTO and takes the message id from its nested
 * announcement. The seven-argument constructor also sets the stored row id.
 */
package com.ralretec.microcampus.ui.announcement;

/**
 * 公众号最新消息通知
 *
 */

public class NotifyAnnounce {
	public long accountId;//账号  
	public String iconUrl;//公众号图标 
	public String accountName;//公众号名称
	private int type; //最新消息类型
	public long id; // 公众号消息的ID  
	public long unread;//未读消息  
	/**
	 * Boxed so it can stay null. Only the seven-argument constructor and setSqliteId set it.
	 */
	private Long sqliteId;
	
	public int getType() {
		return type;
	}
	
	
	public void setType(int type) {
		this.type = type;
	}



	public NotifyAnnounce() {}
	
	/**
	 * The argument and its announcement must not be null. The SQLite id stays null on the result.
	 */
	public static NotifyAnnounce getTranceNotificationAnnouncementDTO(NotificationAnnouncementDTO maxnotify) {
		return new NotifyAnnounce(maxnotify.getAccountId(), maxnotify.getIconUrl(), maxnotify.getAccountName(), maxnotify.getType(),
				maxnotify.getAnnouncement().getId(), maxnotify.getUnread());
	}

	public NotifyAnnounce(long accountId, String iconUrl, String accountName, int type, long id, long unread) {
		this.accountId = accountId;
		this.iconUrl = iconUrl;
		this.accountName = accountName;
		this.type = type;
		this.id = id;
		this.unread = unread;
	}

	public NotifyAnnounce(Long sqliteId, long accountId, String iconUrl, String accountName, int type, long id,
            long unread){
		this(accountId , iconUrl, accountName, type, id, unread);
		this.sqliteId = sqliteId;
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
