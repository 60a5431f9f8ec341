/*
 * Wraps the private "app" SharedPreferences file as a process-wide singleton, with typed getters
 * and setters for flags, cached server JSON, device metrics, location and per-user counters. Every
 * setter opens an editor, writes one key and calls commit(), which writes before returning.
 * Getters fall back to a fixed default when a key was never written. List getters turn stored JSON
 * back into objects with fastjson. Several keys append the current user id, so each account gets
 * its own value.
 */
package com.ralretec.microcampus.database;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.ralretec.microcampus.MicroCampusApp;
import com.ralretec.microcampus.http.MicroCampusUrl;
import com.ralretec.microcampus.storage.AppPreference;
import com.ralretec.microcampus.ui.homepage.apps.AppItem;
import com.ralretec.microcampus.ui.homepage.campus.CampusBanner;
import com.ralretec.microcampus.ui.homepage.campus.CampusNews;
import com.ralretec.microcampus.ui.homepage.find.model.Label;

import java.util.ArrayList;
import java.util.List;

public class AppPreferences extends BasePreferences {
	/**
	 * Single shared instance, created lazily by getInstance() and never reset afterwards.
	 */
	private static AppPreferences instance = null;
	protected SharedPreferences preferences = null;

	/**
	 * Protected, so instances come from getInstance() or a subclass. Binds the field to the "app"
	 * preferences file, opened in private mode through the application context.
	 */
	protected AppPreferences() {
		if (preferences == null) {
			preferences = MicroCampusApp.getAppContext().getSharedPreferences(
					"app", Context.MODE_PRIVATE);
		}
	}

	/**
	 * Synchronized, so concurrent first calls create only one object. The object created is an
	 * AppPreference, which must be a subtype of this class to be assigned here.
	 */
	public synchronized static AppPreferences getInstance() {
		if (instance == null) {
			instance = new AppPreference();
		}
		return instance;
	}

	/**
	 * 资源状态
	 * 
	 * @param key
	 * @param state
	 */
	public void setResourceState(String key, boolean state) {
		// Resource flags live under "RESOURCE_" plus the key, so setResourceState("news", true)
		// writes "RESOURCE_news". The getter takes the same bare key and returns false when the
		// flag was never set.
		Editor edit = preferences.edit();
		edit.putBoolean("RESOURCE_" + key, state);
		edit.commit();
	}

	/**
	 * 资源状态
	 * 
	 * @param key
	 */
	public boolean getResourceState(String key) {
		return preferences.getBoolean("RESOURCE_" + key, false);
	}

	/**
	 * The External* and JsonObjectText methods use the caller's key with no prefix, in the same
	 * file as every other entry, so such a key must not clash with the fixed names used elsewhere
	 * here. SharedPreferences throws ClassCastException when a key holds a different type than the
	 * getter asks for, so one key must not be shared between the string, int and boolean variants.
	 */
	public void setExternalInformation(String key, String text) {
		Editor edit = preferences.edit();
		edit.putString(key, text);
		edit.commit();
	}

	public String getExternalInformation(String key) {
		return preferences.getString(key, "");
	}

	public void setExternalStatus(String key, int state) {
		Editor edit = preferences.edit();
		edit.putInt(key, state);
		edit.commit();
	}

	public int getExternalStatus(String key) {
		// -1 means no status was ever stored for this key.
		return preferences.getInt(key, -1);
	}

	public void setExternalBooleanStatus(String key, boolean state) {
		Editor edit = preferences.edit();
		edit.putBoolean(key, state);
		edit.commit();
	}

	public boolean getExternalBooleanStatus(String key) {
		return preferences.getBoolean(key, false);
	}

	public void setJsonObjectText(String key, String text) {
		Editor edit = preferences.edit();
		edit.putString(key, text);
		edit.commit();
	}

	public String getJsonObjectText(String key) {
		return preferences.getString(key, "");
	}

	public void setFirstIn(boolean is_first_in) {
		Editor edit = preferences.edit();
		edit.putBoolean("is_first_in", is_first_in);
		edit.commit();
	}

	/**
	 * Defaults to true, so a fresh install reads as a first launch until setFirstIn(false) is
	 * committed.
	 */
	public boolean isFirstIn() {
		return preferences.getBoolean("is_first_in", true);
	}

	public void setCourseCommand(String command) {
		Editor edit = preferences.edit();
		edit.putString("course_command", command);
		edit.commit();
	}

	public String getCourseCommand() {
		return preferences.getString("course_command", "");
	}

	public void setServerVersion(int version) {
		Editor edit = preferences.edit();
		edit.putInt("server_version_flag", version);
		edit.commit();
	}

	public int getServerVersion() {
		// -1 means no server version has been recorded.
		return preferences.getInt("server_version_flag", -1);
	}

	public void setLocalServerUrl(String url) {
		Editor edit = preferences.edit();
		// The key literal "local_server_ur;" must stay identical in this setter and in the getter;
		// changing either one orphans the stored value.
		edit.putString("local_server_ur;", url);
		edit.commit();
	}

	public String getLocalServerUrl() {
		// Falls back to MicroCampusUrl.LOCAL_SERVER_URL until a URL is saved.
		return preferences.getString("local_server_ur;", MicroCampusUrl.LOCAL_SERVER_URL);
	}

	public void setNetworkType(int network_type) {
		Editor edit = preferences.edit();
		edit.putInt("network_type", network_type);
		edit.commit();
	}

	public int getNetworkType() {
		return preferences.getInt("network_type", -1);
	}

	public void setClientResourceContainFeiYoungOrZhangting(String ids) {
		Editor edit = preferences.edit();
		edit.putString("necessary_resource", ids);
		edit.commit();
	}

	public String getClientResourceContainFeiYoungOrZhangting() {
		return preferences.getString("necessary_resource", "");
	}

	public void saveCampusBanners(ArrayList<CampusBanner> banners) {
		Editor edit = preferences.edit();
		// Serializes the whole list into one JSON string, so each save replaces the previous cache
		// entirely.
		edit.putString("campus_banner", JSON.toJSONString(banners));
		edit.commit();
	}

	public ArrayList<CampusBanner> getCampusBanners() {
		ArrayList<CampusBanner> banners = new ArrayList<CampusBanner>();
		String json = preferences.getString("campus_banner", "");
		// With no cache yet, the method returns an empty, non-null list.
		if (TextUtils.isEmpty(json)) {
			return banners;
		}
		// Parse errors are not caught here, so a malformed cache throws to the caller, unlike
		// getLiveBanners.
		banners = (ArrayList<CampusBanner>) JSON.parseArray(json, CampusBanner.class);
		return banners;
	}

	public void saveCampusNews(ArrayList<CampusNews> news) {
		Editor edit = preferences.edit();
		edit.putString("campus_news", JSON.toJSONString(news));
		edit.commit();
	}

	public ArrayList<CampusNews> getCampusNews() {
		ArrayList<CampusNews> banners = new ArrayList<CampusNews>();
		String json = preferences.getString("campus_news", "");
		if (TextUtils.isEmpty(json)) {
			return banners;
		}
		banners = (ArrayList<CampusNews>) JSON.parseArray(json, CampusNews.class);
		return banners;
	}

	public void setLiveBanners(String json) {
		Editor edit = preferences.edit();
		edit.putString("live_banner", json);
		edit.commit();
	}

	/**
	 * Same as setLiveBanners: the raw JSON is stored unchecked and is only parsed when read back.
	 */
	public void saveLiveBannerJson(String json) {
		setLiveBanners(json);
	}

	// 解析失败时清空缓存并返回null
	public List<AppItem> getLiveBanners() {
		List<AppItem> ppItems = null;
		try {
			String json = preferences.getString("live_banner", "");
			// An empty cache yields an empty list, so a null return can only mean that the stored
			// JSON failed to parse.
			if (TextUtils.isEmpty(json)) {
				ppItems = new ArrayList<AppItem>();
			} else {
				ppItems = JSON.parseArray(json, AppItem.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Clearing the entry makes the next call return an empty list instead of failing
			// again.
			setLiveBanners("");
		}
		return ppItems;
	}

	// 设备屏幕
	public void setDeviceWidth(int deviceWidth) {
		Editor edit = preferences.edit();
		edit.putInt("device_screen_width", deviceWidth);
		edit.commit();
	}

	public void setDeviceHeight(int deviceHeight) {
		Editor edit = preferences.edit();
		edit.putInt("device_screen_height", deviceHeight);
		edit.commit();
	}

	public int getDeviceWidth() {
		// 0 means the dimension was never stored.
		return preferences.getInt("device_screen_width", 0);
	}

	public int getDeviceHeight() {
		return preferences.getInt("device_screen_height", 0);
	}

	// 记录经纬度
	public void setLongitude(String longitude) {
		Editor edit = preferences.edit();
		edit.putString("longitude", longitude);
		edit.commit();
	}

	public String getLongitude() {
		// Coordinates are kept as strings; an empty string means none was stored.
		return preferences.getString("longitude", "");
	}

	public void setLatitude(String latitude) {
		Editor edit = preferences.edit();
		edit.putString("latitude", latitude);
		edit.commit();
	}

	public String getLatitude() {
		return preferences.getString("latitude", "");
	}

	// 最近使用的标签
	public ArrayList<Label> getRecentlyUsedLabel() {
		// This class only reads "recently_used_label" and has no setter for it, so the list is
		// empty unless the key is written from some other code.
		ArrayList<Label> findLabels = new ArrayList<Label>();
		String recentlyUsedLabel = preferences.getString(
				"recently_used_label", "");
		if (TextUtils.isEmpty(recentlyUsedLabel)) {
			return findLabels;
		}
		// As with the banners, a parse failure throws to the caller.
		findLabels = (ArrayList<Label>) JSON.parseArray(recentlyUsedLabel, Label.class);
		return findLabels;
	}

	// 记录最近摇时间
	public void setLastShakeTime(long shakeTime) {
		Editor edit = preferences.edit();
		edit.putLong("last_shake_time", shakeTime);
		edit.commit();
	}

	public long getLastShakeTime() {
		// 0 when no shake was ever recorded.
		return preferences.getLong("last_shake_time", 0);
	}

	// 记录积分商城的数据(按用户id区分)
	public void setPonitData(String jsonObject) {
		Editor edit = preferences.edit();
		// The key is the prefix plus the current user id: user 42 reads and writes
		// "integral_mall_data42". Switching users therefore switches caches, and the user id must
		// be the same at write time and at read time.
		edit.putString(
				"integral_mall_data"
						+ UserManager.getInstance().getCurrentUserId(),
				jsonObject);
		edit.commit();
	}

	// 获取缓存数据
	public String getPointData() {
		return preferences
				.getString(
						"integral_mall_data"
								+ UserManager.getInstance().getCurrentUserId(),
						"");
	}

	// 记录循环id
	public void setCycleId(long cycelId) {
		// Same per-user scheme, "cycle_id" plus the user id; getCycleId returns 0 for a user with
		// no stored value.
		Editor edit = preferences.edit();
		edit.putLong(
				"cycle_id" + UserManager.getInstance().getCurrentUserId(),
				cycelId);
		edit.commit();
	}

	public long getCycleId() {
		return preferences.getLong(
				"cycle_id" + UserManager.getInstance().getCurrentUserId(), 0);
	}

	// 记录秘密id
	public void setSecretId(long secretId) {
		Editor edit = preferences.edit();
		edit.putLong(
				"secret_id" + UserManager.getInstance().getCurrentUserId(),
				secretId);
		edit.commit();
	}

	public long getSecretId() {
		return preferences.getLong(
				"secret_id" + UserManager.getInstance().getCurrentUserId(), 0);
	}

	// 记录活动id
	public void setActivityId(long activityId) {
		Editor edit = preferences.edit();
		edit.putLong("activity_id"
				+ UserManager.getInstance().getCurrentUserId(), activityId);
		edit.commit();
	}

	public long getActivityId() {
		return preferences.getLong("activity_id"
				+ UserManager.getInstance().getCurrentUserId(), 0);
	}

	// 记录投票id
	public void setVoteId(long voteId) {
		Editor edit = preferences.edit();
		edit.putLong(
				"vote_id" + UserManager.getInstance().getCurrentUserId(),
				voteId);
		edit.commit();
	}

	public long getVoteId() {
		return preferences.getLong(
				"vote_id" + UserManager.getInstance().getCurrentUserId(), 0);
	}

	// 记录together id
	public void setTohetherId(long togetherId) {
		Editor edit = preferences.edit();
		edit.putLong(
				"together_id"
						+ UserManager.getInstance().getCurrentUserId(),
				togetherId);
		edit.commit();
	}

	public long getTogetherId() {
		return preferences.getLong(
				"together_id" + UserManager.getInstance().getCurrentUserId(),
				0);
	}

	// 设置FeiYoung最大id
	public void setFeiYoungMaxId(String id) {
		Editor edit = preferences.edit();
		edit.putString(
				"feiyoung_max_id"
						+ UserManager.getInstance().getCurrentUserId(), id);
		edit.commit();
	}

	// 获取FeiYoung最大id
	public String getFeiYoungMaxId() {
		return preferences.getString(
				"feiyoung_max_id"
						+ UserManager.getInstance().getCurrentUserId(), "");
	}
	
	// 抽奖创建时间
		public long getLotteryCreatTime() {
			// Per-user key "createtime" plus the user id; 0 means no lottery creation time is
			// stored for this user.
			return preferences.getLong("createtime" + UserManager.getInstance().getCurrentUserId(), 0);
		}

		public void setLotteryCreatTime(long createTime) {
			Editor edit = preferences.edit();
			edit.putLong("createtime" + UserManager.getInstance().getCurrentUserId(), createTime);
			edit.commit();
		}

}
