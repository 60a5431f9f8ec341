package com.ralretec.microcampus.ui.yixuncard;

import android.app.Activity;
import android.os.Message;

// Runs the payment off the UI thread and posts the result to the payment handler
class PayThread extends Thread {
    final AlipayPayment payment;
    private final String payInfo;

    PayThread(AlipayPayment alipayPayment, String str) {
        this.payment = alipayPayment;
        this.payInfo = str;
    }

    @Override
    public void run() {
        String result = new com.alipay.android.app.sdk.a_2((Activity) this.payment.context, AlipayPayment.handler).a(this.payInfo);
        Message msg = new Message();
        msg.what = 2;
        msg.obj = result;
        AlipayPayment.handler.sendMessage(msg);
    }
}
