package com.ralretec.microcampus.storage;

import com.ralretec.microcampus.database.AppPreferences;

/**
 * The app settings ("app" preferences file) under the name most callers use. It is the same single
 * object as AppPreferences: AppPreferences.getInstance() creates an AppPreference, so both names
 * read and write the same values.
 */
public class AppPreference extends AppPreferences {

	public AppPreference() {
		super();
	}

	public static AppPreference getInstance() {
		return (AppPreference) AppPreferences.getInstance();
	}

	public void saveDeviceWidth(int deviceWidth) {
		setDeviceWidth(deviceWidth);
	}

	public void saveDeviceHeight(int deviceHeight) {
		setDeviceHeight(deviceHeight);
	}

	public void savedensity(float density) {
		preferences.edit().putFloat("device_screen_density", density).commit();
	}

	public float getdensity() {
		// 0 until the welcome screen has recorded the density.
		return preferences.getFloat("device_screen_density", 0);
	}

	public void saveLongitude(String longitude) {
		setLongitude(longitude);
	}

	public void saveLatitude(String latitude) {
		setLatitude(latitude);
	}

	/**
	 * Stored under the given key; getJsonObjectText(key) reads it back.
	 */
	public void saveObjectToJson(String key, String json) {
		setJsonObjectText(key, json);
	}

	public void saveLiveBanners(String json) {
		setLiveBanners(json);
	}
}
