package com.ralretec.microcampus.ui.welcome;

import com.ralretec.microcampus.http.MicroCampusSession;
import com.ralretec.microcampus.http.RequestData;
import com.ralretec.microcampus.http.RequestHandler;

public class WelcomeImageSession extends MicroCampusSession {

	/**
	 * Sends command 61 with the caller's handler.
	 */
	public void welcomeImage(RequestData requestData, RequestHandler requestHandler) {
		requestData.setCommand(61);
		request(requestData, requestHandler);
	}
}
