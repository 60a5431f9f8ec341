/*
 * Wraps a reply's labels; the list starts empty and setLabels replaces it as given.
 */
package com.ralretec.microcampus.ui.homepage.find.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 标签列表
 */
public class FindLabelData {

	private List<Label> labels = new ArrayList<Label>();

	public List<Label> getLabels() {
		return labels;
	}

	public void setLabels(List<Label> labels) {
		this.labels = labels;
	}
}
