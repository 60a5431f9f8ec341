package com.ralretec.microcampus.data;

import com.alibaba.fastjson.JSON;
import com.ralretec.microcampus.storage.AppPreference;
import com.ralretec.microcampus.ui.homepage.find.model.Label;

import java.util.ArrayList;

/**
 * The app settings ("app" preferences file) under the name the find and settings screens use. It
 * reads and writes the same values as AppPreference.
 */
public class CacheManager extends AppPreference {

	private static CacheManager instance;

	public static synchronized CacheManager getInstance() {
		if (instance == null) {
			instance = new CacheManager();
		}
		return instance;
	}

	/**
	 * Stores the labels that getRecentlyUsedLabel() reads back.
	 */
	public void saveRecentLabels(ArrayList<Label> labels) {
		preferences.edit().putString("recently_used_label", JSON.toJSONString(labels)).commit();
	}
}
