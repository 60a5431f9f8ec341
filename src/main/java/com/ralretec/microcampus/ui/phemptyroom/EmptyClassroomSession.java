/*
 * Sends the empty-classroom request by stamping the empty-classroom command on the caller's
 * RequestData and then passing it and the handler to the inherited request.
 */
package com.ralretec.microcampus.ui.phemptyroom;

import com.ralretec.microcampus.http.MicroCampusSession;
import com.ralretec.microcampus.http.ProtocolElement;
import com.ralretec.microcampus.http.RequestData;
import com.ralretec.microcampus.http.RequestHandler;

public class EmptyClassroomSession extends MicroCampusSession {

	public void phEmptyRoomRequest(RequestData requestData, RequestHandler handler) {
		requestData.setCommand(ProtocolElement.CMD_EMPTY_CLASSROOM);
		request(requestData, handler);
	}
}
