/*
 * Wraps a mutable list of OverdueBook items that starts empty; setList replaces it with the
 * caller's list.
 */
package com.ralretec.microcampus.ui.library;

import java.util.ArrayList;
import java.util.List;

public class OverdueBooks {
	
	private List<OverdueBook> list = new ArrayList<OverdueBook>();

	public List<OverdueBook> getList() {
		return list;
	}

	public void setList(List<OverdueBook> list) {
		this.list = list;
	}
	
}
