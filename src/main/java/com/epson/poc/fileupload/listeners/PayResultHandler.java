/*
 * Handles payment result messages for a ScanFragment on the looper of the thread that built it. It
 * passes the string in msg.obj to b_2, logs and toasts its result text, and on result state "9000"
 * starts a StatusUpdateTask.
 */
package com.epson.poc.fileupload.listeners;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.alipay.b_2;

class PayResultHandler extends Handler {
	final ScanFragment fragment;

	PayResultHandler(ScanFragment fragment) {
		this.fragment=fragment;
	}
	@Override
	public void handleMessage(Message msg) {
		b_2 result= new b_2((String) msg.obj);
		switch (msg.what) {
		case 1:
			// Case 1 has no break, so it copies scannedIdsJoined into scannedIds and then runs the
			// case 2 code as well.
			fragment.scannedIds=fragment.scannedIdsJoined;
		case 2:
			Log.d("result.getResult()====", result.getResult());
			Log.d("result.getResultState====", result.getResultState());
			Toast.makeText(fragment.activity,
					result.getResult(), Toast.LENGTH_SHORT).show();
			if (result.getResultState().equals("9000")) {
				// 成功
				fragment.new StatusUpdateTask().execute(fragment.scannedIdsBackup);
			}
			break;
		default:
			break;
		}
	}
}
