/*
 * Sends points-mall requests. Each method sets the protocol command on the given RequestData, then
 * passes it with the handler to the inherited request call. The mall command serves several calls,
 * which are told apart by the action extra.
 */
package com.ralretec.microcampus.ui.homepage.me.integralmall;

import com.ralretec.microcampus.http.MicroCampusSession;
import com.ralretec.microcampus.http.ProtocolElement;
import com.ralretec.microcampus.http.RequestData;
import com.ralretec.microcampus.http.RequestHandler;

public class IntegralMallSession extends MicroCampusSession {
	/**
	 * 获取积分商城
	 */
	public void IntegralMall(RequestData requestData,
			RequestHandler requestHandler) {
		requestData.setCommand(ProtocolElement.CMD_INTEGRAL_MALL);
		request(requestData, requestHandler);

	}
	/**
	 * 获取幸运大转盘
	 */
	public void Lottery(RequestData requestData, RequestHandler requestHandler) {
		requestData.setCommand(ProtocolElement.CMD_LOTTERY);
		request(requestData, requestHandler);	
	}
}
