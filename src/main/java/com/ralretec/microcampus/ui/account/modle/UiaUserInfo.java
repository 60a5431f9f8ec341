/*
 * Gathers one user's registration-side data: account flags, phone account and its type, plus
 * nested operation, campus, account, custom and user detail objects and a list of client
 * resources. Each nested object is created with the instance, so chained calls such as
 * getAccountDetail().getPassword() do not meet null unless a setter was given null. Resources are
 * kept as one flat list here, unlike the keyed map in LoginUserInfo, and can be sorted by orderId
 * with Collections.sort.
 */
package com.ralretec.microcampus.ui.account.modle;

import java.util.ArrayList;

public class UiaUserInfo {
	/**
	 * A String here, whereas LoginUserInfo holds isActive as an int, so copying between them needs
	 * a conversion.
	 */
	private String isActive;//是否激活
	private String registerSign;//用户再次注册紧急验证码是否发送：TRUE:发送 FALSE:没有发送
	private String isVerified;//是否需要认证，0：false，1：true（需要验证图形验证码）
	private String permit;//是否有身份验证码，即是否需要输入验证码
	private String phoneNumber;//账号
	private String phoneNumType;//账号类型: 0 学生，1 老师

	private UiaOperation operation = new UiaOperation();
	private UiaCampus campus = new UiaCampus();
	
	private UiaAccountDetail accountDetail = new UiaAccountDetail();
	private UiaCustomDetail customDetail = new UiaCustomDetail();
	private UiaUserDetail userDetail = new UiaUserDetail();
	/**
	 * getResources returns this list itself, so adding to it changes this object, and setResources
	 * keeps the caller's list as given.
	 */
	private ArrayList<UiaClientResource> resources = new ArrayList<UiaClientResource>();
	
	
	public String getPhoneNumType() {
		return phoneNumType;
	}
	public void setPhoneNumType(String phoneNumType) {
		this.phoneNumType = phoneNumType;
	}
	public String getPermit() {
		return permit;
	}
	public void setPermit(String permit) {
		this.permit = permit;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}
	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}
	public String getIsActive() {
		return isActive;
	}
	public void setIsActive(String isActive) {
		this.isActive = isActive;
	}
	public String getRegisterSign() {
		return registerSign;
	}
	public void setRegisterSign(String registerSign) {
		this.registerSign = registerSign;
	}
	public String getIsVerified() {
		return isVerified;
	}
	public void setIsVerified(String isVerified) {
		this.isVerified = isVerified;
	}
	public UiaOperation getOperation() {
		return operation;
	}
	public void setOperation(UiaOperation operation) {
		this.operation = operation;
	}
	public UiaCampus getCampus() {
		return campus;
	}
	public void setCampus(UiaCampus campus) {
		this.campus = campus;
	}
	public UiaAccountDetail getAccountDetail() {
		return accountDetail;
	}
	public void setAccountDetail(UiaAccountDetail accountDetail) {
		this.accountDetail = accountDetail;
	}
	
	public UiaCustomDetail getCustomDetail() {
		return customDetail;
	}
	public void setCustomDetail(UiaCustomDetail customDetail) {
		this.customDetail = customDetail;
	}
	public UiaUserDetail getUserDetail() {
		return userDetail;
	}
	public void setUserDetail(UiaUserDetail userDetail) {
		this.userDetail = userDetail;
	}
	public ArrayList<UiaClientResource> getResources() {
		return resources;
	}
	public void setResources(ArrayList<UiaClientResource> resources) {
		this.resources = resources;
	}
	
}
