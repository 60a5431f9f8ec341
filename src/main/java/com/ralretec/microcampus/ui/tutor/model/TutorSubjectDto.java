package com.ralretec.microcampus.ui.tutor.model;

import java.util.List;

/**
 * The subjects of one education level (e.g. primary school); id 0 stands for no level.
 */
public class TutorSubjectDto {

	private long educationId;
	private String educationName;
	private List<TutorSubject> datas;

	public long getEducationId() {
		return educationId;
	}

	public void setEducationId(long educationId) {
		this.educationId = educationId;
	}

	public String getEducationName() {
		return educationName;
	}

	public void setEducationName(String educationName) {
		this.educationName = educationName;
	}

	public List<TutorSubject> getDatas() {
		return datas;
	}

	public void setDatas(List<TutorSubject> datas) {
		this.datas = datas;
	}
}
