/*
 * Holds a remote file's size, how much of it has completed, and its URL, with getters, setters and
 * a readable toString.
 */
package com.epson.poc.fileupload.loadinfo;

/**
 * @category 1.远程服务器文件信息
 */
public class LoadInfo {
    /**
     * 文件大小
     */
    public int fileSize;
    /**
     * 文件下载到的进度
     */
    private int complete;
    /**
     * 下载的文件URL
     */
    private String urlstring;
    /**
     * 相关初始化操作
     */
	public LoadInfo(int fileSize, int complete, String urlstring) {
        this.fileSize = fileSize;
        this.complete = complete;
        this.urlstring = urlstring;
	}
	
	/**
	 * Leaves size and progress at 0 and the URL null until the setters fill them.
	 */
	public LoadInfo() {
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
		// For size 2048, complete 512 and no URL this gives "LoadInfo [fileSize=2048,
		// complete=512, urlstring=null]".
		return "LoadInfo [fileSize=" + fileSize + ", complete=" + complete
				+ ", urlstring=" + urlstring + "]";
	}
}
