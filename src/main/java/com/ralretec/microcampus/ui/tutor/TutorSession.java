/*
 * Sends tutor requests by setting CMD_TUTOR as the command, then passing the data and handler to
 * the inherited request method.
 */
package com.ralretec.microcampus.ui.tutor;

import com.ralretec.microcampus.http.MicroCampusSession;
import com.ralretec.microcampus.http.ProtocolElement;
import com.ralretec.microcampus.http.RequestData;
import com.ralretec.microcampus.http.RequestHandler;

public class TutorSession extends MicroCampusSession{
	
	public void tutorSession(RequestData requestData, RequestHandler requestHandler){
		
		requestData.setCommand(ProtocolElement.CMD_TUTOR);	
		request(requestData, requestHandler);
	}
}
