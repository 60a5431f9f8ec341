/*
 * Static helpers that show dialogs: a standard alert with icon, title, message and one confirm
 * button, and a custom-styled dialog built from an inflated layout whose title and message views
 * are filled, then widened and shown.
 */
package com.ralretec.microcampus.ui.yixuncard.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ralretec.microcampus.R;
import com.ralretec.microcampus.image.SystemUtils;

public class DialogUtil {

	/**
	 * 显示提示框
	 * 
	 * @param activity
	 * @param message
	 */
	public static void showAlertDialog(Activity activity, String title,
			String message, int icon) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setIcon(icon);
		builder.setTitle(title);
		builder.setMessage(message);
		// A null listener means the positive button only closes the dialog.
		builder.setPositiveButton(R.string.yixun_dialog_ensure, null);
		builder.show();
	}
	
	/*
	 * 自定义dialog 显示
	 */
	public static void showCustomDialog(Context context,String title,String message){
		final Dialog dialog = new Dialog(context, R.style.MyDialog);
		View view = LayoutInflater.from(context).inflate(R.layout.activity_custom_dialog, null);
		dialog.setContentView(view);
		TextView titleTextView = (TextView) view.findViewById(R.id.title);
		// An empty or null title keeps whatever text the layout already has.
		if(!TextUtils.isEmpty(title))
			titleTextView.setText(title);
		TextView messageTextView = (TextView) view.findViewById(R.id.message);
		messageTextView.setText(message);
		dialog.setCanceledOnTouchOutside(true);
		// Touching outside cancels, and this listener then dismisses the dialog.
		dialog.setOnCancelListener(new DialogDismissListener(dialog));
		SystemUtils.setDialogWidth(dialog, 0.9f);
		dialog.show();
	}

}
