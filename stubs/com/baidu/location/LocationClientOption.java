/*
 * Stand-in for the Baidu location SDK's LocationClientOption: the settings of a location request.
 * The stand-in has no positioning, so they are only kept.
 */
package com.baidu.location;

public class LocationClientOption {

	private String addrType;
	private String coorType;
	private String prodName;
	private boolean openGps;
	private boolean disableCache;
	private int priority;
	private int scanSpan;

	public void setAddrType(String addrType) {
		this.addrType = addrType;
	}

	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}

	public void setProdName(String prodName) {
		this.prodName = prodName;
	}

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	public void disableCache(boolean disableCache) {
		this.disableCache = disableCache;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}
}
