package com.ralretec.microcampus.ui.tutor.model;

/**
 * Base of the tutor service records: the record's id.
 */
public class BaseDomain {

	private Long id;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}
}
