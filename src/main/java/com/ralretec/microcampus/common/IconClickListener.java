/*
 * A callback with no arguments and no result, implemented by a caller to react when an icon is
 * clicked.
 */
package com.ralretec.microcampus.common;

/**
 * 
 * @description 图标点击
 */
public interface IconClickListener {

	public void onClick();
}
