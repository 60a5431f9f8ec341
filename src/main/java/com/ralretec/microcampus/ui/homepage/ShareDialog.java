/*
 * Shows the share panel and reports a tap on its go-share view to a ConfirmDialogListener.
 * ShareDialogClickListener reads the listener field at click time, so it can be set any time
 * before the tap. Without a listener the tap does nothing.
 */
package com.ralretec.microcampus.ui.homepage;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.ralretec.microcampus.R;
import com.ralretec.microcampus.view.ConfirmDialog;

public class ShareDialog extends Dialog {

	ConfirmDialog.ConfirmDialogListener listener;

	public ShareDialog(Context context) {
		super(context, R.style.MyDialog);
		this.setCanceledOnTouchOutside(true);
	}

	public void setMyDialogInterface(ConfirmDialog.ConfirmDialogListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.share_to_wechat_yixin);
		View okView = this.findViewById(R.id.iv_goshare);
		okView.setOnClickListener(new ShareDialogClickListener(this));
	}

}
