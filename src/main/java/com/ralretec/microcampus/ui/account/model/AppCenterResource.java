package com.ralretec.microcampus.ui.account.model;

/**
 * A resource (app tile) of the campus, life and live tabs: an AppInfo with its category, its
 * verification needs and its state for this user. A local screen's tile carries its icon as a drawable
 * id (iconId).
 */
public class AppCenterResource extends AppInfo {

	private String resourceType;
	private int iconId;
	private String verifyType;
	private String sign;
	private String available;
	private String isActivity;
	private String isFunctionAll;
	private String isVerifyAll;

	public String getResourceType() {
		return resourceType;
	}

	public void setResourceType(String resourceType) {
		this.resourceType = resourceType;
	}

	public int getIconId() {
		return iconId;
	}

	public void setIconId(int iconId) {
		this.iconId = iconId;
	}

	public String getVerifyType() {
		return verifyType;
	}

	public void setVerifyType(String verifyType) {
		this.verifyType = verifyType;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public String getAvailable() {
		return available;
	}

	public void setAvailable(String available) {
		this.available = available;
	}

	public String getIsActivity() {
		return isActivity;
	}

	public void setIsActivity(String isActivity) {
		this.isActivity = isActivity;
	}

	public String getIsFunctionAll() {
		return isFunctionAll;
	}

	public void setIsFunctionAll(String isFunctionAll) {
		this.isFunctionAll = isFunctionAll;
	}

	public String getIsVerifyAll() {
		return isVerifyAll;
	}

	public void setIsVerifyAll(String isVerifyAll) {
		this.isVerifyAll = isVerifyAll;
	}
}
