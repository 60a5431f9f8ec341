package com.ralretec.microcampus.easemob;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ralretec.microcampus.common.Logger;

/**
 * Told of an incoming chat (EaseMob) call. The app has no call screen, so the call is only noted.
 */
class CallReceiver extends BroadcastReceiver {

	private static final String TAG = "EaseMob";

	@Override
	public void onReceive(Context context, Intent intent) {
		Logger.d(TAG, "incoming " + intent.getStringExtra("type") + " call from " + intent.getStringExtra("from"));
	}
}
