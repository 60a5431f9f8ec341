/*
 * Plain holder for one download's state: total file size, a completed amount and the source
 * address, with getters, setters and a toString that prints all three.
 */
package com.epson.poc.fileupload.model;

/**
 * 下载的信息实体类
 */
public class LoadInfo {
	public int fileSize;
	private int complete ;	
	private String urlstring;//下载地址

	public LoadInfo(int fileSize, int complete, String urlstring) {
		super();
		this.fileSize = fileSize;
		this.complete = complete;
		this.urlstring = urlstring;
	}
	
	
	/**
	 * Leaves fileSize and complete at 0 and urlstring null until the setters are called.
	 */
	public LoadInfo() {
		super();
	}


	public int getFileSize() {
		return fileSize;
	}

	public void setFileSize(int fileSize) {
		this.fileSize = fileSize;
	}

	public int getComplete() {
		return complete;
	}

	public void setComplete(int complete) {
		this.complete = complete;
	}

	public String getUrlstring() {
		return urlstring;
	}

	public void setUrlstring(String urlstring) {
		this.urlstring = urlstring;
	}

	@Override
	public String toString() {
		return "LoadInfo [fileSize=" + fileSize + ", complete=" + complete
				+ ", urlstring=" + urlstring + "]";
	}
	
	
}
