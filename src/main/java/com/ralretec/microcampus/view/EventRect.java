package com.ralretec.microcampus.view;

import android.graphics.RectF;

/**
 * One cell of the CustomGridView week timetable: its rectangle, the day ("周一".."周日") and the
 * part of the day ("上午", "下午", "晚上") it stands for, its fill colour and whether it is checked.
 */
public class EventRect {

	RectF rectF;
	private int type;
	private boolean checked;
	private String text;
	private String weekText;
	private int color;

	public EventRect(float left, float top, float right, float bottom, int type, boolean checked) {
		this.rectF = new RectF(left, top, right, bottom);
		this.type = type;
		this.checked = checked;
	}

	public RectF getRectF() {
		return rectF;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getWeekText() {
		return weekText;
	}

	public void setWeekText(String weekText) {
		this.weekText = weekText;
	}

	public int getColor() {
		return color;
	}

	public void setColor(int color) {
		this.color = color;
	}
}
