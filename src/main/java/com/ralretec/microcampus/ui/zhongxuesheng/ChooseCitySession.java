/*
 * Sends the city-choice request: sets CMD_CHOOSE_CITY on the caller's RequestData and passes it
 * with the given handler to the inherited request method, which performs the call and delivers the
 * response.
 */
package com.ralretec.microcampus.ui.zhongxuesheng;

import com.ralretec.microcampus.http.MicroCampusSession;
import com.ralretec.microcampus.http.ProtocolElement;
import com.ralretec.microcampus.http.RequestData;
import com.ralretec.microcampus.http.RequestHandler;

public class ChooseCitySession extends MicroCampusSession {
	
	/**
	 * 选择城市
	 * 
	 * @param requestData
	 * @param responseHandler
	 */
	public void doSession(RequestData requestData, RequestHandler responseHandler) {
		requestData.setCommand(ProtocolElement.CMD_CHOOSE_CITY);
		request(requestData, responseHandler);
	}

}
