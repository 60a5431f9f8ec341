/*
 * Starts a BestPay payment from a JSON order string given at construction. payBestPayOnRequestOK
 * parses that string into BppfOrderJson and passes every order field, the host activity, request
 * code 20 and TYPE_PAY to PaymentAppUpdater. Its checkVersion call then starts the process.
 */
package com.ralretec.microcampus.ui.yixuncard;

import android.app.Activity;
import android.content.Context;

import com.app.update.PaymentAppUpdater;
import com.alibaba.fastjson.JSON;

public class BestPayPayClass {
	private Context mContext;
	private String mResult;
	private Activity mActivity;

	/** 请求码 */
	private static final int REQUESTCODE = 20;

	public static final int TYPE_PAY = 1;

	public static final int TYPE_RECHARGE = 2;

	public BestPayPayClass(Context context, String result) {
		mContext = context;
		mResult = result;
		// The cast fails with ClassCastException at construction unless the context is an
		// Activity.
		mActivity = (Activity) mContext;

	}

	public void payBestPayOnRequestOK() {

		String result = mResult;

		// Parses the order again on every call, and a null or malformed string makes the getter
		// calls below fail.
		BppfOrderJson mProductOrder = JSON
				.parseObject(result, BppfOrderJson.class);

		PaymentAppUpdater check = new PaymentAppUpdater(
				mProductOrder.getPartnerId(), mProductOrder.getPartnerName(),
				mProductOrder.getSupplyOrgCode1(),
				mProductOrder.getSupplyOrgCode2(),
				mProductOrder.getSupplyOrgCode3(),
				mProductOrder.getSupplyOrgCode4(),
				mProductOrder.getProductNo(),
				mProductOrder.getPartnerOrderId(), mProductOrder.getOrderId(),
				mProductOrder.getTxnAmount(), mProductOrder.getRating(),
				mProductOrder.getGoodsName(), mProductOrder.getGoodsCount(),
				mProductOrder.getSig(), mActivity, REQUESTCODE, TYPE_PAY);

		check.checkVersion();
	}

}
