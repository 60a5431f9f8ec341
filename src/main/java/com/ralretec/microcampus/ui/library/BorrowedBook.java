/*
 * Plain data holder for one borrowed book: its name, due date and current date as strings, each
 * null until set. No date parsing is done here.
 */
package com.ralretec.microcampus.ui.library;

/**
 * 一本已借图书：书名、应还日期和服务器当前日期（yyyy-MM-dd）
 */
public class BorrowedBook {
	private String name;
	private String dueDate;
	private String currentDate;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDueDate() {
		return dueDate;
	}

	public void setDueDate(String dueDate) {
		this.dueDate = dueDate;
	}

	public String getCurrentDate() {
		return currentDate;
	}

	public void setCurrentDate(String currentDate) {
		this.currentDate = currentDate;
	}
}
