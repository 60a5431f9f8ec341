/*
 * Holds the history records in a data field, the JSON shape stored under historyData by both
 * delivery screens.
 */
package com.ralretec.microcampus.ui.delivery;

import java.util.ArrayList;
import java.util.List;

/**
 * 快递查询记录列表model
 */
public class DeliveryRecordJson {

	private List<DeliveryRecord> data = new ArrayList<DeliveryRecord>();

	public List<DeliveryRecord> getData() {
		return data;
	}

	public void setData(List<DeliveryRecord> data) {
		this.data = data;
	}
	
}
