/*
 * Logs the sender ids carried by an offline-message broadcast: user ids from "fromuser" and group
 * ids from "fromgroup", skipping either array when it is absent.
 */
package com.ralretec.microcampus.ui.tutor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class OfflineMessageReceiver extends BroadcastReceiver {

	final FindTutorPrivateLetterActivity activity;

	OfflineMessageReceiver(FindTutorPrivateLetterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String[] fromGroupIds = intent.getStringArrayExtra("fromgroup");
		String[] fromUsers = intent.getStringArrayExtra("fromuser");
		if (fromUsers != null) {
			for (String user : fromUsers) {
				System.out.println("收到user离线消息：" + user);
			}
		}
		if (fromGroupIds != null) {
			for (String group : fromGroupIds) {
				System.out.println("收到group离线消息：" + group);
			}
		}
		// When the broadcast is sent as an ordered broadcast, this stops it from reaching
		// lower-priority receivers.
		abortBroadcast();
	}
}
