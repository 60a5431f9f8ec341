package com.ralretec.microcampus.ui.announcement;

/**
 * 缓存文件中保存的一条公告，字段与 Announcement 相同，另有公告编号（AnnouncementHandler 按它排序）
 */
public class AnnouncementJson extends Announcement {
	/**
	 * Public as well as having a getter and setter, so code can read or assign the field directly.
	 */
	public String announcementCode;

	public String getAnnouncementCode() {
		return announcementCode;
	}

	public void setAnnouncementCode(String announcementCode) {
		this.announcementCode = announcementCode;
	}
}
