/*
 * Sends the recruit request through the shared session: recruit sets CMD_RECRUIT on the request
 * data and passes it with the handler to the inherited request method.
 */
package com.ralretec.microcampus.ui.recruit;

import com.ralretec.microcampus.http.MicroCampusSession;
import com.ralretec.microcampus.http.ProtocolElement;
import com.ralretec.microcampus.http.RequestData;
import com.ralretec.microcampus.http.RequestHandler;

public class RecruitSession extends MicroCampusSession{
	public void recruit(RequestData requestData, RequestHandler requestHandler) {
		requestData.setCommand(ProtocolElement.CMD_RECRUIT);
		request(requestData, requestHandler);
	}
}
