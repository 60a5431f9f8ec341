/*
 * Sends activity list and application requests through the shared session, stamping each with the
 * new-activity command.
 */
package com.ralretec.microcampus.ui.activity;

import com.ralretec.microcampus.http.MicroCampusSession;
import com.ralretec.microcampus.http.ProtocolElement;
import com.ralretec.microcampus.http.RequestData;
import com.ralretec.microcampus.http.RequestHandler;

public class ActivitySession extends MicroCampusSession {
	public void doRequest(RequestData request,RequestHandler requestHandler){
		// The command is set here, so callers supply only the extras.
		request.setCommand(ProtocolElement.CMD_NEW_ACTIVITY);
		this.request(request, requestHandler);
	}
}
