/*
 * One page of search results: three integer counters and the QueryBook entries for that page,
 * stored exactly as passed to the setters.
 */
package com.ralretec.microcampus.ui.library;

import java.util.List;

/**
 * 图书检索结果的一页：总数、页码、每页条数和本页图书
 */
public class QueryBooks {
	private int totalCount;
	private int pageIndex;
	private int pageSize;
	private List<QueryBook> list;

	public int getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	public int getPageIndex() {
		return pageIndex;
	}

	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public List<QueryBook> getList() {
		return list;
	}

	public void setList(List<QueryBook> list) {
		// The reference is kept, not copied, and stays null until this is called.
		this.list = list;
	}
}
