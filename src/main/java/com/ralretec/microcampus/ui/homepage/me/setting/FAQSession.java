/*
 * Tags the given request data with the FAQ command and sends it through the inherited request
 * method, with the caller's handler receiving the response.
 */
package com.ralretec.microcampus.ui.homepage.me.setting;

import com.ralretec.microcampus.http.MicroCampusSession;
import com.ralretec.microcampus.http.ProtocolElement;
import com.ralretec.microcampus.http.RequestData;
import com.ralretec.microcampus.http.RequestHandler;

/**
 * 常见问题
 */
public class FAQSession extends MicroCampusSession {

	public void FAQ(RequestData requestData, RequestHandler requestHandler) {
		requestData.setCommand(ProtocolElement.CMD_FAQ);
		request(requestData, requestHandler);
	}
}
