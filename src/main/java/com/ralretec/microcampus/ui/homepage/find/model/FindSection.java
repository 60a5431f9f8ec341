package com.ralretec.microcampus.ui.homepage.find.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 一组通知类发现信息
 */
public class FindSection {

	private String type;
	private List<FindItem> infos = new ArrayList<FindItem>();

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public List<FindItem> getInfos() {
		return infos;
	}

	public void setInfos(List<FindItem> infos) {
		this.infos = infos;
	}
}
