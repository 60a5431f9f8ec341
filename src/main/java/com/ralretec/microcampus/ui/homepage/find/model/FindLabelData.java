package com.ralretec.microcampus.ui.homepage.find.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 标签列表
 */
public class FindLabelData {

	private List<FindLabel> labels = new ArrayList<FindLabel>();

	public List<FindLabel> getLabels() {
		return labels;
	}

	public void setLabels(List<FindLabel> labels) {
		this.labels = labels;
	}
}
