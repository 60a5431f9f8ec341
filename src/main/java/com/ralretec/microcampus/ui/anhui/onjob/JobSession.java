/*
 * Forwards the request data and handler unchanged to the inherited request method of
 * MicroCampusSession.
 */
package com.ralretec.microcampus.ui.anhui.onjob;

import com.ralretec.microcampus.http.MicroCampusSession;
import com.ralretec.microcampus.http.RequestData;
import com.ralretec.microcampus.http.RequestHandler;

public class JobSession extends MicroCampusSession {
	public void doRequest(final RequestData requestDate, RequestHandler requestHandler) {
		request(requestDate, requestHandler);
	}
}
