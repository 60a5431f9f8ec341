/*
 * Wraps a mutable list of BorrowedBook items that starts empty; setList replaces it with the
 * caller's list.
 */
package com.ralretec.microcampus.ui.library;

import java.util.ArrayList;
import java.util.List;

public class BorrowedBooks {
	//你已借阅图书的集合
	private List<BorrowedBook> list = new ArrayList<BorrowedBook>();

	public List<BorrowedBook> getList() {
		return list;
	}

	public void setList(List<BorrowedBook> list) {
		this.list = list;
	}
}
