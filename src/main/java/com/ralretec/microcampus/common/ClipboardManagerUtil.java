/*
 * Reads and writes plain text on the system clipboard through android.text.ClipboardManager. Each
 * call fetches the service from the given context, so the two methods share no state.
 */
package com.ralretec.microcampus.common;

import android.content.Context;
import android.text.ClipboardManager;

/**
 * 系统剪切板复制帮助类
 * 
 */
public class ClipboardManagerUtil {

	/**
	 * 获取剪贴板的内容
	 * 
	 * @return
	 */
	public static CharSequence getClipboardText(Context context) {
	    android.text.ClipboardManager clipboard = (android.text.ClipboardManager) context.
	    		getSystemService(Context.CLIPBOARD_SERVICE);
		return clipboard.getText();
	}

	/**
	 * 将文本放到剪贴板
	 * 
	 * @param context
	 * @param text
	 */
	public static void setClipboardText(Context context, CharSequence text) {
		android.text.ClipboardManager clipboard = (android.text.ClipboardManager) context.
				getSystemService(Context.CLIPBOARD_SERVICE);
		clipboard.setText(text);
	}
}
