/*
 * One calendar cell: a day of month, where 0 shows blank, and a status, where 0 means not yet
 * signed.
 */
package com.ralretec.microcampus.ui.homepage.more.sign;

public class CalendarDay {
	private int day;
	private int status;

	public int getDay() {
		return day;
	}

	public void setDay(int day) {
		this.day = day;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
