package com.ralretec.microcampus.ui.announcement;

/**
 * 通知公告列表中的一条公告，字段与 Announcement 相同
 */
public class AnnouncementDTO extends Announcement {
}
