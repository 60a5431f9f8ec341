package com.ralretec.microcampus.ui.yixuncard.alipay;

/**
 * 定义支付宝wap版客户端的服务器访问地址。
 * 
 * 
 */
public class Constant {

	/**
	 * 支付宝服务器地址
	 */
	public static final String server_url = "https://msp.alipay.com/x.htm" ;	
}
