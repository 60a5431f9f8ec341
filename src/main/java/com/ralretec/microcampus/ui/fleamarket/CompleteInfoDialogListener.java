/*
 * Handles the dialog asking the user to complete their profile before publishing: confirming opens
 * the user info screen, and cancelling does nothing.
 */
package com.ralretec.microcampus.ui.fleamarket;

import android.content.Intent;

import com.ralretec.microcampus.ui.homepage.me.userinfo.UserInfoActivity;
import com.ralretec.microcampus.view.ConfirmDialog;

class CompleteInfoDialogListener implements ConfirmDialog.ConfirmDialogListener{
	
	final PublishClickListener publishListener;
	
	CompleteInfoDialogListener(PublishClickListener publishListener){
		this.publishListener = publishListener;
	}

	@Override
	public void onConfirm() {
		// The publish listener's activity serves as the context, so the info screen opens on top
		// of the publish form.
		Intent intent = new Intent(publishListener.activity, UserInfoActivity.class);
		publishListener.activity.startActivity(intent);
	}

	@Override
	public void onCancel() { }
	
}
