/*
 * Holds a tutor offer with its lessons, place, time, city and area as text, plus the poster's name
 * and logo, a scan count and a creation time. No field is checked or derived here. The
 * wrapper-typed fields (Long, Integer) stay null when absent, while createTime is a primitive long
 * and reads 0.
 */
package com.ralretec.microcampus.ui.tutor.model;

/**
 * A tutor offer in the older form the user's own sent tutor cards carry (JSON content of the message).
 */
public class TutorOldDTO {

	private Long id;
	private String title;
	private String enjoyLessons;
	private String tutorialAddress;
	private String tutorialTime;
	private String price;
	/**
	 * negotiable is an Integer here, unlike the int in Tutor and PublishTutorDto, so unboxing a
	 * null value into an int throws NullPointerException.
	 */
	private Integer negotiable;
	private String notes;
	private String contactNum;
	private String cityName;
	private String areaName;
	/**
	 * scanCount is an Integer as well, so unboxing a missing count throws in the same way.
	 */
	private Integer scanCount;
	private String source;
	private String userName;
	private String userLogo;
	/**
	 * createTime is a primitive long with no unit given here; a missing value reads as 0 rather
	 * than null.
	 */
	private long createTime;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getEnjoyLessons() {
		return enjoyLessons;
	}

	public void setEnjoyLessons(String enjoyLessons) {
		this.enjoyLessons = enjoyLessons;
	}

	public String getTutorialAddress() {
		return tutorialAddress;
	}

	public void setTutorialAddress(String tutorialAddress) {
		this.tutorialAddress = tutorialAddress;
	}

	public String getTutorialTime() {
		return tutorialTime;
	}

	public void setTutorialTime(String tutorialTime) {
		this.tutorialTime = tutorialTime;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public Integer getNegotiable() {
		return negotiable;
	}

	public void setNegotiable(Integer negotiable) {
		this.negotiable = negotiable;
	}

	public String getNotes() {
		return notes;
	}

	public void setNotes(String notes) {
		this.notes = notes;
	}

	public String getContactNum() {
		return contactNum;
	}

	public void setContactNum(String contactNum) {
		this.contactNum = contactNum;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getAreaName() {
		return areaName;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}

	public Integer getScanCount() {
		return scanCount;
	}

	public void setScanCount(Integer scanCount) {
		this.scanCount = scanCount;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserLogo() {
		return userLogo;
	}

	public void setUserLogo(String userLogo) {
		this.userLogo = userLogo;
	}

	/**
	 * Never returns null, so a time of 0 cannot be told apart from one that was never set.
	 */
	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}
}
