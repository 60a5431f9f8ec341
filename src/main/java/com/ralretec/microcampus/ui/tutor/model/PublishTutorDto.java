package com.ralretec.microcampus.ui.tutor.model;

import java.util.ArrayList;
import java.util.List;

/**
 * What publishing a tutor offer sends: the offer's fields, the subject ids, the chat id of the
 * user, and the id of the offer it replaces when one is edited.
 */
public class PublishTutorDto {

	private Long tutorId;
	private Long chatId;
	private String title;
	private List<Long> subjectIds = new ArrayList<Long>();
	private String time;
	private String price;
	private int negotiable;
	private String contactNum;
	private String notes;

	public Long getTutorId() {
		return tutorId;
	}

	public void setTutorId(Long tutorId) {
		this.tutorId = tutorId;
	}

	public Long getChatId() {
		return chatId;
	}

	public void setChatId(Long chatId) {
		this.chatId = chatId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public List<Long> getSubjectIds() {
		return subjectIds;
	}

	public void setSubjectIds(List<Long> subjectIds) {
		this.subjectIds = subjectIds;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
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
