/*
 * Plain holder of an offer's fields with getters and setters; nothing is checked or derived, so a
 * screen reading it must allow for any reference field being null.
 */
package com.ralretec.microcampus.ui.tutor.model;

import java.util.List;

/**
 * A published tutor offer as the publish screen gets it to edit (JSON "data" extra).
 */
public class Tutor {

	private Long id;
	private String title;
	/**
	 * subjects is not created here, so it stays null until a setter fills it.
	 */
	private List<TutorSubjectPojo> subjects;
	private String price;
	/**
	 * negotiable is a primitive int, so an offer that never sets it reads as 0.
	 */
	private int negotiable;
	private String contactNum;
	private String notes;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public List<TutorSubjectPojo> getSubjects() {
		return subjects;
	}

	public void setSubjects(List<TutorSubjectPojo> subjects) {
		this.subjects = subjects;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public int getNegotiable() {
		return negotiable;
	}

	public void setNegotiable(int negotiable) {
		this.negotiable = negotiable;
	}

	public String getContactNum() {
		return contactNum;
	}

	public void setContactNum(String contactNum) {
		this.contactNum = contactNum;
	}

	public String getNotes() {
		return notes;
	}

	public void setNotes(String notes) {
		this.notes = notes;
	}
}
