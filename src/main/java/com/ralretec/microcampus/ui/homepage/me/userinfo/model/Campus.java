/*
 * A bean for one entry of the school list: its code, its name and a flag that marks a service
 * entry.
 */
package com.ralretec.microcampus.ui.homepage.me.userinfo.model;

/**
 * 学校
 */
public class Campus {

	/**
	 * Code and name are plain strings and stay null until set.
	 */
	private String code;
	private String name;
	/** 1 表示该项为服务信息(电话)而非学校 */
	private int isServiceInfo;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getIsServiceInfo() {
		return isServiceInfo;
	}

	public void setIsServiceInfo(int isServiceInfo) {
		this.isServiceInfo = isServiceInfo;
	}
}
