/*
 * Shows a share dialog whose share image, when tapped, calls sureBtnOnClick on the callback set
 * through setMyDialogInterface; until a callback is set, taps do nothing.
 */
package com.ralretec.microcampus.ui.homepage;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.ralretec.microcampus.R;
import com.ralretec.microcampus.view.MyPromptDialog;

/**
 * 
 * 分享到微信，易信对话框
 * 
 */
public class Share2WechatYixinDialog extends Dialog {

	private MyPromptDialog.MyDialogInterface myDialogInterface;

	public Share2WechatYixinDialog(Context context) {
		super(context, R.style.MyDialog);
		// Tapping outside the dialog dismisses it.
		setCanceledOnTouchOutside(true);
	}

	public void setMyDialogInterface(
			MyPromptDialog.MyDialogInterface myDialogInterface) {
		this.myDialogInterface = myDialogInterface;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share_to_wechat_yixin_dialog);

		findViewById(R.id.iv_goshare).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// With no callback set the tap is ignored, and nothing here dismisses the dialog
				// after a tap.
				if (myDialogInterface != null) {
					myDialogInterface.sureBtnOnClick();
				}
			}
		});		
	}


}
