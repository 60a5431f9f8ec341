/*
 * Holds a name, a description and a list of NumberItem entries as plain mutable state; the getters
 * and setters store and return the references without checks.
 */
package com.ralretec.microcampus.ui.yellowpage;

import java.util.List;

public class YellowPageItem {
	
	/**
	 * Package-private rather than private, so code in this package can read or replace the list
	 * directly without the setter.
	 */
	List<NumberItem> numberList;
	
	private String name;
	private String description;
	
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public List<NumberItem> getNumberList() {
		return numberList;
	}

	public void setNumberList(List<NumberItem> numberList) {
		this.numberList = numberList;
	}
}
