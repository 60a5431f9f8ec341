package cn.torsalio.common.domain;

/**
 * One sort order of a query: the field and "asc" or "desc".
 */
public class Order {
	private String field;
	private String op;

	public String getField() {
		return field;
	}

	public void setField(String field) {
		this.field = field;
	}

	public String getOp() {
		return op;
	}

	public void setOp(String op) {
		this.op = op;
	}
}
