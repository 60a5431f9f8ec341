/*
 * Plain value holder for one printer, with no checks or derived values: each field keeps exactly
 * what its setter was given and starts at the Java default until set.
 */
package com.epson.poc.fileupload.vo;

/**
 * A printer of the print service. pagerSize is the bit mask of the paper sizes it supports; status above 0 means offline. netWork is false when the request failed on the network.
 */
public class PrintMachineInfo {

	private int id;
	private String name;
	private String address;
	/**
	 * By the rule in the class comment, only values above 0 mean offline, so 0 and negative values
	 * both count as not offline.
	 */
	private int status;
	private int pages;
	private int ink;
	private String mac;
	private boolean color;
	private boolean doubleSide;
	/**
	 * Tested bit by bit. For example, a value of 3 has the two lowest bits set and so marks two
	 * supported sizes.
	 */
	private int pagerSize;
	private int photos;
	private int a3;
	private int a4;
	/**
	 * A boolean starts as false, so a freshly built instance reads as a failed network request
	 * until setNetWork(true) is called.
	 */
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

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setPages(int pages) {
		this.pages = pages;
	}

	public void setInk(int ink) {
		this.ink = ink;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	public boolean isColor() {
		return color;
	}

	public void setColor(boolean color) {
		this.color = color;
	}

	public boolean isDouble() {
		return doubleSide;
	}

	/**
	 * The accessor pair is named isDouble/setDouble while the field is doubleSide, so code that
	 * finds properties by accessor name sees the name double.
	 */
	public void setDouble(boolean doubleSide) {
		this.doubleSide = doubleSide;
	}

	public int getPagerSize() {
		return pagerSize;
	}

	public void setPagerSize(int pagerSize) {
		this.pagerSize = pagerSize;
	}

	public int getPhotos() {
		return photos;
	}

	public void setPhotos(int photos) {
		this.photos = photos;
	}

	public void setA3(int a3) {
		this.a3 = a3;
	}

	public int getA4() {
		return a4;
	}

	public void setA4(int a4) {
		this.a4 = a4;
	}

	public boolean isNetWork() {
		return netWork;
	}

	public void setNetWork(boolean netWork) {
		this.netWork = netWork;
	}
}
