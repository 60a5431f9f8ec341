/*
 * Mutable holder for one book found by a search: eight private fields read and written through
 * paired getters and setters, with no validation or conversion.
 */
package com.ralretec.microcampus.ui.library;

/**
 * 检索到的一本图书
 */
public class QueryBook {
	private String name;
	private String author;
	private String press;
	/**
	 * Kept as text, so no numeric range or format is enforced on the year.
	 */
	private String year;
	/**
	 * A primitive int that reads 0 until set, so an unset count and a real zero look the same.
	 */
	private int available;
	private String type;
	private String country;
	private String location;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getPress() {
		return press;
	}

	public void setPress(String press) {
		this.press = press;
	}

	public String getYear() {
		return year;
	}

	public void setYear(String year) {
		this.year = year;
	}

	public int getAvailable() {
		return available;
	}

	public void setAvailable(int available) {
		this.available = available;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}
}
