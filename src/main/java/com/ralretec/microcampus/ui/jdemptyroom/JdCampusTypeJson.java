/*
 * Plain data holder for one campus: its code, its name and one JdClassTypeJson. The setters fill
 * it, and each getter returns null until its field is set.
 */
package com.ralretec.microcampus.ui.jdemptyroom;

/**
 * 校区及其教室类型
 */
public class JdCampusTypeJson {
	private String campusCode;
	private String campusName;
	private JdClassTypeJson classTypeJson;

	public String getCampusCode() {
		return campusCode;
	}

	public void setCampusCode(String campusCode) {
		this.campusCode = campusCode;
	}

	public String getCampusName() {
		return campusName;
	}

	public void setCampusName(String campusName) {
		this.campusName = campusName;
	}

	public JdClassTypeJson getClassTypeJson() {
		return classTypeJson;
	}

	public void setClassTypeJson(JdClassTypeJson classTypeJson) {
		this.classTypeJson = classTypeJson;
	}
}
