/*
 * One yellow-page entry that pairs a display name with a phone number, both kept as strings
 * exactly as set.
 */
package com.ralretec.microcampus.ui.yellowpage;

/**
 * 黄页中的一个号码
 */
public class NumberItem {
	private String name;
	private String number;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}
}
