package com.ralretec.microcampus.ui.homepage.find.model;

/**
 * 发现标签
 */
public class FindLabel {

	private long labelId;
	private String name;

	public long getLabelId() {
		return labelId;
	}

	public void setLabelId(long labelId) {
		this.labelId = labelId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
