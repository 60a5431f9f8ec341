/*
 * Adapts a two-method listener to the base dialog's button callback: the sure button calls
 * onConfirm and the cancel button calls onCancel.
 */
package com.ralretec.microcampus.view;

import android.content.Context;

/**
 * 确认对话框：标题、内容，取消/确定按钮（只给一个按钮文字时只显示一个按钮，点它视为确定）
 */
public class ConfirmDialog extends MyPromptDialog {

	/**
	 * 按钮回调；点按钮后对话框先关闭
	 */
	public interface ConfirmDialogListener {
		void onConfirm();

		void onCancel();
	}

	/**
	 * 由页面自身实现的确认回调
	 */
	public interface DialogCallback extends ConfirmDialogListener {
	}

	public ConfirmDialog(Context context, String title, String content, String cancelText, String confirmText) {
		super(context, title, content, cancelText, confirmText);
	}

	public void setMyDialogInterface(final ConfirmDialogListener listener) {
		// A null listener is allowed; the buttons then run only what the base dialog does on its
		// own.
		super.setMyDialogInterface(new MyDialogInterface() {
			@Override
			public void sureBtnOnClick() {
				if (listener != null) {
					listener.onConfirm();
				}
			}

			@Override
			public void cancelBtnOnClick() {
				if (listener != null) {
					listener.onCancel();
				}
			}
		});
	}
}
