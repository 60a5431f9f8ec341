/*
 * Sends the second-hand market request by tagging the request data with its command and passing it
 * to the inherited request method.
 */
package com.ralretec.microcampus.ui.jdsectrade;

import com.ralretec.microcampus.http.MicroCampusSession;
import com.ralretec.microcampus.http.ProtocolElement;
import com.ralretec.microcampus.http.RequestData;
import com.ralretec.microcampus.http.RequestHandler;

/**
 * 二手市场会话层
 * 
 */
public class SecTradeSession extends MicroCampusSession {
	
	/**
	 * 二手市场
	 * @param requestData
	 * @param requestHandler
	 */
	public void secTrade(RequestData requestData,RequestHandler requestHandler) {
		// The extras set by the caller (action, tradeCode, pageNumber) travel with this command to
		// the server.
		requestData.setCommand(ProtocolElement.CMD_SEC_TRADE);
		request(requestData, requestHandler);
	}
}
