/*
 * Stand-in for the Alipay payment SDK's AliPay. No payment can be made here: pay() answers at once
 * that the order was not paid (status 6001, the payment was not completed), in the SDK's result
 * format resultStatus={..};memo={..};result={..}.
 */
package com.alipay.android.app.sdk;

import android.app.Activity;
import android.os.Handler;

public class AliPay {

	static final String UNPAID = "resultStatus={6001};memo={操作已经取消。};result={}";

	public AliPay(Activity activity, Handler handler) {
	}

	/** Pays the order; blocks until the payment ends and returns its result. */
	public String pay(String orderInfo) {
		return UNPAID;
	}
}
