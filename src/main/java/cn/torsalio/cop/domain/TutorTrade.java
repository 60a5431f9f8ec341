/*
 * Holds one deal record: its ID, fromId, an Integer status and two times kept as Long numbers
 * instead of Date objects, so any conversion to a date is left to the reader. Every field stays
 * null until set.
 */
package cn.torsalio.cop.domain;

/**
 * A deal between a tutor post and the user who applied for it.
 */
public class TutorTrade {
	private Long id;
	private Long fromId;
	private Integer status;
	private Long createDate;
	private Long lastModDate;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Long getFromId() {
		return fromId;
	}

	public void setFromId(Long fromId) {
		this.fromId = fromId;
	}

	public Integer getStatus() {
		return status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	public Long getCreateDate() {
		return createDate;
	}

	public void setCreateDate(Long createDate) {
		this.createDate = createDate;
	}

	public Long getLastModDate() {
		return lastModDate;
	}

	public void setLastModDate(Long lastModDate) {
		this.lastModDate = lastModDate;
	}
}
