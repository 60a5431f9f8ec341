/*
 * One tracking step of a delivery: its time and description text, serializable so it can travel
 * inside DeliveryJson.
 */
package com.ralretec.microcampus.ui.delivery;

import java.io.Serializable;

/**
 * 快递的一条跟踪信息
 */
public class DeliveryDataJson implements Serializable {
	private String time;
	private String context;

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getContext() {
		return context;
	}

	public void setContext(String context) {
		this.context = context;
	}
}
