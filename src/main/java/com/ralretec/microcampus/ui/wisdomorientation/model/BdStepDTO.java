/*
 * Plain mutable holder for a module name and an integer status, read and written through getters
 * and setters.
 */
package com.ralretec.microcampus.ui.wisdomorientation.model;

public class BdStepDTO {


	/**
	 * 模块名称
	 */
	private String bdModuleName;
	
	private int status;

	public String getBdModuleName() {
		return bdModuleName;
	}

	public void setBdModuleName(String bdModuleName) {
		this.bdModuleName = bdModuleName;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

}
