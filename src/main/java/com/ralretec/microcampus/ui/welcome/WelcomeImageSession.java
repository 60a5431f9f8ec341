/*
 * Sends the welcome-image request by stamping it with the welcome-image command and handing it,
 * with the caller's handler, to the inherited request method.
 */
package com.ralretec.microcampus.ui.welcome;

import com.ralretec.microcampus.http.MicroCampusSession;
import com.ralretec.microcampus.http.ProtocolElement;
import com.ralretec.microcampus.http.RequestData;
import com.ralretec.microcampus.http.RequestHandler;

public class WelcomeImageSession extends MicroCampusSession {

	public void welcomeImage(RequestData requestData, RequestHandler requestHandler) {
		requestData.setCommand(ProtocolElement.CMD_WELCOME_IMAGE);
		request(requestData, requestHandler);
	}
}
