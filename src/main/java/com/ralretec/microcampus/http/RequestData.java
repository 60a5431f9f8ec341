/*
 * Describes the JSON body common to every request. The constructor fills a header of user
 * credentials from UserPreference and device details from SystemUtil. It also seeds the extra map.
 * Callers set the command and add entries to extra, and toJsonString hands the object to fastjson.
 * fastjson reads the public getters to produce the JSON that HttpManager compresses and sends.
 */
package com.ralretec.microcampus.http;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.ralretec.microcampus.MicroCampusApp;
import com.ralretec.microcampus.R;
import com.ralretec.microcampus.common.SystemUtil;
import com.ralretec.microcampus.storage.UserPreference;

import java.util.HashMap;
import java.util.Map;

public class RequestData {

	/**
	 * Fixed at 1.1 by initHeader unless a caller overrides it.
	 */
	private String protocol;
	/**
	 * Stays 0 until setCommand is called, and 0 is then sent as the command.
	 */
	private int command;

	private String userId;
	private String userPassword;
	//账号
	private String userNumber;

	private String collegeCode;
	private String clientVersion;
	private String clientModel;
	private String clientOs;
	private String clientIMEI;
	private String clientIMSI;

	/**
	 * Free-form key/value pairs sent as one nested JSON object; initHeader puts three or fewer
	 * entries here before any caller adds more.
	 */
	private Map<String, String> extra = new HashMap<String, String>();

	public RequestData() {
		initHeader();
	}

	/**
	 * fastjson serializes through the public getters, so a field only reaches the JSON if it has a
	 * getter; every field here has one.
	 */
	public String toJsonString() {
		return JSON.toJSONString(this);
	}

	/**
	 * Values are read once, when the object is built, so later changes in the preferences do not
	 * reach an existing RequestData.
	 */
	private void initHeader() {
		UserPreference userPreference = UserPreference.getInstance();
		protocol = "1.1";
		userId = userPreference.getUserId();
		userPassword = userPreference.getUserPassword();
		userNumber = userPreference.getUserNumber();
		collegeCode = userPreference.getCampusCode();
		
		clientVersion = MicroCampusApp.getAppContext().getString(R.string.app_version);
		clientModel = SystemUtil.getDeviceModel();
		clientOs = SystemUtil.getClientOs();
		clientIMEI = SystemUtil.getIMEI();
		clientIMSI = SystemUtil.getIMSI();
		// Stored as a string, since extra only holds String values; String.valueOf also turns null
		// into the text "null".
		extra.put("currentUserId", String.valueOf(userPreference.getCurrentUserId()));
		// The key is only added when the virtual campus code is non-empty, so the server sees it
		// as missing rather than blank.
		if(!TextUtils.isEmpty(UserPreference.getInstance().getVirtualCampusCode())){
			extra.put("virtualCampusCode", UserPreference.getInstance().getVirtualCampusCode());
		}
		extra.put("appType", "xyy");
	}

	public String getProtocol() {
		return protocol;
	}

	public void setProtocol(String protocol) {
		this.protocol = protocol;
	}

	public int getCommand() {
		return command;
	}

	public void setCommand(int command) {
		this.command = command;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserPassword() {
		return userPassword;
	}

	public void setUserPassword(String userPassword) {
		this.userPassword = userPassword;
	}

	public void setUserNumber(String userNumber) {
		this.userNumber = userNumber;
	}

	public String getUserNumber() {
		return userNumber;
	}

	public void setCollegeCode(String collegeCode) {
		this.collegeCode = collegeCode;
	}

	public String getCollegeCode() {
		return collegeCode;
	}

	public String getClientVersion() {
		return clientVersion;
	}

	public void setClientVersion(String clientVersion) {
		this.clientVersion = clientVersion;
	}

	public String getClientModel() {
		return clientModel;
	}

	public void setClientModel(String clientModel) {
		this.clientModel = clientModel;
	}

	public String getClientOs() {
		return clientOs;
	}

	public void setClientOs(String clientOs) {
		this.clientOs = clientOs;
	}

	public String getClientIMEI() {
		return clientIMEI;
	}

	public void setClientIMEI(String clientIMEI) {
		this.clientIMEI = clientIMEI;
	}

	public String getClientIMSI() {
		return clientIMSI;
	}

	public void setClientIMSI(String clientIMSI) {
		this.clientIMSI = clientIMSI;
	}

	public Map<String, String> getExtra() {
		return extra;
	}

	/**
	 * Replaces the whole map, including the entries set in initHeader.
	 */
	public void setExtra(Map<String, String> extra) {
		this.extra = extra;
	}
}
