/*
 * Value holder for a school's id and name, plus the netWork flag, which stays false until
 * setNetWork(true) is called.
 */
package com.epson.poc.fileupload.vo;

/**
 * A school whose printers the print service lists.
 */
public class UniversityInfo {

	private int id;
	private String name;
	private boolean netWork;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isNetWork() {
		return netWork;
	}

	public void setNetWork(boolean netWork) {
		this.netWork = netWork;
	}
}
