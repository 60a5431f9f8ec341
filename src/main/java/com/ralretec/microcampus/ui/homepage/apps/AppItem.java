/*
 * Holds one home-page app entry as a mutable bean with a title, URL, avatar and time string plus
 * integer command and type codes. Each field is read and written only through its own getter and
 * setter, and the ints default to 0 until set.
 */
package com.ralretec.microcampus.ui.homepage.apps;

public class AppItem {
	private String title;
	private int command;
	private String url;
	private String avatar;
	private String time;
	private int type;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getCommand() {
		return command;
	}

	public void setCommand(int command) {
		this.command = command;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
