/*
 * Holds a label page's type string, its list of FindItem entries and its LabelBanner.
 */
package com.ralretec.microcampus.ui.homepage.find.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户标签模型.
 */
public class LabelJson {
	/**
	 * 类型
	 */
	private String type;

	/**
	 * 用户标签列表信息.
	 */
	private List<FindItem> infos = new ArrayList<FindItem>();

	/**
	 * 用户标签图片信息.
	 */
	private LabelBanner labelBanner = new LabelBanner();

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	/**
	 * infos and labelBanner start as an empty list and a new LabelBanner, so they stay non-null
	 * unless a setter passes null.
	 */
	public List<FindItem> getInfos() {
		return infos;
	}

	public void setInfos(List<FindItem> infos) {
		this.infos = infos;
	}

	public LabelBanner getLabelBanner() {
		return labelBanner;
	}

	public void setLabelBanner(LabelBanner labelBanner) {
		this.labelBanner = labelBanner;
	}

}
