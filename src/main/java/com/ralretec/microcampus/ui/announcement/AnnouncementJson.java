package com.ralretec.microcampus.ui.announcement;

/**
 * 缓存文件中保存的一条公告，字段与 Announcement 相同
 */
public class AnnouncementJson extends Announcement {
}
