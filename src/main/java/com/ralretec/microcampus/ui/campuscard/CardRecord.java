/*
 * Holds one card transaction: its time and place as plain strings and its amount as a float,
 * passed through unchanged.
 */
package com.ralretec.microcampus.ui.campuscard;

/**
 * 校园卡的一条消费记录
 */
public class CardRecord {
	private String time;
	private String place;
	/**
	 * A float, while Card keeps its balance as a double.
	 */
	private float sum;

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getPlace() {
		return place;
	}

	public void setPlace(String place) {
		this.place = place;
	}

	public float getSum() {
		return sum;
	}

	public void setSum(float sum) {
		this.sum = sum;
	}
}
