/*
 * Single-method callback: implementers supply doRefresh, which takes no arguments and returns
 * nothing.
 */
package com.ralretec.microcampus.ui.zhongxuesheng;

public interface OpenLoactionListener {
	void doRefresh();
}
