/*
 * Saves and loads label lists as JSON strings in AppPreference, with one key for the general label
 * list and another for activity labels. Each loader starts from an empty list and parses the
 * stored string only when it is non-empty, so when nothing is stored the caller gets an empty
 * list.
 */
package com.ralretec.microcampus.ui.homepage.find.label;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.ralretec.microcampus.storage.AppPreference;
import com.ralretec.microcampus.ui.homepage.find.model.Label;

import java.util.ArrayList;
import java.util.List;

public class LabelHelper {

	/**
	 * Overwrites any list saved earlier under the same key.
	 */
	public static void saveLabelData(String labelDataStr) {
		AppPreference.getInstance().setExternalInformation("label_data",
				labelDataStr);
	}

	public static List<Label> getLabelData() {
		List<Label> labels = new ArrayList<Label>();

		String labelData = AppPreference.getInstance().getExternalInformation(
				"label_data");
		if (!TextUtils.isEmpty(labelData)) {
			labels = JSON.parseArray(labelData, Label.class);

		}
		return labels;
	}

	public static void saveActivityLabelData(String labelDataStr) {
		AppPreference.getInstance().setExternalInformation("label_activity_data",
				labelDataStr);
	}

	public static List<Label> getActivityLabelData() {
		List<Label> labels = new ArrayList<Label>();

		String labelData = AppPreference.getInstance().getExternalInformation(
				"label_activity_data");
		if (!TextUtils.isEmpty(labelData)) {
			labels = JSON.parseArray(labelData, Label.class);

		}
		return labels;
	}
}
