/*
 * Serializable record of one course result: year and term, name and type, a float credit, three
 * float scores and three text values (score4, zsc, zyxsc). Primitive fields read 0 until set,
 * while String fields stay null.
 */
package com.ralretec.microcampus.ui.score;

import java.io.Serializable;

/**
 * 一门课的成绩
 */
public class Score implements Serializable {
	private String year;
	private String term;
	private String courseName;
	private String courseType;
	/**
	 * A float stores 2.5 exactly but not 0.1, so sums of credits can show tiny rounding errors
	 * unless they are formatted.
	 */
	private float credit;
	private float score1;
	private float score2;
	private float score3;
	/**
	 * Unlike score1 to score3, this one is kept as text, so it can hold non-numeric values.
	 */
	private String score4;
	private String zsc;
	private String zyxsc;

	public String getYear() {
		return year;
	}

	public void setYear(String year) {
		this.year = year;
	}

	public String getTerm() {
		return term;
	}

	public void setTerm(String term) {
		this.term = term;
	}

	public String getCourseName() {
		return courseName;
	}

	public void setCourseName(String courseName) {
		this.courseName = courseName;
	}

	public String getCourseType() {
		return courseType;
	}

	public void setCourseType(String courseType) {
		this.courseType = courseType;
	}

	public float getCredit() {
		return credit;
	}

	public void setCredit(float credit) {
		this.credit = credit;
	}

	public float getScore1() {
		return score1;
	}

	public void setScore1(float score1) {
		this.score1 = score1;
	}

	public float getScore2() {
		return score2;
	}

	public void setScore2(float score2) {
		this.score2 = score2;
	}

	public float getScore3() {
		return score3;
	}

	public void setScore3(float score3) {
		this.score3 = score3;
	}

	public String getScore4() {
		return score4;
	}

	public void setScore4(String score4) {
		this.score4 = score4;
	}

	public String getZsc() {
		return zsc;
	}

	public void setZsc(String zsc) {
		this.zsc = zsc;
	}

	public String getZyxsc() {
		return zyxsc;
	}

	public void setZyxsc(String zyxsc) {
		this.zyxsc = zyxsc;
	}
}
