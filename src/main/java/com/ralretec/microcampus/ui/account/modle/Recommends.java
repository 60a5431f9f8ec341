package com.ralretec.microcampus.ui.account.modle;

import java.util.List;

/**
 * A page of recommended users and how many there are in all.
 */
public class Recommends {

	private int total;
	private List<Recommend> list;

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public List<Recommend> getList() {
		return list;
	}

	public void setList(List<Recommend> list) {
		this.list = list;
	}
}
