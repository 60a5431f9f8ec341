/*
 * Builds a loading dialog in code: a centred vertical stack of a title line, a ProgressBar and a
 * message line. Both text lines start hidden. setTitile and setMessage show a line only for
 * non-empty text and hide it again for null or empty. Both return this so calls can be chained.
 */
package com.ralretec.microcampus.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 加载中对话框：转圈进度与一行提示文字
 */
public class CustomProgressDialog extends Dialog {

	private final TextView titleView;
	private final TextView messageView;

	public CustomProgressDialog(Context context) {
		super(context);
		int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);
		layout.setPadding(padding, padding, padding, padding);
		titleView = new TextView(context);
		// GONE rather than INVISIBLE, so an unset title takes no space above the spinner.
		titleView.setVisibility(View.GONE);
		layout.addView(titleView);
		layout.addView(new ProgressBar(context));
		messageView = new TextView(context);
		messageView.setGravity(Gravity.CENTER);
		messageView.setVisibility(View.GONE);
		layout.addView(messageView);
		setContentView(layout);
	}

	public static CustomProgressDialog createDialog(Context context) {
		return new CustomProgressDialog(context);
	}

	public CustomProgressDialog setMessage(String message) {
		messageView.setText(message);
		messageView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
		return this;
	}

	public CustomProgressDialog setTitile(String title) {
		titleView.setText(title);
		titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
		return this;
	}
}
