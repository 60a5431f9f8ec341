/*
 * Provides a generic parseList helper that ignores its arguments and returns null.
 */
package com.ralretec.microcampus.ui.jdsectrade;

import android.content.Context;

import java.util.List;

/**
 * 二手市场处理信息
 * 
 */
public class SecTradeHandler {

	public static <T> List<T> parseList(Context context,String name,Class<T> clazz) {
		return null;
	}
	
}
