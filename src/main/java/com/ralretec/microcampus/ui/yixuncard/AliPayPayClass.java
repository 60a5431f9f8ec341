/*
 * Builds Alipay order strings, signs them with RSA and hands them to the Alipay SDK on a
 * background thread, which posts the raw result to a PayResultHandler. Each constructor takes its
 * private key, its Alipay public key and its handler from one order object, and each one
 * overwrites the static handler and PUBLIC. The first constructor serves both pay methods and the
 * second serves payLockCard, because each order builder reads only its own object. If the wrong
 * pair is used, the null object throws inside the try block and the user sees the failure toast.
 */
package com.ralretec.microcampus.ui.yixuncard;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Message;

import com.alipay.android.app.sdk.a_2;
import com.ralretec.microcampus.R;
import com.ralretec.microcampus.common.ToastManager;
import com.ralretec.microcampus.ui.yixuncard.util.RsaSigner;

import java.math.BigDecimal;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;

public class AliPayPayClass {
	/**
	 * Static, so it holds the Alipay public key of whichever instance was constructed last.
	 */
	public static String PUBLIC = "";
	/**
	 * Static and replaced by every constructor, so the payment thread of an earlier instance posts
	 * to the newest handler.
	 */
	private static PayResultHandler mHandler;
	private static ProgressDialog mProgress;
	private Context mContext;
	private String mRsaPrivate;

	private String mOutTradeNo;
	private CardOrderInfo mPartnerJson;
	private LockCardJson mLockCardJson;

	public AliPayPayClass(Context context, String sOutTradeNo,
			CardOrderInfo partnerJson) {
		mContext = context;
		mOutTradeNo = sOutTradeNo;
		mPartnerJson = partnerJson;
		mRsaPrivate = partnerJson.getRsaPrivate();
		mHandler = new PayResultHandler(mContext, mOutTradeNo,
				mPartnerJson.getRsaAlipayPublic());
		PUBLIC = mPartnerJson.getRsaAlipayPublic();
	}

	public AliPayPayClass(Context context, String outTrade,
			LockCardJson lockCardJson) {
		mContext = context;
		mOutTradeNo = outTrade;
		mLockCardJson = lockCardJson;
		mRsaPrivate = lockCardJson.getRsaPrivate();
		mHandler = new PayResultHandler(mContext, outTrade,
				lockCardJson.getRsaAlipayPublic());
		PUBLIC = lockCardJson.getRsaAlipayPublic();
	}

	/**
	 * 支付
	 * 
	 * @param mSchoolSelected
	 * @param mCardSelected
	 * @param mCardData
	 */
	public void pay(int mSchoolSelected, int mCardSelected,
			final List<HashMap<String, Object>> mCardData) {
		try {
			// The signature covers this exact string, so the field order and values must not
			// change after signing.
			final String orderInfo = getOrderInfo(mCardSelected, mCardData);
			String signType = getSignType();
			String strsign = sign(signType, orderInfo);
			// Uses the one-argument, default-charset form of URLEncoder.encode. It percent-encodes
			// the Base64 characters '+', '/' and '=', so "a+b/=" becomes "a%2Bb%2F%3D".
			strsign = URLEncoder.encode(strsign);
			// The final form is orderInfo&sign="…"&sign_type="RSA". sign_type is appended after
			// signing, so it is not part of the signed content.
			final String info = orderInfo + "&" + "sign=" + "\"" + strsign
					+ "\"" + "&" + getSignType();

			// The SDK call blocks until the payment finishes, so it runs on a new thread and hands
			// its result back through the handler.
			Runnable payRunnable = new Runnable() {
				@Override
				public void run() {
					// mContext must be an Activity. A ClassCastException here is thrown on the
					// worker thread, outside the surrounding try.
					a_2 alipay = new a_2((Activity) mContext,
							mHandler);
					String result = alipay.a(info);
					Message msg = new Message();
					// Tagged with what = 2. payLockCard leaves what at its default of 0, so the
					// handler can tell the two apart.
					msg.what = 2;
					msg.obj = result;
					mHandler.sendMessage(msg);

				}
			};
			Thread payThread = new Thread(payRunnable);
			payThread.start();

		} catch (Exception e) {
			ToastManager.getInstance().showToast(mContext,
					R.string.yixun_remote_call_failed);
		}
	}

	/**
	 * 按卡价减去抵扣金额支付
	 * 
	 * @param cardJson
	 * @param deductionMoney
	 */
	public void pay(CardItem cardJson, float deductionMoney) {
		try {
			// Price minus the deduction becomes total_fee, and the rest of the flow matches the
			// list-based pay.
			final String orderInfo = getOrderInfo(cardJson, deductionMoney);
			String signType = getSignType();
			String strsign = sign(signType, orderInfo);
			strsign = URLEncoder.encode(strsign);
			final String info = orderInfo + "&" + "sign=" + "\"" + strsign
					+ "\"" + "&" + getSignType();

			Runnable payRunnable = new Runnable() {
				@Override
				public void run() {
					a_2 alipay = new a_2((Activity) mContext,
							mHandler);
					String result = alipay.a(info);
					Message msg = new Message();
					msg.what = 2;
					msg.obj = result;
					mHandler.sendMessage(msg);

				}
			};
			Thread payThread = new Thread(payRunnable);
			payThread.start();
		} catch (Exception e) {
			ToastManager.getInstance().showToast(mContext,
					R.string.yixun_remote_call_failed);
		}
	}

	/**
	 * 锁卡
	 */
	public void payLockCard() {
		try {
			final String strOrderInfo = getLockOrderInfo();
			String signType = getSignType();
			String strsign = sign(signType, strOrderInfo);
			strsign = URLEncoder.encode(strsign);
			final String info = strOrderInfo + "&" + "sign=" + "\"" + strsign
					+ "\"" + "&" + getSignType();
			Runnable payRunnable = new Runnable() {
				@Override
				public void run() {
					a_2 alipay = new a_2((Activity) mContext,
							mHandler);
					String result = alipay.a(info);
					Message msg = new Message();
					msg.obj = result;
					mHandler.sendMessage(msg);

				}
			};
			Thread payThread = new Thread(payRunnable);
			payThread.start();
		} catch (Exception e) {
			ToastManager.getInstance().showToast(mContext,
					R.string.yixun_remote_call_failed);
		}
	}

	/**
	 * Every field comes from mLockCardJson, including its own out trade number, and mOutTradeNo is
	 * not used here.
	 */
	private String getLockOrderInfo() {
		String strOrderInfo = "partner=" + "\"" + mLockCardJson.getPartner()
				+ "\"";
		strOrderInfo += "&";
		strOrderInfo += "seller_id=\"" + mLockCardJson.getSeller() + "\"";
		strOrderInfo += "&";
		strOrderInfo += "out_trade_no=\"" + mLockCardJson.getOutSn() + "\"";
		strOrderInfo += "&";
		strOrderInfo += "subject=" + "\""
				+ mLockCardJson.getCardName().toString() + "\"";
		strOrderInfo += "&";
		strOrderInfo += "body=" + "\""
				+ mLockCardJson.getParValue().toString() + "\"";
		strOrderInfo += "&";
		strOrderInfo += "total_fee=\"" + mLockCardJson.getCardPrice() + "\"";
		strOrderInfo += "&";
		strOrderInfo += "notify_url=\"" + mLockCardJson.getNotifyUrl() + "\"";
		strOrderInfo += "&";
		strOrderInfo += "service=\"mobile.securitypay.pay\"";
		strOrderInfo += "&";
		strOrderInfo += "payment_type=\"1\"";
		strOrderInfo += "&";
		strOrderInfo += "_input_charset=\"utf-8\"";
		return strOrderInfo;
	}

	/**
	 * 构造支付订单参数列表
	 * 
	 * @return
	 */
	private String getOrderInfo(int j,
			List<HashMap<String, Object>> mCardData) {

		String strOrderInfo = "partner=" + "\"" + mPartnerJson.getPartner()
				+ "\"";
		strOrderInfo += "&";
		strOrderInfo += "seller_id=\"" + mPartnerJson.getSeller() + "\"";
		strOrderInfo += "&";
		strOrderInfo += "service=\"mobile.securitypay.pay\"";
		strOrderInfo += "&";
		strOrderInfo += "_input_charset=\"utf-8\"";
		strOrderInfo += "&";
		strOrderInfo += "payment_type=\"1\"";
		strOrderInfo += "&";
		strOrderInfo += "out_trade_no=\"" + mOutTradeNo + "\"";
		strOrderInfo += "&";
		// j indexes mCardData. A missing key or index throws, and pay's catch turns that into the
		// failure toast.
		strOrderInfo += "subject=" + "\""
				+ mCardData.get(j).get("cardName").toString() + "\"";
		strOrderInfo += "&";
		strOrderInfo += "body=" + "\""
				+ mCardData.get(j).get("cardParValue").toString() + "\"";
		strOrderInfo += "&";
		strOrderInfo += "total_fee=\""
				+ mCardData.get(j).get("cardPrice").toString() + "\"";
		strOrderInfo += "&";
		strOrderInfo += "notify_url=\"" + mPartnerJson.getNotifyUrl() + "\"";

		return strOrderInfo;
	}

	private String getOrderInfo(CardItem cardJson, float deductionMoney) {
		// Subtracts through BigDecimal built from Float.toString so the decimal text is exact. For
		// example, 0.3 minus 0.1 yields 0.2 here, where plain float subtraction prints 0.19999999.
		BigDecimal b1 = new BigDecimal(Float.toString(cardJson.getPrice()));
		BigDecimal b2 = new BigDecimal(Float.toString(deductionMoney));
		// Nothing checks the range, so a deduction larger than the price gives a negative
		// total_fee.
		float price = b1.subtract(b2).floatValue();

		String strOrderInfo = "partner=" + "\"" + mPartnerJson.getPartner()
				+ "\"";
		strOrderInfo += "&";
		strOrderInfo += "seller_id=\"" + mPartnerJson.getSeller() + "\"";
		strOrderInfo += "&";
		strOrderInfo += "out_trade_no=\"" + mOutTradeNo + "\"";
		strOrderInfo += "&";
		strOrderInfo += "subject=" + "\"" + cardJson.getName().toString()
				+ "\"";
		strOrderInfo += "&";
		strOrderInfo += "service=\"mobile.securitypay.pay\"";
		strOrderInfo += "&";
		strOrderInfo += "_input_charset=\"utf-8\"";
		strOrderInfo += "&";
		strOrderInfo += "payment_type=\"1\"";
		strOrderInfo += "&";
		strOrderInfo += "body=" + "\"" + cardJson.getParValue().toString()
				+ "\"";
		strOrderInfo += "&";
		strOrderInfo += "total_fee=\"" + price + "\"";
		strOrderInfo += "&";
		strOrderInfo += "notify_url=\"" + mPartnerJson.getNotifyUrl() + "\"";

		return strOrderInfo;
	}

	/**
	 * get the sign type we use. 获取签名方式
	 * 
	 */
	private String getSignType() {
		// Always RSA, and this string is added to the order after signing rather than signed with
		// it.
		String getSignType = "sign_type=\"RSA\"";
		return getSignType;
	}

	/**
	 * sign the order info. 对订单信息进行签名
	 * 
	 * @param signType
	 *            签名方式
	 * @param content
	 *            待签名订单信息
	 */
	private String sign(String signType, String content) {
		// Signs with RsaSigner using the private key taken from the order object at construction.
		return RsaSigner.sign(content, mRsaPrivate);
	}

	/**
	 * close the progress. 关闭进度框
	 */
	public static void closeProgress() {
		// Does nothing when no dialog is held, so repeated calls are harmless, and an exception
		// from dismiss is only printed.
		try {
			if (mProgress != null) {
				mProgress.dismiss();
				mProgress = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
