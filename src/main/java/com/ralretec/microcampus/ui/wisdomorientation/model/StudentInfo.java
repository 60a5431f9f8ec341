/*
 * Holds one new student's admission record: name, faculty and specialty as plain strings, each
 * stored and returned by its own getter and setter without any checking.
 */
package com.ralretec.microcampus.ui.wisdomorientation.model;

/**
 * 新生录取信息
 */
public class StudentInfo {
	private String studentName;
	private String faculty;
	private String specialty;

	public String getStudentName() {
		return studentName;
	}

	public void setStudentName(String studentName) {
		this.studentName = studentName;
	}

	public String getFaculty() {
		return faculty;
	}

	public void setFaculty(String faculty) {
		this.faculty = faculty;
	}

	public String getSpecialty() {
		return specialty;
	}

	public void setSpecialty(String specialty) {
		this.specialty = specialty;
	}
}
