/*
 * Adapts MyPromptDialog's two button callbacks to the caller's DialogInterface: confirm calls
 * openCampusChooser and cancel calls onDialogCancel. A null listener is still wrapped, making both
 * callbacks no-ops.
 */
package com.ralretec.microcampus.view;

import android.content.Context;

/**
 * 提示对话框：确定时 openCampusChooser，取消时 onDialogCancel
 */
public class MessageDialog extends MyPromptDialog {

	/**
	 * Shadows android.content.DialogInterface inside this class.
	 */
	public interface DialogInterface {
		void openCampusChooser();

		void onDialogCancel();
	}

	public MessageDialog(Context context, String title, String content, String cancelText, String confirmText) {
		super(context, title, content, cancelText, confirmText);
	}

	public void setMyDialogInterface(final DialogInterface listener) {
		super.setMyDialogInterface(new MyDialogInterface() {
			@Override
			public void sureBtnOnClick() {
				if (listener != null) {
					listener.openCampusChooser();
				}
			}

			@Override
			public void cancelBtnOnClick() {
				if (listener != null) {
					listener.onDialogCancel();
				}
			}
		});
	}
}
