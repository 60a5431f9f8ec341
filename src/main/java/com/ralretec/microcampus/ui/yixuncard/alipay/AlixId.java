package com.ralretec.microcampus.ui.yixuncard.alipay;

/**
 * 定义支付宝wap版客户端中的识别码。
 * 
 * 
 */
public final class AlixId {

	/**
	 * alipay base id
	 */
	public static final int BASE_ID = 0;

	/**
	 * request alipay payment service.
	 */
	public static final int RQF_PAY = BASE_ID + 1;

	/**
	 * install check message.
	 */
	public static final int RQF_INSTALL_CHECK = BASE_ID + 2;

}
