/*
 * A notice's id, title, department and URL as plain fields; id is a primitive long and reads 0
 * until set.
 */
package com.ralretec.microcampus.ui.wisdomorientation.model;

/**
 * 迎新通知
 */
public class NoticeDTO {
	private long id;
	private String title;
	private String department;
	/**
	 * The URL is kept as text and is not checked here.
	 */
	private String url;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDepartment() {
		return department;
	}

	public void setDepartment(String department) {
		this.department = department;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
