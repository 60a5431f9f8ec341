/*
 * Sends flea-market requests through the inherited request method, stamping each one with the
 * flea-market command. getGoodsSession also puts action "1" into the extras, and the search screen
 * uses it to fetch goods.
 */
package com.ralretec.microcampus.ui.fleamarket;

import com.ralretec.microcampus.http.MicroCampusSession;
import com.ralretec.microcampus.http.ProtocolElement;
import com.ralretec.microcampus.http.RequestData;
import com.ralretec.microcampus.http.RequestHandler;

public class FleaMarketSession extends MicroCampusSession{
	
	/**
	 * 发送二手市场请求
	 */
	public void fleaMarketSession(RequestData requestData, RequestHandler requestHandler) {
		requestData.setCommand(ProtocolElement.CMD_FLEA_MARKET);
		request(requestData, requestHandler);
	}
	
	/**
	 * 获得二手商品信息
	 */
	public void getGoodsSession(RequestData requestData, RequestHandler requestHandler) {
		requestData.setCommand(ProtocolElement.CMD_FLEA_MARKET);
		requestData.getExtra().put("action", "1");
		request(requestData, requestHandler);
	}

	
}
