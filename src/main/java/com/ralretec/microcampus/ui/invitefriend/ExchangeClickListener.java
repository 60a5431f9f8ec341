/*
 * Starts InviteCodeExchangeActivity from InvitedActivity on click, with no extras, using
 * startActivity rather than startActivityForResult.
 */
package com.ralretec.microcampus.ui.invitefriend;

import android.content.Intent;
import android.view.View;

import com.ralretec.microcampus.ui.homepage.me.invitefriend.InviteCodeExchangeActivity;

/**
 * “邀请码兑换”：打开邀请码兑换页
 */
class ExchangeClickListener implements View.OnClickListener {
	private final InvitedActivity activity;

	ExchangeClickListener(InvitedActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity, InviteCodeExchangeActivity.class));
	}
}
