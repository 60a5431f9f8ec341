/*
 * A bean of the user's profile, with a getter and setter for each field and no method that does
 * more than read or assign it. All eleven fields are Strings that stay null until set.
 */
package com.ralretec.microcampus.ui.account.modle;

/**
 * Profile details of the signed-in user, as the login answers them.
 */
public class UiaCustomDetail {

	private String name;
	private String sex;
	/**
	 * Age is text like every other field, so nothing is checked or converted when it is set; a
	 * caller that needs a number must parse it and handle null or non-numeric values.
	 */
	private String age;
	private String mobile;
	private String logo;
	private String permit;
	private String grade;
	private String faculty;
	private String classesName;
	/**
	 * The entrance year is also a string, so a missing year reads as null rather than 0.
	 */
	private String entranceYear;
	private String educationBg;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getPermit() {
		return permit;
	}

	public void setPermit(String permit) {
		this.permit = permit;
	}

	public String getGrade() {
		return grade;
	}

	public void setGrade(String grade) {
		this.grade = grade;
	}

	public String getFaculty() {
		return faculty;
	}

	public void setFaculty(String faculty) {
		this.faculty = faculty;
	}

	public String getClassesName() {
		return classesName;
	}

	public void setClassesName(String classesName) {
		this.classesName = classesName;
	}

	public String getEntranceYear() {
		return entranceYear;
	}

	public void setEntranceYear(String entranceYear) {
		this.entranceYear = entranceYear;
	}

	public String getEducationBg() {
		return educationBg;
	}

	public void setEducationBg(String educationBg) {
		this.educationBg = educationBg;
	}
}
