/*
 * Fetches the address shown by ZhangTingActivity: sets CMD_ZHANGTING on the caller's RequestData
 * and passes it with the handler to the inherited request method. The handler reads the address
 * from the response's "result" extra.
 */
package com.ralretec.microcampus.ui.zhangting;

import com.ralretec.microcampus.http.MicroCampusSession;
import com.ralretec.microcampus.http.ProtocolElement;
import com.ralretec.microcampus.http.RequestData;
import com.ralretec.microcampus.http.RequestHandler;

/**
 * 掌厅Session
 * 
 */
public class ZhangTingSession extends MicroCampusSession {

	/**
	 * 获取掌厅url地址
	 * 
	 * @param requestData
	 * @param responseHandler
	 */
	public void zhangting(RequestData requestData,
			RequestHandler responseHandler) {
		requestData.setCommand(ProtocolElement.CMD_ZHANGTING);
		request(requestData, responseHandler);
	}

}
