/*
 * Reuses CustomProgressDialog unchanged; create and createDialog both just call the constructor
 * and return the LoadingDialog type.
 */
package com.ralretec.microcampus.view;

import android.content.Context;

/**
 * 加载中对话框（图片转换、下载等）
 */
public class LoadingDialog extends CustomProgressDialog {

	public LoadingDialog(Context context) {
		super(context);
	}

	public static LoadingDialog create(Context context) {
		return new LoadingDialog(context);
	}

	public static LoadingDialog createDialog(Context context) {
		return new LoadingDialog(context);
	}
}
