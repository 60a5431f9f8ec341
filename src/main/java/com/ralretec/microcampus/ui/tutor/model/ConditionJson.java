/*
 * Container for three lists of tutor filter options, trans, subjects and areas, each starting as
 * an empty list.
 */
package com.ralretec.microcampus.ui.tutor.model;

import java.util.ArrayList;
import java.util.List;

public class ConditionJson {
	
	/**
	 * Because each list starts empty, a fresh object returns empty lists rather than null until a
	 * setter replaces one, possibly with null.
	 */
	private List<TutorTransDto> trans=new ArrayList<TutorTransDto>();
	private List<TutorSubjectDto> subjects=new ArrayList<TutorSubjectDto>();
	private List<TutorAreaDto> areas=new ArrayList<TutorAreaDto>();

	public List<TutorTransDto> getTrans() {
		return trans;
	}
	public void setTrans(List<TutorTransDto> trans) {
		this.trans = trans;
	}
	public List<TutorSubjectDto> getSubjects() {
		return subjects;
	}
	public void setSubjects(List<TutorSubjectDto> subjects) {
		this.subjects = subjects;
	}
	public List<TutorAreaDto> getAreas() {
		return areas;
	}
	public void setAreas(List<TutorAreaDto> areas) {
		this.areas = areas;
	}

}
