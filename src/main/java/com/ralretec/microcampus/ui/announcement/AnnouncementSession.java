/*
 * Sends a request with the announcement command set on the caller's RequestData. It reuses the
 * base session's request path and passes the response to the given handler.
 */
package com.ralretec.microcampus.ui.announcement;

import com.ralretec.microcampus.http.MicroCampusSession;
import com.ralretec.microcampus.http.ProtocolElement;
import com.ralretec.microcampus.http.RequestData;
import com.ralretec.microcampus.http.RequestHandler;

/**
 * 公众号消息请求
 */
public class AnnouncementSession extends MicroCampusSession{
	
	public void doRequest(RequestData requestData, RequestHandler requsetHandler){
		requestData.setCommand(ProtocolElement.CMD_ANNOUNCEMENT);
		request(requestData, requsetHandler);
	}
}
