/*
 * Sends wisdom-orientation requests: the command is stamped on the given RequestData, then the
 * data and its handler go to the inherited request method.
 */
package com.ralretec.microcampus.ui.wisdomorientation;

import com.ralretec.microcampus.http.MicroCampusSession;
import com.ralretec.microcampus.http.ProtocolElement;
import com.ralretec.microcampus.http.RequestData;
import com.ralretec.microcampus.http.RequestHandler;

public class WisdomOrientationSession extends MicroCampusSession{
	
	/**
	 * 智慧定位
	 */
	public void WisdomOrientation(RequestData requestData, RequestHandler requestHandler) {
		requestData.setCommand(ProtocolElement.CMD_WISDOM_ORIENTATION);
		request(requestData, requestHandler);
	}
}
