/*
 * Holds one tutor post: who posted it, its title, price and contact details, where and when
 * tutoring takes place, its status and counts, and its city and area IDs. Every field is an object
 * type, so a value absent from the data stays null instead of becoming 0.
 */
package cn.torsalio.cop.domain;

import java.util.Date;

/**
 * A tutor post.
 */
public class TutorInfo {
	private Long id;
	private Long userId;
	private Long fromId;
	private String userType;
	private String title;
	/**
	 * The price is text, not a number, so it keeps whatever form it arrives in and must be parsed
	 * before any arithmetic.
	 */
	private String price;
	/**
	 * This is an Integer flag, not a boolean, so null, 0 and any other number are all possible
	 * values.
	 */
	private Integer negotiable;
	private String notes;
	private String contactNum;
	private String tutorialAddress;
	/**
	 * tutorialTime and worktime are separate text fields, and nothing in this class links one to
	 * the other.
	 */
	private String tutorialTime;
	private String worktime;
	private Integer status;
	/**
	 * trans is a Long while transPerMonth is an Integer, so only trans can hold a value beyond int
	 * range.
	 */
	private Long trans;
	private Integer transPerMonth;
	private Integer scanCount;
	private String source;
	/**
	 * These are raw IDs; TutorDTO carries cityName and areaName next to this object.
	 */
	private Long cityId;
	private Long areaId;
	/**
	 * This is a Date, while TutorTrade and TutorTradeitem keep their times as Long values.
	 */
	private Date createTime;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Long getUserId() {
		return userId;
	}

	public void setUserId(Long userId) {
		this.userId = userId;
	}

	public Long getFromId() {
		return fromId;
	}

	public void setFromId(Long fromId) {
		this.fromId = fromId;
	}

	public String getUserType() {
		return userType;
	}

	public void setUserType(String userType) {
		this.userType = userType;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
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

	public String getWorktime() {
		return worktime;
	}

	public void setWorktime(String worktime) {
		this.worktime = worktime;
	}

	public Integer getStatus() {
		return status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	public Long getTrans() {
		return trans;
	}

	public void setTrans(Long trans) {
		this.trans = trans;
	}

	public Integer getTransPerMonth() {
		return transPerMonth;
	}

	public void setTransPerMonth(Integer transPerMonth) {
		this.transPerMonth = transPerMonth;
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

	public Long getCityId() {
		return cityId;
	}

	public void setCityId(Long cityId) {
		this.cityId = cityId;
	}

	public Long getAreaId() {
		return areaId;
	}

	public void setAreaId(Long areaId) {
		this.areaId = areaId;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}
}
