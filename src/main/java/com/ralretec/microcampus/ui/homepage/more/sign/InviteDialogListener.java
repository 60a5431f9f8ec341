/*
 * Reacts to the confirm dialog that CompensateCallback shows when make-up signing is refused:
 * confirming opens InvitedActivity from the callback's activity, and cancelling does nothing here.
 */
package com.ralretec.microcampus.ui.homepage.more.sign;

import android.content.Intent;

import com.ralretec.microcampus.ui.homepage.me.invitefriend.InvitedActivity;
import com.ralretec.microcampus.view.ConfirmDialog;

class InviteDialogListener implements ConfirmDialog.ConfirmDialogListener {
	final CompensateCallback callback;
	
	InviteDialogListener(CompensateCallback compensateCallback){
		callback = compensateCallback;
	}
	@Override
	public void onConfirm() {
		// 如果没有得到补签资格，点击确定，即跳转到邀请好友页面
		Intent intent = new Intent(callback.activity, InvitedActivity.class);
		callback.activity.startActivity(intent);
	}

	@Override
	public void onCancel() {
	}
}
