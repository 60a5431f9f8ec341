/*
 * The result of a delivery query: error code, message and tracking steps, serializable along with
 * its DeliveryDataJson entries.
 */
package com.ralretec.microcampus.ui.delivery;

import java.io.Serializable;
import java.util.List;

/**
 * 快递查询结果；errCode 为 0 表示查询成功
 */
public class DeliveryJson implements Serializable {
	private int errCode;
	private String message;
	/**
	 * Null until set, so a result without data returns null here even when errCode is 0.
	 */
	private List<DeliveryDataJson> data;

	public int getErrCode() {
		return errCode;
	}

	public void setErrCode(int errCode) {
		this.errCode = errCode;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public List<DeliveryDataJson> getData() {
		return data;
	}

	public void setData(List<DeliveryDataJson> data) {
		this.data = data;
	}
}
