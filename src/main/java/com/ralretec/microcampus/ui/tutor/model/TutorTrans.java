package com.ralretec.microcampus.ui.tutor.model;

/**
 * One choice of a trade filter, shown as its text.
 */
public class TutorTrans {

	private String trans;

	public String getTrans() {
		return trans;
	}

	public void setTrans(String trans) {
		this.trans = trans;
	}
}
