/*
 * Loads hour (00 to 23) and minute (00 to 59) wheels and selects the given time; since both lists
 * start at 0, the value is also the item index. numbers builds these lists and is shared with the
 * date wheels.
 */
package com.ralretec.microcampus.view;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;

/**
 * 时间选择：给时、分两个滚轮装上 00-23 与 00-59，并选中给定的时间
 */
public class WheelViewTime {

	public WheelViewTime(Context context, WheelView hourWheel, WheelView minuteWheel, int hour, int minute, boolean cyclic) {
		hourWheel.setAdapter(new StringWheelAdapter(numbers(0, 23)));
		hourWheel.setCyclic(cyclic);
		hourWheel.setCurrentItem(hour);
		minuteWheel.setAdapter(new StringWheelAdapter(numbers(0, 59)));
		minuteWheel.setCyclic(cyclic);
		minuteWheel.setCurrentItem(minute);
	}

	static List<String> numbers(int from, int to) {
		List<String> list = new ArrayList<String>();
		for (int i = from; i <= to; i++) {
			// Pads single digits with one zero: 7 becomes "07", 10 stays "10".
			list.add(i < 10 ? "0" + i : String.valueOf(i));
		}
		return list;
	}
}
