/*
 * Plain mutable record pairing a subject with an education level, each by id and name, with no
 * validation. The subject id is a boxed Long and the education id a String, so either can be null
 * when unset.
 */
package com.ralretec.microcampus.ui.tutor.model;

public class TutorSubjectPojo {

	private Long subjectId;
	
	private String subjectName;//科目名称
	
	private String educationName;//学历名称
	
	
	
	private String educationId;


	public String getSubjectName() {
		return subjectName;
	}

	public void setSubjectName(String subjectName) {
		this.subjectName = subjectName;
	}

	public String getEducationName() {
		return educationName;
	}

	public void setEducationName(String educationName) {
		this.educationName = educationName;
	}

	public Long getSubjectId() {
		return subjectId;
	}

	public void setSubjectId(Long subjectId) {
		this.subjectId = subjectId;
	}

	public String getEducationId() {
		return educationId;
	}

	public void setEducationId(String educationId) {
		this.educationId = educationId;
	} 
	
	
}
