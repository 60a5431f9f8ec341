/*
 * Waits 25 seconds off the UI thread, then through the handler dismisses the activity's progress
 * dialog and calls doSession with "2" and the order number.
 */
package com.ralretec.microcampus.ui.yixuncard;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

public class WaitThread implements Runnable{
	private Context mContext;
	YixunActivity mYixunActivity;
	String mOutSn;
	public WaitThread(Context context, String outSn) {
		mContext = context;
		mYixunActivity = (YixunActivity)mContext;
		mOutSn = outSn;
	}
	/**
	 * Built with the no-argument constructor, so WaitThread must be created on a thread that has a
	 * Looper.
	 */
	Handler handler = new Handler(){

		public void handleMessage(Message msg) {
			if (mYixunActivity.isFinishing()) {
				return;
			}
			mYixunActivity.mProgressDlg.dismiss();
			mYixunActivity.doSession("2", mOutSn, "", "", "", "", true);
			super.handleMessage(msg);
		}
	};
	@Override
	public void run() {
		try {
			Thread.sleep(25000);
			Message message = new Message();
			handler.sendMessage(message);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
}
