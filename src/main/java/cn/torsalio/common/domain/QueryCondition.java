/*
 * Carries one paged search request. curPage and num are ints and read 0 when unset. orders and
 * rules stay null until they are set, and each holds its entries as a list.
 */
package cn.torsalio.common.domain;

import java.util.List;

/**
 * Paged search: page number, page size, sort orders and filter rules.
 */
public class QueryCondition {
	private int curPage;
	private int num;
	private List<Order> orders;
	private List<SearchField> rules;

	public int getCurPage() {
		return curPage;
	}

	public void setCurPage(int curPage) {
		this.curPage = curPage;
	}

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}

	public List<Order> getOrders() {
		return orders;
	}

	public void setOrders(List<Order> orders) {
		this.orders = orders;
	}

	public List<SearchField> getRules() {
		return rules;
	}

	public void setRules(List<SearchField> rules) {
		this.rules = rules;
	}
}
