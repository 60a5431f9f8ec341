/*
 * Carries one print-service record as plain private fields, mostly with a getter and setter each,
 * so the same type can describe an uploaded file, a print task or a scan. Setters store values
 * unchanged, and any field never set reads as 0, false or null.
 */
package com.epson.poc.fileupload.vo;

import java.io.Serializable;

/**
 * A file of the print service: an uploaded file, a print task (history) or a scan, as the print API returns it. netWork is false when the request failed on the network.
 */
public class FileInfo implements Serializable {

	/**
	 * Pinned so that adding fields does not change the stream id and make earlier serialized
	 * instances unreadable.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * id and fileId are separate fields, and no setter copies one into the other.
	 */
	private int id;
	private String userId;
	private String name;
	private String fileType;
	/**
	 * Sizes and counts are int with no range checks, so a negative or out-of-range value is stored
	 * as given.
	 */
	private int fileSize;
	private int pages;
	private int fileStatus;
	/**
	 * Kept as the text given, not parsed into a date.
	 */
	private String dateTime;
	/**
	 * When never set, these print settings read as one-sided, paper size 0 and no colour.
	 */
	private boolean doubleSide;
	private int paperSize;
	private boolean color;
	private int businessType;
	private int historyId;
	private int pagesPayType;
	private int taskStatus;
	/**
	 * Defaults to 0, not 1, when never set.
	 */
	private int copies;
	/**
	 * A double, so decimal amounts such as 0.1 are held approximately.
	 */
	private double price;
	private int fileId;
	private int printerId;
	private int dpi;
	private int leave;
	private String url;
	private boolean delete;
	private boolean dondowded;
	/**
	 * Defaults to false, the value that marks a network failure, so a new instance reads as failed
	 * until setNetWork(true) is called.
	 */
	private boolean netWork;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getFileType() {
		return fileType;
	}

	public void setFileType(String fileType) {
		this.fileType = fileType;
	}

	public int getFileSize() {
		return fileSize;
	}

	public void setFileSize(int fileSize) {
		this.fileSize = fileSize;
	}

	public int getPages() {
		return pages;
	}

	public void setPages(int pages) {
		this.pages = pages;
	}

	public int getFileStatus() {
		return fileStatus;
	}

	public void setFileStatus(int fileStatus) {
		this.fileStatus = fileStatus;
	}

	public String getDateTime() {
		return dateTime;
	}

	public void setDateTime(String dateTime) {
		this.dateTime = dateTime;
	}

	public boolean isDoubleSide() {
		return doubleSide;
	}

	public void setDoubleSide(boolean doubleSide) {
		this.doubleSide = doubleSide;
	}

	public int getPaperSize() {
		return paperSize;
	}

	public void setPaperSize(int paperSize) {
		this.paperSize = paperSize;
	}

	public boolean isColor() {
		return color;
	}

	public void setColor(boolean color) {
		this.color = color;
	}

	public void setBusinessType(int businessType) {
		this.businessType = businessType;
	}

	public int getHistoryId() {
		return historyId;
	}

	public void setHistoryId(int historyId) {
		this.historyId = historyId;
	}

	public int getPagesPayType() {
		return pagesPayType;
	}

	public void setPagesPayType(int pagesPayType) {
		this.pagesPayType = pagesPayType;
	}

	public int getTaskStatus() {
		return taskStatus;
	}

	public void setTaskStatus(int taskStatus) {
		this.taskStatus = taskStatus;
	}

	public int getCopies() {
		return copies;
	}

	public void setCopies(int copies) {
		this.copies = copies;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public int getFileId() {
		return fileId;
	}

	public void setFileId(int fileId) {
		this.fileId = fileId;
	}

	public int getPrinterId() {
		return printerId;
	}

	public void setPrinterId(int printerId) {
		this.printerId = printerId;
	}

	public int getDpi() {
		return dpi;
	}

	public void setDpi(int dpi) {
		this.dpi = dpi;
	}

	public int getLeave() {
		return leave;
	}

	public void setLeave(int leave) {
		this.leave = leave;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public boolean isDelete() {
		return delete;
	}

	public void setDelete(boolean delete) {
		this.delete = delete;
	}

	public boolean isDondowded() {
		return dondowded;
	}

	public void setDondowded(boolean dondowded) {
		this.dondowded = dondowded;
	}

	/**
	 * Check this before trusting the other fields of a returned instance.
	 */
	public boolean isNetWork() {
		return netWork;
	}

	public void setNetWork(boolean netWork) {
		this.netWork = netWork;
	}
}
