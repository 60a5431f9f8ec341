/*
 * Holds a user's tutor profile: a price as text, a negotiable Integer flag, notes, subject IDs,
 * working time, a status, a star rating and a comment count.
 */
package cn.torsalio.cop.domain;

/**
 * The tutor profile of a user.
 */
public class TutorUser {
	private String price;
	private Integer negotiable;
	private String notes;
	/**
	 * All subject IDs sit in one String rather than a list, so splitting them is left to whoever
	 * reads the value.
	 */
	private String subjectIds;
	private String worktime;
	private Integer status;
	/**
	 * star and commentsCount are object types, so a profile with no rating keeps null instead of
	 * 0.
	 */
	private Double star;
	private Integer commentsCount;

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

	public String getSubjectIds() {
		return subjectIds;
	}

	public void setSubjectIds(String subjectIds) {
		this.subjectIds = subjectIds;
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

	public Double getStar() {
		return star;
	}

	public void setStar(Double star) {
		this.star = star;
	}

	public Integer getCommentsCount() {
		return commentsCount;
	}

	public void setCommentsCount(Integer commentsCount) {
		this.commentsCount = commentsCount;
	}
}
