/*
 * Builds a plain message dialog in code. The Builder collects the message, cancelability and an
 * optional positive button. create() lays these out as a vertical LinearLayout with a centred
 * TextView and, when button text was given, a full-width Button beneath it. The button's click
 * handler reads the builder's listener field at click time, so a later setPositiveButton swaps the
 * listener but not the text already shown.
 */
package com.ralretec.microcampus.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 只有提示内容与一个确定按钮的对话框，由 Builder 构建
 */
public class CustomDialog extends Dialog {

	public CustomDialog(Context context) {
		super(context);
	}

	public static class Builder {

		private final Context context;
		private String message;
		private String positiveText;
		private DialogInterface.OnClickListener positiveListener;
		/**
		 * Defaults to true, so the back key can cancel the dialog unless setCancelable(false) is
		 * called.
		 */
		private boolean cancelable = true;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		public Builder setCancelable(boolean cancelable) {
			this.cancelable = cancelable;
			return this;
		}

		public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
			this.positiveText = text;
			this.positiveListener = listener;
			return this;
		}

		public CustomDialog create() {
			final CustomDialog dialog = new CustomDialog(context);
			dialog.setCancelable(cancelable);
			// 16dp in pixels, truncated to int; density 1.5 gives 24.
			int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
			LinearLayout layout = new LinearLayout(context);
			layout.setOrientation(LinearLayout.VERTICAL);
			layout.setPadding(padding, padding, padding, padding);
			TextView messageView = new TextView(context);
			messageView.setGravity(Gravity.CENTER);
			messageView.setText(message);
			layout.addView(messageView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			// Null or empty text leaves the dialog with no button at all, so it closes only by
			// cancelling, or never if it is not cancelable.
			if (!TextUtils.isEmpty(positiveText)) {
				Button button = new Button(context);
				button.setText(positiveText);
				button.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// With a listener set, nothing here dismisses the dialog; the listener
						// must do it or the dialog stays open. Without one, the tap just
						// dismisses.
						if (positiveListener != null) {
							positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
						} else {
							dialog.dismiss();
						}
					}
				});
				layout.addView(button, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
			}
			dialog.setContentView(layout);
			return dialog;
		}
	}
}
