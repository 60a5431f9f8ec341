/*
 * Stand-in for the Alipay payment SDK's AliPay under its obfuscated name
 * com.alipay.android.app.sdk.a_2: a(String) is pay(String).
 */
package com.alipay.android.app.sdk;

import android.app.Activity;
import android.os.Handler;

public class a_2 extends AliPay {

	public a_2(Activity activity, Handler handler) {
		super(activity, handler);
	}

	public String a(String orderInfo) {
		return pay(orderInfo);
	}
}
