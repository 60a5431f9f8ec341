package com.ralretec.microcampus.view;

/**
 * <br>
 * 功能简述:轮子接口
 */
public interface WheelAdapter {

	/**
	 * Gets items count
	 * @return the count of wheel items
	 */
	public int getItemsCount();
	
	/**
	 * Gets a wheel item by index.
	 * @param index the item index
	 * @return the wheel item text or null
	 */
	public String getItem(int index);
	
	/**
	 * get maximum length of item
	 * @return the maximum length of wheel item text
	 */
	public int getMaximumLength();
}
