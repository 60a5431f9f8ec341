/*
 * Holds one user's profile as plain fields, each with a getter and setter, with no validation or
 * derived values. Most fields are Strings, counts and points included, so callers parse them
 * before any arithmetic; only isFollow is boolean and isVip is int.
 */
package com.ralretec.microcampus.ui.homepage.me.userinfo.model;

public class UserData {
	private String logo;
	private String signature;
	private String name;
	private String gender;
	private String homeTown;
	private String classes;
	private String faclty;
	private String entranceYear;
	/**
	 * fansNum, followNum, totalPoints and signDays are Strings that stay null until set, so
	 * parsing them needs a null check as well as a format check.
	 */
	private String fansNum;
	private String followNum;
	private String totalPoints;
	private String signDays;
	private String educationBg;
	private String campusName;
	private String grade;
	private String emotionStatus;
	private String constellation;
	private String homepageBgUrl;
	private String isStudentVerify;
	/**
	 * Under JavaBeans naming, the isFollow()/setFollow() pair exposes a property called follow
	 * rather than isFollow, which matters to anything that maps fields by accessor name.
	 */
	private boolean isFollow;
	/**
	 * Stored as int, while isStudentVerify is a String; getIsVip()/setIsVip() name this property
	 * isVip.
	 */
	private int isVip;
	private String level;

	public String getEducationBg() {
		return educationBg;
	}

	public void setEducationBg(String educationBg) {
		this.educationBg = educationBg;
	}

	public String getEntranceYear() {
		return entranceYear;
	}

	public void setEntranceYear(String entranceYear) {
		this.entranceYear = entranceYear;
	}

	public String getFansNum() {
		return fansNum;
	}

	public void setFansNum(String fansNum) {
		this.fansNum = fansNum;
	}

	public String getFollowNum() {
		return followNum;
	}

	public void setFollowNum(String followNum) {
		this.followNum = followNum;
	}

	public String getClasses() {
		return classes;
	}

	public void setClasses(String classes) {
		this.classes = classes;
	}

	public String getFaclty() {
		return faclty;
	}

	public void setFaclty(String faclty) {
		this.faclty = faclty;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public String getTotalPoints() {
		return totalPoints;
	}

	public void setTotalPoints(String totalPoints) {
		this.totalPoints = totalPoints;
	}

	public String getSignDays() {
		return signDays;
	}

	public void setSignDays(String signDays) {
		this.signDays = signDays;
	}

	public String getCampusName() {
		return campusName;
	}

	public void setCampusName(String campusName) {
		this.campusName = campusName;
	}

	public String getGrade() {
		return grade;
	}

	public void setGrade(String grade) {
		this.grade = grade;
	}

	public String getEmotionStatus() {
		return emotionStatus;
	}

	public void setEmotionStatus(String emotionStatus) {
		this.emotionStatus = emotionStatus;
	}

	public String getConstellation() {
		return constellation;
	}

	public void setConstellation(String constellation) {
		this.constellation = constellation;
	}

	public String getHomepageBgUrl() {
		return homepageBgUrl;
	}

	public void setHomepageBgUrl(String homepageBg) {
		this.homepageBgUrl = homepageBg;
	}

	public String getIsStudentVerify() {
		return isStudentVerify;
	}

	public void setIsStudentVerify(String isStudentVerify) {
		this.isStudentVerify = isStudentVerify;
	}

	public boolean isFollow() {
		return isFollow;
	}

	public void setFollow(boolean isFollow) {
		this.isFollow = isFollow;
	}

	public String getHomeTown() {
		return homeTown;
	}

	public void setHomeTown(String homeTown) {
		this.homeTown = homeTown;
	}

	public int getIsVip() {
		return isVip;
	}

	public void setIsVip(int isVip) {
		this.isVip = isVip;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

}
