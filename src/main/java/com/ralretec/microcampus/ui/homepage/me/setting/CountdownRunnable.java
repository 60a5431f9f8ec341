/*
 * Counts the change-phone screen's shared count down by one each second. Each new value goes to
 * the activity's handler as message 1, and message 2 is posted once the count is zero or below.
 */
package com.ralretec.microcampus.ui.homepage.me.setting;

import android.os.Message;

class CountdownRunnable implements Runnable {

	final ChangePhoneNumberActivity activity;

	CountdownRunnable(ChangePhoneNumberActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			do {
				if (activity.count <= 0) {
					Message message = new Message();
					message.what = 2;
					activity.handler.sendMessage(message);
					return;
				}
				// Example: a count of 3 sends 2, 1 and 0, then message 2 on the next pass; an
				// interrupt during sleep lands in the catch and ends the loop without sending
				// message 2.
				Thread.sleep(1000);
				activity.count = activity.count - 1;
				Message message = new Message();
				message.what = 1;
				message.arg1 = activity.count;
				activity.handler.sendMessage(message);
			} while (!Thread.interrupted());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
