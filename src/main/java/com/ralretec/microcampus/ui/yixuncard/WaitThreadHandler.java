/*
 * Runs on a message from WaitThread: it dismisses the activity's progress dialog, then calls
 * doSession with the thread's mOutSn before default handling.
 */
package com.ralretec.microcampus.ui.yixuncard;

import android.os.Handler;
import android.os.Message;

class WaitThreadHandler extends Handler {

	final WaitThread thread;
	
	WaitThreadHandler(WaitThread thread) {
		this.thread = thread;
	}
	
	@Override
	public void handleMessage(Message msg) {
		thread.mYixunActivity.mProgressDlg.dismiss();
		thread.mYixunActivity.doSession("2", thread.mOutSn, "", "", "", "", true);
		super.handleMessage(msg);
	}
}
