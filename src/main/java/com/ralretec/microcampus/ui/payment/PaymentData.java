/*
 * Serializable tree of one student's payment data: a name, a list of PaymentItem entries and a
 * list of PaymentRecordData days. Each day holds PaymentItem entries again, so one item type
 * serves both lists.
 */
package com.ralretec.microcampus.ui.payment;

import java.io.Serializable;
import java.util.List;

/**
 * 学生的缴费信息：应缴项目和缴费记录
 */
public class PaymentData implements Serializable {
	private String studentName;
	/**
	 * Serialization succeeds only if the list objects stored here are themselves serializable.
	 */
	private List<PaymentItem> items;
	private List<PaymentRecordData> records;

	public String getStudentName() {
		return studentName;
	}

	public void setStudentName(String studentName) {
		this.studentName = studentName;
	}

	public List<PaymentItem> getItems() {
		return items;
	}

	public void setItems(List<PaymentItem> items) {
		this.items = items;
	}

	public List<PaymentRecordData> getRecords() {
		return records;
	}

	public void setRecords(List<PaymentRecordData> records) {
		this.records = records;
	}

	/**
	 * 一个缴费项目：名称和金额
	 */
	public static class PaymentItem implements Serializable {
		private String name;
		/**
		 * The amount is kept as the text received; nothing here parses or rounds it.
		 */
		private String money;

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getMoney() {
			return money;
		}

		public void setMoney(String money) {
			this.money = money;
		}
	}
}
