package com.ralretec.microcampus.ui.homepage.find.model;

/**
 * 投票选项
 */
public class FindVoteItem {

	private long id;
	private String content;
	private int voteCount;
	private boolean checked;
	/** 进度条颜色, 0 表示未分配 */
	private int color;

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

	public int getVoteCount() {
		return voteCount;
	}

	public void setVoteCount(int voteCount) {
		this.voteCount = voteCount;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public int getColor() {
		return color;
	}

	public void setColor(int color) {
		this.color = color;
	}
}
