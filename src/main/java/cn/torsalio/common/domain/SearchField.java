package cn.torsalio.common.domain;

/**
 * One filter rule of a query: the field and the value it must match.
 */
public class SearchField {
	private String field;
	private String data;

	public String getField() {
		return field;
	}

	public void setField(String field) {
		this.field = field;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}
}
