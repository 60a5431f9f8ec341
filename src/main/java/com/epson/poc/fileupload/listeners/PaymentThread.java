/*
 * Runs the blocking AliPay pay call off the UI thread with the given order string, logs the
 * result, and posts it to host.payHandler as a message with what = 1.
 */
package com.epson.poc.fileupload.listeners;

import android.os.Message;
import android.util.Log;

import com.alipay.android.app.sdk.AliPay;

class PaymentThread extends Thread {
	final PrintPopup host;
	
	private final String orderInfo;

	PaymentThread(PrintPopup host, String str) {
		this.host = host;
		orderInfo = str;
	}

	@Override
	public void run() {
		AliPay aliPay = new AliPay(host.hostActivity,
				host.payHandler);
		String result = aliPay.pay(orderInfo);
		Log.i(host.logTag, "result = "+result);
		Message msg = new Message();
		msg.what = 1;
		msg.obj = result;
		host.payHandler.sendMessage(msg);
	}
}
