/*
 * Sends live-section requests through the shared session. getLiveBanner stamps the caller's
 * request with the live command and sends it with the caller's handler, while doSOPSession builds
 * its own request carrying the action.
 */
package com.ralretec.microcampus.ui.homepage.live;

import com.ralretec.microcampus.http.MicroCampusSession;
import com.ralretec.microcampus.http.ProtocolElement;
import com.ralretec.microcampus.http.RequestData;
import com.ralretec.microcampus.http.RequestHandler;

public class LiveSession extends MicroCampusSession {

	public void getLiveBanner(RequestData pRequestData, RequestHandler pRequestHandler) {
		pRequestData.setCommand(ProtocolElement.CMD_LIVE);
		request(pRequestData, pRequestHandler);
	}
	/**
	 * 上传sop统计关键字
	 * @param action
	 */
	public void doSOPSession(String action){
		RequestData requestData = new RequestData();
		requestData.setCommand(ProtocolElement.CMD_SOP);
		requestData.getExtra().put("action", action);
		// No caller handler is involved here; the response goes to a newly created RequestHandler.
		request(requestData, new RequestHandler());
	}

}
