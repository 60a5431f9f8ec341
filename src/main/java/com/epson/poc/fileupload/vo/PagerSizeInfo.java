package com.epson.poc.fileupload.vo;

/**
 * One paper size the print service offers (its display name and its value).
 */
public class PagerSizeInfo {

	private String name;
	private String itemName;
	private int value;
	private boolean netWork;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getItemName() {
		return itemName;
	}

	public void setItemName(String itemName) {
		this.itemName = itemName;
	}

	public int getValue() {
		return value;
	}

	public void setValue(int value) {
		this.value = value;
	}

	public boolean isNetWork() {
		return netWork;
	}

	public void setNetWork(boolean netWork) {
		this.netWork = netWork;
	}
}
