/*
 * Handles a trade-info JSON response. When the card password is still null, it shows a processing
 * notice. Otherwise it DES-decrypts the password with a fixed key and opens YixunResultActivity
 * with the trade details. If decryption fails, an alert is shown and no result screen opens.
 */
package com.ralretec.microcampus.ui.yixuncard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.ralretec.microcampus.R;
import com.ralretec.microcampus.common.DES;
import com.ralretec.microcampus.ui.yixuncard.util.DialogUtil;

public class GetTradeInfoOnRequestOk {
	private Context mContext;
	private String mResult;

	public GetTradeInfoOnRequestOk(Context context, String result) {
		mContext = context;
		mResult = result;
	}

	public void getTradeInfo() {

		String result = mResult;

		TradeOrder tradeJson = JSON.parseObject(result, TradeOrder.class);

		// A null password means the card has not been issued yet, so the user is told to check the
		// trade record later.
		if (tradeJson.getCardPasswd() == null) {
			waitDialog();
		} else {

			String key = "CHANGEME";
			String ecryptPwd = tradeJson.getCardPasswd();
			String decryptPwd = "";
			try {
				decryptPwd = DES.decryptDES(ecryptPwd, key);
			} catch (Exception e) {
				e.printStackTrace();
				DialogUtil.showAlertDialog((Activity) mContext, "提示",
						"卡密解析失败，请稍后点击“查看交易记录”。", R.drawable.yixun_infoicon);
				// Returns early so the result screen never opens with an empty password.
				return;
			}

			Intent intent = new Intent();
			intent.putExtra("tradeNo", tradeJson.getTradeNo());
			intent.putExtra("cardNo", tradeJson.getCardNo());
			intent.putExtra("cardPasswd", decryptPwd);
			// The par value shown on the result screen is taken from the trade's subject, and the
			// price from its total fee.
			intent.putExtra("cardParValue", tradeJson.getSubject());
			intent.putExtra("cardPrice", tradeJson.getTotalFee());
			intent.setClass(mContext, YixunResultActivity.class);
			mContext.startActivity(intent);
		}

	}

	/**
	 * 订单处理中提示对话框
	 */
	public void waitDialog() {

		// The context must be an Activity because of this cast.
		DialogUtil.showAlertDialog((Activity) mContext, "提示",
				"后台正在处理您的订单，请稍后点击“查看交易记录”。", R.drawable.yixun_infoicon);

	}

}
