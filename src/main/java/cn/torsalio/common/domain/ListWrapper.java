/*
 * Holds a reply whose data is a single list, under the field name lists.
 */
package cn.torsalio.common.domain;

import java.util.List;

/**
 * A plain list reply.
 */
public class ListWrapper<T> {
	private List<T> lists;

	public List<T> getLists() {
		return lists;
	}

	public void setLists(List<T> lists) {
		this.lists = lists;
	}
}
