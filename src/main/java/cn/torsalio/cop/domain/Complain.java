/*
 * Carries one complaint: the complaining user's ID, the ID of the tutor post it concerns and free
 * text comments, each null until set.
 */
package cn.torsalio.cop.domain;

/**
 * A complaint about a tutor post.
 */
public class Complain {
	private Long userId;
	private Long tutorInfoId;
	private String comments;

	public Long getUserId() {
		return userId;
	}

	public void setUserId(Long userId) {
		this.userId = userId;
	}

	public Long getTutorInfoId() {
		return tutorInfoId;
	}

	public void setTutorInfoId(Long tutorInfoId) {
		this.tutorInfoId = tutorInfoId;
	}

	public String getComments() {
		return comments;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}
}
