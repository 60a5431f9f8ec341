/*
 * Holds one step of a deal. star is a Double, so a rating can be fractional. The creation and last
 * change times are Long numbers, not Date objects, and every field stays null when absent.
 */
package cn.torsalio.cop.domain;

/**
 * One step of a deal: bizType says what happened, comments holds its text.
 */
public class TutorTradeitem {
	private Integer bizType;
	private String comments;
	private Double star;
	private Long createDate;
	private Long lastModDate;

	public Integer getBizType() {
		return bizType;
	}

	public void setBizType(Integer bizType) {
		this.bizType = bizType;
	}

	public String getComments() {
		return comments;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}

	public Double getStar() {
		return star;
	}

	public void setStar(Double star) {
		this.star = star;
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
