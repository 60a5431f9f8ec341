/*
 * Stand-in for the EaseMob chat SDK's EMNotifier, which tells the user of new messages (sound,
 * vibration). The stand-in has no such alert: it does nothing.
 */
package com.easemob.chat;

import android.content.Context;

public class EMNotifier {

	private static EMNotifier instance;

	public static synchronized EMNotifier getInstance(Context context) {
		if (instance == null) {
			instance = new EMNotifier();
		}
		return instance;
	}

	public void notifyOnNewMsg() {
	}
}
