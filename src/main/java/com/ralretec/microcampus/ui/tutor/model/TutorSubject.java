/*
 * A subject's id and name as plain fields; id is a Long and may be null until set.
 */
package com.ralretec.microcampus.ui.tutor.model;

/**
 * A subject a tutor teaches.
 */
public class TutorSubject {

	private Long id;
	private String subjectName;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getSubjectName() {
		return subjectName;
	}

	public void setSubjectName(String subjectName) {
		this.subjectName = subjectName;
	}
}
