/*
 * Plain holder for one empty-classroom entry: order id, room, room type, seat count, campus area
 * and place, with one getter and setter per field.
 */
package com.ralretec.microcampus.ui.phemptyroom;

public class EmptyClassroomJson {
	private String orderId;
	private String classroom;
	private String classroomType;
	/**
	 * The seat count is kept as text, so it must be parsed before any numeric comparison; an
	 * absent value stays null.
	 */
	private String seatNum;
	private String schoolArea;
	private String place;

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getClassroom() {
		return classroom;
	}

	public void setClassroom(String classroom) {
		this.classroom = classroom;
	}

	public String getClassroomType() {
		return classroomType;
	}

	public void setClassroomType(String classroomType) {
		this.classroomType = classroomType;
	}

	public String getSeatNum() {
		return seatNum;
	}

	public void setSeatNum(String seatNum) {
		this.seatNum = seatNum;
	}

	public String getSchoolArea() {
		return schoolArea;
	}

	public void setSchoolArea(String schoolArea) {
		this.schoolArea = schoolArea;
	}

	public String getPlace() {
		return place;
	}

	public void setPlace(String place) {
		this.place = place;
	}

}
