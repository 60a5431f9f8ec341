/*
 * Switches the activity's progress bar from messages posted to this handler. A what of 0 hides it,
 * 1 shows it, and any other value leaves it as it is before the base handler runs.
 */
package com.ralretec.microcampus.ui.homepage.me.integralmall;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class ExchangeDetailHandler extends Handler {
	final IntegralExchangeDetailActivity activity;

	ExchangeDetailHandler(IntegralExchangeDetailActivity integralExchangeDetailActivity) {
		this.activity = integralExchangeDetailActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			activity.mProgressBar.setVisibility(View.GONE);
			break;
		case 1:
			activity.mProgressBar.setVisibility(View.VISIBLE);
			break;
		}
		super.handleMessage(msg);
	}
}
