/*
 * One reply for a label page: the posts under the label and a banner.
 */
package com.ralretec.microcampus.ui.homepage.find.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 标签页数据
 */
public class LabelInfoData {

	private List<FindItem> infos = new ArrayList<FindItem>();
	/**
	 * Has no default, so it stays null when the reply carries no banner, and callers have to check
	 * it.
	 */
	private LabelBanner labelBanner;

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
