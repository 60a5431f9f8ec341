/*
 * Data holder for one integral option: an id, a detail text, the integral kept as a string, and a
 * float price, each with a getter and setter.
 */
package com.ralretec.microcampus.ui.yixunvoucher;

public class IntegralValue {

	private long id;
	private String detail;
	private String integral;
	private float price;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public String getIntegral() {
		return integral;
	}

	public void setIntegral(String integral) {
		this.integral = integral;
	}

	public float getPrice() {
		return price;
	}

	public void setPrice(float price) {
		this.price = price;
	}

}
