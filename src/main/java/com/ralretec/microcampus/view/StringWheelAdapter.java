/*
 * Serves a list of strings to a wheel through WheelAdapter, giving the list size as the item count
 * and returning null for any index outside the list.
 */
package com.ralretec.microcampus.view;

import java.util.List;

/**
 * 字符串列表适配器
 * 
 */
public class StringWheelAdapter implements WheelAdapter {
	
	/** items */
	private List<String> mList;
	/** min value */
	private int minValue;

	/**
	 * Constructor
	 * @param list items
	 */
	public StringWheelAdapter(List<String> list) {
		mList=list;
	}

	@Override
	public String getItem(int index) {
		if (index >= 0 && index < getItemsCount()) {

			int value = minValue + index;
			return mList.get(value);
		}
		return null;
	}

	@Override
	public int getItemsCount() {
		return mList.size();
	}

	@Override
	public int getMaximumLength() {
		return 0;
	}

}
