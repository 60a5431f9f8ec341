/*
 * A plain bean with a getter and setter for each field, and no other logic; the server-style
 * fields start as null until they are set.
 */
package com.ralretec.microcampus.ui.account.modle;

/**
 * A recommended user shown after registering; ischeck marks the ones chosen to follow.
 */
public class Recommend {

	private String name;
	private String gender;
	private String iconUrl;
	private String campusName;
	/**
	 * A primitive boolean, so a new Recommend starts unchecked until setIscheck(true); its getter
	 * keeps the bean-style name isIscheck.
	 */
	private boolean ischeck;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public String getCampusName() {
		return campusName;
	}

	public void setCampusName(String campusName) {
		this.campusName = campusName;
	}

	public boolean isIscheck() {
		return ischeck;
	}

	public void setIscheck(boolean ischeck) {
		this.ischeck = ischeck;
	}
}
