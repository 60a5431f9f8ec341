/*
 * Callback interface with a single no-argument method, onClick, invoked when a click happens.
 */
package com.ralretec.microcampus.image;

/**
 * 点击回调
 * 
 */
public interface ClickCallback {

	void onClick();

}
