/*
 * Plain holder of the nineteen fields of a tutor offer, each with a getter and setter and no
 * checks. The Long and Integer fields stay null when a value is absent, while createTime is a
 * primitive long that defaults to 0.
 */
package com.ralretec.microcampus.ui.tutor.model;

/**
 * A tutor offer as a chat message carries it (the content of a received tutor card, JSON).
 */
public class InnerTutor {

	/**
	 * A Long, so a missing id reads as null rather than 0.
	 */
	private Long tutorId;
	private String title;
	private String childrenGrade;
	/**
	 * Kept as a String even though it names an id, unlike areaId, which is a Long.
	 */
	private String lessonId;
	private String tutorialLessons;
	private String tutorialAddress;
	private String tutorialTime;
	/**
	 * A String, so any arithmetic on the price needs parsing by the caller.
	 */
	private String price;
	/**
	 * An Integer that is null when not given. Callers comparing it to a number must check for null
	 * first, or unboxing throws.
	 */
	private Integer negotiable;
	private String notes;
	private String contactNum;
	/**
	 * A String while areaId is a Long, so the two ids are stored and compared differently.
	 */
	private String cityId;
	private String cityName;
	private Long areaId;
	private String areaName;
	/**
	 * An Integer, null when the count is absent.
	 */
	private Integer scanCount;
	private String source;
	private Integer status;
	/**
	 * A primitive long, so a missing value reads as 0 rather than null.
	 */
	private long createTime;

	public Long getTutorId() {
		return tutorId;
	}

	public void setTutorId(Long tutorId) {
		this.tutorId = tutorId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getChildrenGrade() {
		return childrenGrade;
	}

	public void setChildrenGrade(String childrenGrade) {
		this.childrenGrade = childrenGrade;
	}

	public String getLessonId() {
		return lessonId;
	}

	public void setLessonId(String lessonId) {
		this.lessonId = lessonId;
	}

	public String getTutorialLessons() {
		return tutorialLessons;
	}

	public void setTutorialLessons(String tutorialLessons) {
		this.tutorialLessons = tutorialLessons;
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

	public Long getAreaId() {
		return areaId;
	}

	public void setAreaId(Long areaId) {
		this.areaId = areaId;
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

	public Integer getStatus() {
		return status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}
}
