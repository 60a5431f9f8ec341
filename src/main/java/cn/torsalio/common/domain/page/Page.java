package cn.torsalio.common.domain.page;

import java.util.List;

/**
 * One page of a paged reply.
 */
public class Page<T> {
	private List<T> rows;

	public List<T> getRows() {
		return rows;
	}

	public void setRows(List<T> rows) {
		this.rows = rows;
	}
}
