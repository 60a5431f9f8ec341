/*
 * Fills a wheel with the given strings and selects curIndex; an index outside the list is ignored
 * unless the wheel is cyclic, which wraps it.
 */
package com.ralretec.microcampus.view;

import java.util.List;

import android.content.Context;

/**
 * 给滚轮装上一组文字并选中 curIndex 项
 */
public class WheelViewNewData {

	public WheelViewNewData(Context context, WheelView wheel, List<String> source, int curIndex) {
		wheel.setAdapter(new StringWheelAdapter(source));
		wheel.setCurrentItem(curIndex);
	}
}
