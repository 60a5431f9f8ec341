/*
 * Holds the state of a logged-in user: its id, verification flags, user type, city, a nested
 * campus and custom-detail object, and client resources grouped by string key into lists. The
 * nested objects and the map start as fresh instances, so their getters return non-null values
 * until a setter is passed null. Getters hand back the stored references and setters keep the
 * caller's references, so changes made through either side show up in this object.
 */
package com.ralretec.microcampus.ui.account.modle;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LoginUserInfo {
	/**
	 * A primitive long, so it reads 0 when it has never been set.
	 */
	private long currentUserId;
	private String isVerified;//是否需要认证码，值为true时需要输入
	private String verifidNumber;//认证码
	private String netType;
	/**
	 * Held as a String, so these codes are matched by string value such as "-1" rather than
	 * numerically.
	 */
	private String userType;// -1专业课老师、0游客账号（未通过验证）、1学生账号（通过验证的学生账号）、2学生账号（通过验证的教师账号）
	private String cityId;
	private String cityName;
	private UiaCampus campus = new UiaCampus();
	private UiaCustomDetail customDetail = new UiaCustomDetail();
	/**
	 * A HashMap gives no key order; each list keeps insertion order until sorted, for example with
	 * Collections.sort, which orders UiaClientResource entries by orderId.
	 */
	private Map<String,List<UiaClientResource>> resources = new HashMap<String, List<UiaClientResource>>();
	/**
	 * A primitive int, so it reads 0 when never set; the same flag is a String in UiaUserInfo and
	 * needs converting when copied between the two.
	 */
	private int isActive;
	private String LLHB;
	private String signed;
	private String virtualCampusCode;
	private String hasTutor;//是否加了群辅导员、指导员注册码，1是，0否
	
	
	
	public String getHasTutor() {
		return hasTutor;
	}
	public void setHasTutor(String hasTutor) {
		this.hasTutor = hasTutor;
	}
	public String getVirtualCampusCode() {
		return virtualCampusCode;
	}
	public void setVirtualCampusCode(String virtualCampusCode) {
		this.virtualCampusCode = virtualCampusCode;
	}
	public String getUserType() {
		return userType;
	}
	public void setUserType(String userType) {
		this.userType = userType;
	}
	public String getCityId() {
		return cityId;
	}
	public void setCityId(String cityId) {
		this.cityId = cityId;
	}
	public String getCityName() {
		return cityName;
	}
	public void setCityName(String cityName) {
		this.cityName = cityName;
	}
	public long getCurrentUserId() {
		return currentUserId;
	}
	public void setCurrentUserId(long currentUserId) {
		this.currentUserId = currentUserId;
	}
	public String getIsVerified() {
		return isVerified;
	}
	public void setIsVerified(String isVerified) {
		this.isVerified = isVerified;
	}
	public String getVerifidNumber() {
		return verifidNumber;
	}
	public void setVerifidNumber(String verifidNumber) {
		this.verifidNumber = verifidNumber;
	}
	public String getNetType() {
		return netType;
	}
	public void setNetType(String netType) {
		this.netType = netType;
	}
	public UiaCampus getCampus() {
		return campus;
	}
	public void setCampus(UiaCampus campus) {
		this.campus = campus;
	}
	public UiaCustomDetail getCustomDetail() {
		return customDetail;
	}
	public void setCustomDetail(UiaCustomDetail customDetail) {
		this.customDetail = customDetail;
	}
	public Map<String, List<UiaClientResource>> getResources() {
		return resources;
	}
	public void setResources(Map<String, List<UiaClientResource>> resources) {
		this.resources = resources;
	}
	public int getIsActive() {
		return isActive;
	}
	public void setIsActive(int isActive) {
		this.isActive = isActive;
	}
	public String getLLHB() {
		return LLHB;
	}
	public void setLLHB(String lLHB) {
		LLHB = lLHB;
	}
	public String getSigned() {
		return signed;
	}
	public void setSigned(String signed) {
		this.signed = signed;
	}
	
}
