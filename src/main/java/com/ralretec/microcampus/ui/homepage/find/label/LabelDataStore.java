/*
 * Caches two label lists as raw JSON strings in AppPreferences, one under label_data and one under
 * label_activity_data, and parses them back into Label lists with fastjson on read. Each save
 * stores the response text unchanged, so callers must save a JSON array of labels for the matching
 * getter to read it back.
 */
package com.ralretec.microcampus.ui.homepage.find.label;

import android.text.TextUtils;

import com.ralretec.microcampus.database.AppPreferences;
import com.ralretec.microcampus.ui.homepage.find.model.Label;

import java.util.ArrayList;
import java.util.List;

public class LabelDataStore {
	
	/**
	 * 保存标签数据
	 */
	 public static void saveLabelData(String  response) {
		 AppPreferences.getInstance().setExternalInformation("label_data", response);
	}
	
	 public static List<Label> getLabelData() {
		 List<Label> itemList = new ArrayList<Label>();
		 String content = AppPreferences.getInstance().getExternalInformation("label_data");
		 // A missing or empty entry yields an empty list rather than null.
		 if(! TextUtils.isEmpty(content))
			 itemList = com.alibaba.fastjson.JSON.parseArray(content,
					 Label.class);
		return itemList;
	 }
	 
	 /**
	  * 保存活动标签数据
	  */
	 public static void saveActivityLabelData(String  response) {
		 AppPreferences.getInstance().setExternalInformation("label_activity_data", response);
	 }
	 
	 public static List<Label> getActivityLabelData() {
		 List<Label> itemList = new ArrayList<Label>();
		 String content = AppPreferences.getInstance().getExternalInformation("label_activity_data");
		 if(! TextUtils.isEmpty(content))
			 itemList = com.alibaba.fastjson.JSON.parseArray(content,
					 Label.class);
		 return itemList;
	 }

}
